/*
 * Plain holder of cached app data: initial values, product and episode lists, product details, PVR
 * records, entitlements, channel lists, set-top boxes, categories, menu items and links. All of it
 * sits in public fields with no logic. No field has an initializer, so each starts null, and
 * whoever fills the cache must create the maps and lists first.
 */
package com.cyneria.iq.utils;

import android.util.SparseArray;

import com.cyneria.iq.mobil.provider.network.model.response.LinkModel;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SetTopBoxObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CacheDataItems {

    public InitialDataModel mInitialValues;
    /**
     * Keyed by int through SparseArray, unlike the String-keyed maps that follow.
     */
    public SparseArray<List<ProductModel>> mProductList;
    public HashMap<String, List<Products>> mProductListNew;
    public HashMap<String, ProductDetailModel.ProductDetail> mProductDetailList;
    public HashMap<String, PVRRecordsModel> mPVRProductList;
    public HashMap<String, EntitlementDataObject> mProductEntitlementData;
    public HashMap<String, List<ProductModel>> mEpisodeList;
    public HashMap<String, List<Products>> mEpisodeListNew;
    public HashMap<String, List<LiveChannelsObject>> mChannelList;
    public HashMap<String, List<LiveChannelsObject>> mGuideChannelList;
    /**
     * Keyed by Date, so a lookup matches only an identical time value.
     */
    public HashMap<Date, List<LiveChannelsObject>> mChannelListByCacheTime;
    public List<SetTopBoxObject> mSetTopBoxList;
    public List<MenuCategoriesModel> mCategoryList;
    public List<MenuListItem> menuListItems;
    public List<LinkModel> linkListItems;
}
