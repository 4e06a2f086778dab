/*
 * Keeps an in-memory cache of channel, guide, episode, product, detail, recording, menu, link,
 * set-top box and entitlement data for the whole app, reached through one lazily created instance.
 * All the data lives in one static CacheDataItems holder. Each getter first makes sure that holder
 * exists, then creates the requested collection on first use, so a getter never returns a null
 * collection. Callers get the live collections and fill them directly, and the drop methods empty
 * them in place.
 */
package com.cyneria.iq.mobil.volley;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ShareActionProvider;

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
import com.cyneria.iq.utils.CacheDataItems;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CacheManagerServiceData {

    /**
     * Built once from the first Context passed to getShareActionProvider and shared by every
     * caller afterwards.
     */
    private static ShareActionProvider mShareActionProvider;
    /**
     * Static, so every caller of getInstance and every instance of this class reads and writes the
     * same cached data.
     */
    private static CacheDataItems mCacheDataItems;
    private static CacheManagerServiceData mCacheManager;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CacheManagerServiceData getInstance() {
        if (mCacheManager == null)
            mCacheManager = new CacheManagerServiceData();
        return mCacheManager;
    }

    /**
     * Every other getter calls this first, so the holder exists before any of its fields is read.
     */
    public CacheDataItems getCacheData() {
        if (mCacheDataItems == null)
            mCacheDataItems = new CacheDataItems();
        return mCacheDataItems;
    }

    /**
     * Tum canal listini icerir
     */

    public List<LiveChannelsObject> getLiveTvDataFromCacheByFilterId(String filterId) {
        // Creates the channel map if it is missing; without this the lookup below would fail on a
        // null map.
        getLiveTvDataFromCache();
        // An unknown filter is given an empty list that is stored in the map, so the method never
        // returns null and later calls get the same list. For example, the first call with filter
        // "A" stores and returns a new empty list; once a caller fills it, later calls for "A"
        // return those channels.
        if (mCacheDataItems.mChannelList.get(filterId) == null)
            mCacheDataItems.mChannelList.put(filterId, new ArrayList<LiveChannelsObject>());
        return mCacheDataItems.mChannelList.get(filterId);
    }

    public HashMap<String, List<LiveChannelsObject>> getLiveTvDataFromCache() {
        getCacheData();
        if (mCacheDataItems.mChannelList == null)
            mCacheDataItems.mChannelList = new HashMap<String, List<LiveChannelsObject>>();
        return mCacheDataItems.mChannelList;
    }

    /**
     * A separate map keyed by Date that dropAllCacheData does not clear.
     */
    public HashMap<Date, List<LiveChannelsObject>> getLiveTvDataFromCacheByTime() {
        getCacheData();
        if (mCacheDataItems.mChannelListByCacheTime == null)
            mCacheDataItems.mChannelListByCacheTime = new HashMap<Date, List<LiveChannelsObject>>();
        return mCacheDataItems.mChannelListByCacheTime;
    }

    /**
     * Tum tv rehberlik listesini yukler
     */

    public List<LiveChannelsObject> getTvGuideDataFromCacheByFilterId(String filterId) {
        // The guide map follows the same pattern as the channel map: it is created on demand, and
        // an unknown filter gets a stored empty list.
        getTvGuideDataFromCache();
        if (mCacheDataItems.mGuideChannelList.get(filterId) == null)
            mCacheDataItems.mGuideChannelList.put(filterId, new ArrayList<LiveChannelsObject>());
        return mCacheDataItems.mGuideChannelList.get(filterId);
    }

    public HashMap<String, List<LiveChannelsObject>> getTvGuideDataFromCache() {
        getCacheData();
        if (mCacheDataItems.mGuideChannelList == null)
            mCacheDataItems.mGuideChannelList = new HashMap<String, List<LiveChannelsObject>>();
        return mCacheDataItems.mGuideChannelList;
    }

    /**
     * Program listini keyword ile otururur
     */

    public HashMap<String, List<ProductModel>> getEpisodesFromCache() {
        getCacheData();
        if (mCacheDataItems.mEpisodeList == null)
            mCacheDataItems.mEpisodeList = new HashMap<String, List<ProductModel>>();
        return mCacheDataItems.mEpisodeList;
    }

    /**
     * An unknown keyword gets a stored empty list, never null, so callers can append episodes
     * straight into the result.
     */
    public List<ProductModel> getEpisodesFromCache(String keyword) {
        getCacheData();
        if (mCacheDataItems.mEpisodeList == null)
            mCacheDataItems.mEpisodeList = new HashMap<String, List<ProductModel>>();

        if (mCacheDataItems.mEpisodeList.get(keyword) == null)
            mCacheDataItems.mEpisodeList.put(keyword, new ArrayList<ProductModel>());
        return mCacheDataItems.mEpisodeList.get(keyword);
    }

    /**
     * Holds Products entries in a map kept apart from the ProductModel episode map;
     * dropAllCacheData clears both.
     */
    public List<Products> getEpisodesFromCacheNew(String keyword) {
        getCacheData();
        if (mCacheDataItems.mEpisodeListNew == null)
            mCacheDataItems.mEpisodeListNew = new HashMap<String, List<Products>>();


        if (mCacheDataItems.mEpisodeListNew.get(keyword) == null)
            mCacheDataItems.mEpisodeListNew.put(keyword, new ArrayList<Products>());
        return mCacheDataItems.mEpisodeListNew.get(keyword);
    }

    public List<MenuCategoriesModel> getMainCategoriesFromCache() {
        getCacheData();
        if (mCacheDataItems.mCategoryList == null)
            mCacheDataItems.mCategoryList = new ArrayList<MenuCategoriesModel>();
        return mCacheDataItems.mCategoryList;
    }

    public List<MenuListItem> getMenuItemListFromCache() {
        getCacheData();
        if (mCacheDataItems.menuListItems == null)
            mCacheDataItems.menuListItems = new ArrayList<MenuListItem>();
        return mCacheDataItems.menuListItems;
    }

    public List<LinkModel> getLinkListFromCache() {
        getCacheData();
        if (mCacheDataItems.linkListItems == null)
            mCacheDataItems.linkListItems = new ArrayList<LinkModel>();
        return mCacheDataItems.linkListItems;
    }

    /**
     * This array is keyed by an int category id, while the New variants use String keys.
     * dropAllCacheData leaves it untouched.
     */
    public SparseArray<List<ProductModel>> getProductsFromCache() {
        getCacheData();
        if (mCacheDataItems.mProductList == null)
            mCacheDataItems.mProductList = new SparseArray<List<ProductModel>>();
        return mCacheDataItems.mProductList;
    }

    public HashMap<String, List<Products>> getProductsFromCacheNew() {
        getCacheData();
        if (mCacheDataItems.mProductListNew == null)
            mCacheDataItems.mProductListNew = new HashMap<String, List<Products>>();
        return mCacheDataItems.mProductListNew;
    }


    public HashMap<String, ProductDetailModel.ProductDetail> getProductDetailsFromCacheNew() {
        getCacheData();
        if (mCacheDataItems.mProductDetailList == null)
            mCacheDataItems.mProductDetailList = new HashMap<String, ProductDetailModel.ProductDetail>();
        return mCacheDataItems.mProductDetailList;
    }

    public HashMap<String, PVRRecordsModel> getPVRProductaFromCache() {
        getCacheData();
        if (mCacheDataItems.mPVRProductList == null)
            mCacheDataItems.mPVRProductList = new HashMap<String, PVRRecordsModel>();
        return mCacheDataItems.mPVRProductList;
    }

    /**
     * Kategori modelini fitreler ardindan urun listesini alir
     */

    public List<ProductModel> getProductsFromCacheByCatId(int catId) {
        getCacheData();
        // Reassigning the field changes nothing, because the getter returns that same field after
        // creating it if needed.
        mCacheDataItems.mProductList = getProductsFromCache();
        // An unknown category id is stored with an empty list, so the returned list is always the
        // cached one and anything added to it stays cached.
        if (mCacheDataItems.mProductList.get(catId) == null)
            mCacheDataItems.mProductList.put(catId, new ArrayList<ProductModel>());
        return mCacheDataItems.mProductList.get(catId);
    }

    public List<Products> getProductsFromCacheByCatIdNew(String catId) {
        getCacheData();
        mCacheDataItems.mProductListNew = getProductsFromCacheNew();
        // Same rule as the int-keyed version: an unknown String id gets a stored empty list.
        if (mCacheDataItems.mProductListNew.get(catId) == null)
            mCacheDataItems.mProductListNew.put(catId, new ArrayList<Products>());
        return mCacheDataItems.mProductListNew.get(catId);
    }

    public ProductDetailModel.ProductDetail getProductDetailFromCacheByProductIdNew(String productId) {
        getCacheData();
        mCacheDataItems.mProductDetailList = getProductDetailsFromCacheNew();
        // Unlike the list getters, an unknown product id returns null, and nothing is stored for
        // it.
        return mCacheDataItems.mProductDetailList.get(productId);
    }

    public PVRRecordsModel getPVRProductFromCacheByProductId(String productId) {
        getCacheData();
        mCacheDataItems.mPVRProductList = getPVRProductaFromCache();
        // Returns null for an unknown product id without adding an entry.
        return mCacheDataItems.mPVRProductList.get(productId);
    }


    /**
     * Gelen listeyi cache'e ekleme yapar
     */

    public <T> void addListDataToCache(List<T> cacheList, List<T> list) {
        // A null cache list is skipped without error, but list must be non-null whenever cacheList
        // is, because addAll reads it. Items are appended, so adding the same data twice stores it
        // twice.
        if (cacheList != null)
            cacheList.addAll(list);
    }

    public InitialDataModel getInitiliazeValuesFromCache() {
        getCacheData();
        // Creates an empty model when none is cached, including after dropAllCacheData has
        // discarded it, so callers never get null.
        if (mCacheDataItems.mInitialValues == null)
            mCacheDataItems.mInitialValues = new InitialDataModel();
        return mCacheDataItems.mInitialValues;
    }

    public ShareActionProvider getShareActionProvider(Context context) {
        // Only the first Context is used; later calls ignore their Context and return the same
        // provider.
        if (mShareActionProvider == null) mShareActionProvider = new ShareActionProvider(context);
        return mShareActionProvider;
    }

    public void dropAllCacheData() {
        // Maps and lists are cleared in place rather than replaced, so references that callers
        // already hold become empty. The guide map, the Date-keyed channel map, the int-keyed
        // product array and the menu, link, set-top box and entitlement collections keep their
        // contents.
        getCacheData();
        if (mCacheDataItems.mChannelList != null)
            mCacheDataItems.mChannelList.clear();
        if (mCacheDataItems.mProductListNew != null)
            mCacheDataItems.mProductListNew.clear();
        if (mCacheDataItems.mProductDetailList != null)
            mCacheDataItems.mProductDetailList.clear();
        if (mCacheDataItems.mPVRProductList != null)
            mCacheDataItems.mPVRProductList.clear();
        if (mCacheDataItems.mEpisodeList != null)
            mCacheDataItems.mEpisodeList.clear();
        if (mCacheDataItems.mEpisodeListNew != null)
            mCacheDataItems.mEpisodeListNew.clear();

        if (mCacheDataItems.mInitialValues != null)
            mCacheDataItems.mInitialValues = null;
        if (mCacheDataItems.mCategoryList != null)
            mCacheDataItems.mCategoryList.clear();
    }

    /**
     * Empties only the product details, for example to force detail data to load again, and leaves
     * every other collection intact.
     */
    public void dropProductsDetailListsCacheData() {
        getCacheData();
        if (mCacheDataItems.mProductDetailList != null)
            mCacheDataItems.mProductDetailList.clear();
    }

    public List<SetTopBoxObject> getSetTopBoxListFromCache() {
        getCacheData();
        if (mCacheDataItems.mSetTopBoxList == null)
            mCacheDataItems.mSetTopBoxList = new ArrayList<SetTopBoxObject>();

        return mCacheDataItems.mSetTopBoxList;
    }

    public HashMap<String, EntitlementDataObject> getProductEntitlemenData() {
        getCacheData();
        if (mCacheDataItems.mProductEntitlementData == null)
            mCacheDataItems.mProductEntitlementData = new HashMap<String, EntitlementDataObject>();

        return mCacheDataItems.mProductEntitlementData;
    }

    public EntitlementDataObject getProductEntitlemenDataByProductId(String productId){
        getCacheData();
        mCacheDataItems.mProductEntitlementData = getProductEntitlemenData();
        // Returns null for an unknown product id; no entry is inserted.
        return mCacheDataItems.mProductEntitlementData.get(productId);
    }

}
