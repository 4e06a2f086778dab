/*
 * Binds product, offer, release, live-match and episode data into Android list and grid rows. It
 * does this through one outer BaseAdapter over ProductModel posters and many adapters nested
 * inside it. Most nested adapters are non-static inner classes whose constructors write their
 * context, list and category into the enclosing ProductsAdapter's fields, so adapters created from
 * one outer instance share that state and overwrite it. Every getView follows the view-holder
 * pattern: it inflates once, keeps the looked-up child views in a holder stored as the row's tag,
 * and rebinds all data on each call because rows are recycled. Poster taps and info buttons start
 * ProductDetailActivity with the product id, category id and product type as extras. The
 * favourites, recordings and season adapters first call ProductsFetcher asynchronously for detail,
 * entitlement or deletion, and act in its callbacks.
 */
package com.cyneria.iq.mobil.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.fragments.ExclusiveProductsFragment;
import com.cyneria.iq.fragments.VersionBottomFragment;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.LiveSportObject;
import com.cyneria.iq.models.OfferBaseDataObject;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductModel;
import com.cyneria.iq.models.ProductOfferModel;
import com.cyneria.iq.models.ProductOfferOthersData;
import com.cyneria.iq.models.ProductReleaseModel;
import com.cyneria.iq.models.ProductVersionModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.models.VersionOffer;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Grid adapter over ProductModel items for one category; each cell shows a Volley NetworkImageView
 * poster and a title, and tapping the poster opens that product's detail screen. Its private
 * fields also serve as the shared state of the inner adapters below.
 */
public class ProductsAdapter extends BaseAdapter {
    /**
     * Shared context, reassigned by the outer constructor and by most inner adapter constructors,
     * so it holds whichever was set last; inflater lookups, image loading and startActivity in
     * those adapters all read it.
     */
    private Context mContext;
    /**
     * Filled from the Volley application singleton; the getView methods ask the singleton for the
     * loader again instead of reading this field.
     */
    private ImageLoader mImageLoader;
    /**
     * ProductModel rows for the outer grid; SeasonsAdapterOnPlayer's constructor also replaces
     * this list with its own, which changes what the outer adapter counts and binds on the same
     * instance.
     */
    private List<ProductModel> mItems;
    /**
     * Category id handed to ProductDetailActivity; written by the outer, ProductsAdapterNew,
     * ProductsHorizontalAdapterNew and ExclusiveMyRecordedProductsAdapter constructors, while
     * FavouriteProductsAdapter and SeasonsAdapterNew declare their own field of this name.
     */
    private String mCatId;
    /**
     * Products list shared by ProductsAdapterNew, FavouriteProductsAdapter,
     * ExclusiveMyRecordedProductsAdapter, SearchProductsAdapter and PVRProductAdapterOnPlayer;
     * whichever of them was constructed last on an instance decides what all of them count and
     * bind.
     */
    private List<Products> mProducts;
    /**
     * Products list shared by ProductsHorizontalAdapterNew and ProductDetailListAdapterNew, with
     * the same last-writer rule as mProducts.
     */
    private List<Products> mItemsNew;
    /**
     * Scratch holder reassigned at the top of every getView that uses the plain Holder type; it
     * points at the row currently being bound and means nothing between calls.
     */
    private Holder holder = null;
    private Typeface typefaceRobotoThin;

    /**
     * Leaves every field null. Such an instance can still enclose inner adapters, as in new
     * ProductsAdapter().new SearchProductsAdapter(...), whose constructors fill the fields they
     * need, but the outer getCount would throw on the null list.
     */
    public ProductsAdapter() {
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list appear after
     * notifyDataSetChanged.
     */
    public ProductsAdapter(Context context, String catId, List<ProductModel> items) {
        this.mContext = context;
        this.mItems = items;
        this.mCatId = catId;
        mImageLoader = VolleyRequestApplication.getInstance(mContext).getImageLoader();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ProductModel item = mItems.get(position);

        // convertView is null only when the list has no recycled row to hand back; then the layout
        // is inflated and its children are cached in a Holder set as the tag, and later binds take
        // that Holder back instead of searching the view tree again.
        if (convertView == null) {
            holder = new Holder();
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_of_gridview_products, parent, false);
            holder.productPoster = convertView.findViewById(R.id.imgPosterMovie);
            holder.productName = convertView.findViewById(R.id.txtPosterMovieName);

            holder.txtOtomasyonInfo = convertView.findViewById(R.id.txtOtomasyonInfo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // Decoded once and used both as the hidden info text and as the image URL, so the two
        // always agree for a row.
        final String POSTER = ConvertUtils.DecodeUrl(item.getPoster());

        // txtOtomasyonInfo carries the decoded poster URL as its text and the product id as its
        // hint, set on every bind so a recycled cell never keeps the previous product's values.
        holder.txtOtomasyonInfo.setText(POSTER);
        holder.txtOtomasyonInfo.setHint(item.getProductId());

        holder.productName.setText(item.getTitleOriginal());
        holder.productName.setContentDescription(item.getTitleOriginal());
        // The default resource is what the NetworkImageView shows while the poster is loading or
        // when no image comes back.
        holder.productPoster.setDefaultImageResId(R.drawable.ic_action_content_picture);
        // Index 0 of Helper.calculatePosterSize becomes the width and index 1 the height; the
        // helper is called twice per bind.
        holder.productPoster.setLayoutParams(new FrameLayout.LayoutParams(Helper.calculatePosterSize(mContext)[0], Helper.calculatePosterSize(mContext)[1]));
        holder.productPoster.setContentDescription(item.getTitleOriginal());
        holder.productPoster.setImageUrl(POSTER, VolleyRequestApplication.getInstance(mContext).getImageLoader());
        // A fresh listener is set on every bind so the closure captures this position's item;
        // keeping the old one would open whatever product the recycled cell showed before.
        holder.productPoster.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                // Three extras identify the product for ProductDetailActivity: product id, this
                // adapter's category id and the product type in string form. The same keys recur
                // in the other adapters here.
                bundle.putString("com.cyneria.iq.extra_selected_productid", item.getProductId());
                bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", mCatId);
                bundle.putString("com.cyneria.iq.extra_selected_producttype", item.getProductType().toString());
                i.putExtras(bundle);

                mContext.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Linear search for the first item whose product id equals productId; ids a, b, c searched for
     * c give 2. It returns 0 for a null or empty list, when nothing matches, and when anything in
     * the loop throws, such as an element with a null id, so a 0 result can't be told apart from a
     * match on the first item.
     */
    public static int getIndexofSelectedProduct(List<ProductModel> list, String productId) {
        try {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getProductId().equals(productId))
                        return i;
                }
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Notified after a recording is deleted; PvrProductsAdapter calls onItemDeleted once the
     * delete request succeeds and the row has been removed.
     */
    public static interface PvrCallback {
        void onItemDeleted();
    }

    /**
     * Grid adapter over Products items with the same cell layout as the outer adapter, but showing
     * regional titles and passing the need-PVR flag to the detail screen. As a non-static inner
     * class it needs an enclosing ProductsAdapter and keeps its list, context and category in that
     * instance's fields.
     */
    public class ProductsAdapterNew extends BaseAdapter {
        /**
         * Sets nothing, so the adapter works only if the enclosing instance's mProducts and
         * mContext were already filled by another constructor.
         */
        public ProductsAdapterNew() {

        }

        public ProductsAdapterNew(Context context, String catId, List<Products> items) {
            mContext = context;
            mProducts = items;
            mCatId = catId;
            mImageLoader = VolleyRequestApplication.getInstance(mContext).getImageLoader();
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        /**
         * Gives the real product id for a position, because getItemId below always returns 0 and
         * can't identify a row.
         */
        public String getItemIdAsString(int position) {
            return mProducts.get(position).getProductId();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Products item = mProducts.get(position);

            if (convertView == null) {
                holder = new Holder();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_gridview_products, parent, false);
                holder.productPoster = convertView.findViewById(R.id.imgPosterMovie);
                holder.productName = convertView.findViewById(R.id.txtPosterMovieName);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Decoded poster address; empty for products that have no poster.
            final String POSTER = ConvertUtils.DecodeUrl(item.getPosterUrl());


            holder.productName.setText(item.getTitleRegional());
            holder.productName.setContentDescription(item.getTitleRegional());
            holder.productPoster.setLayoutParams(new FrameLayout.LayoutParams(Helper.calculatePosterSize(mContext)[0], Helper.calculatePosterSize(mContext)[1]));
            holder.productPoster.setDefaultImageResId(R.drawable.ic_action_content_picture);
            holder.productPoster.setContentDescription(item.getTitleRegional());
            // An empty decoded URL is passed on as null, which makes the NetworkImageView cancel
            // any pending load and show the default image set above rather than the recycled
            // cell's old poster.
            if (!POSTER.isEmpty())
                holder.productPoster.setImageUrl(POSTER, VolleyRequestApplication.getInstance(mContext).getImageLoader());
            else
                holder.productPoster.setImageUrl(null, VolleyRequestApplication.getInstance(mContext).getImageLoader());

            holder.productPoster.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("com.cyneria.iq.extra_selected_productid", item.getProductId());
                    bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", mCatId);
                    bundle.putString("com.cyneria.iq.extra_selected_producttype", item.getProductType().toString());
                    // Unlike the outer adapter, it also passes getNeedPvr(), so the detail screen
                    // receives the product's PVR flag.
                    bundle.putBoolean("com.cyneria.iq.extra_need_pvr", item.getNeedPvr());
                    i.putExtras(bundle);

                    mContext.startActivity(i);
                }
            });
            return convertView;
        }
    }

    /**
     * Horizontal strip adapter over Products; it uses item_of_products with its own view ids and
     * opens ProductDetailActivity with only the three basic extras, without the PVR flag.
     */
    public class ProductsHorizontalAdapterNew extends BaseAdapter {
        /**
         * Only constructor; it writes context, list and category into the enclosing instance.
         */
        public ProductsHorizontalAdapterNew(Context context, String catId, List<Products> items) {
            mContext = context;
            mItemsNew = items;
            mCatId = catId;
            mImageLoader = VolleyRequestApplication.getInstance(mContext).getImageLoader();
        }

        @Override
        public int getCount() {
            return mItemsNew.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemsNew.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Products item = mItemsNew.get(position);

            if (convertView == null) {
                holder = new Holder();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_products, parent, false);
                holder.productPoster = convertView.findViewById(R.id.productPoster);
                holder.productName = convertView.findViewById(R.id.productName);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final String POSTER = ConvertUtils.DecodeUrl(item.getPosterUrl());


            holder.productName.setText(item.getTitleRegional());
            holder.productName.setContentDescription(item.getTitleRegional());
            holder.productPoster.setDefaultImageResId(R.drawable.ic_action_content_picture);

            // No empty check here: the decoded string goes to the image view as it is.
            holder.productPoster.setImageUrl(POSTER, VolleyRequestApplication.getInstance(mContext).getImageLoader());

            holder.productPoster.setContentDescription(item.getTitleRegional());

            // Looks the poster view up again by id; it is the same view already cached in
            // holder.productPoster.
            convertView.findViewById(R.id.productPoster).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("com.cyneria.iq.extra_selected_productid", item.getProductId());
                    bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", mCatId);
                    bundle.putString("com.cyneria.iq.extra_selected_producttype", item.getProductType().toString());
                    i.putExtras(bundle);

                    mContext.startActivity(i);
                }
            });
            return convertView;
        }
    }

    /**
     * Base holder for the poster grids and the product detail list; each adapter fills only the
     * fields its layout has and leaves the rest null.
     */
    public class Holder {
        public NetworkImageView productPoster;
        public TextView txtOtomasyonInfo;
        public TextView productName;
        public ImageView imageViewPoster;
        public TextView productYear;
    }

    /**
     * Favourites list adapter. Each row shows titles, poster, wish-list state, episode info and a
     * watched-progress bar, plus a checkbox that collects product ids for deletion and an info
     * button that fetches the product's detail before opening the detail screen. It requires an
     * Activity context, because checkbox taps cast mContext to Activity to rebuild the options
     * menu.
     */
    public class FavouriteProductsAdapter extends BaseAdapter {

        /**
         * Declared here, so the constructor's mCatId assignment fills this field and leaves the
         * enclosing adapter's mCatId unchanged; the info button reads this one.
         */
        public String mCatId;
        public ExclusiveProductsFragment mFragment;
        /**
         * Product ids whose delete checkbox is ticked. The tick survives scrolling because getView
         * reads it from here and not from the recycled checkbox.
         */
        public List<String> contentIds;

        public FavouriteProductsAdapter(Context context, ExclusiveProductsFragment fragment, String catId, List<Products> items, boolean showPlay) {
            mProducts = items;
            mContext = context;
            showPlayButtons = showPlay;
            mFragment = fragment;
            contentIds = new ArrayList<String>();
            mCatId = catId;
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Field initialisers run before any constructor body, so although this declaration sits
         * below the constructor, the showPlay value assigned there is the one that remains.
         */
        public boolean showPlayButtons = false;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A local final holder, hiding the enclosing class's holder field, so the click
            // listeners below capture this row's own views.
            final HolderFavProducts holder;
            if (convertView == null) {
                holder = new HolderFavProducts();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_favourite_products_list_, parent, false);

                holder.productName = convertView.findViewById(R.id.txtVwFavouriteProductName);
                holder.productOriginalName = convertView.findViewById(R.id.txtVwFavouriteOriginalProductName);
                holder.productPoster = convertView.findViewById(R.id.imageFavouriteProductPoster);
                holder.watchedTime = convertView.findViewById(R.id.watchedTime);
                holder.remainingTime = convertView.findViewById(R.id.remainingTime);
                holder.imgBtnWishList = convertView.findViewById(R.id.b_favorite_status);
                // Remembers the wish-list button's drawable as inflated, so rows that aren't
                // favourites can be reset to it after a recycled row showed the pressed icon.
                holder.imgBtnWishListDefault = holder.imgBtnWishList.getDrawable();
                holder.imgInfo = convertView.findViewById(R.id.imgButtonInfo);
                holder.episodeInfo = convertView.findViewById(R.id.txtEpisodeInfo);
                holder.chkDelete = (CheckBox) convertView.findViewById(R.id.chkDelete);

                convertView.setTag(holder);
            } else {
                holder = (HolderFavProducts) convertView.getTag();
            }

            typefaceRobotoThin = Typeface.createFromAsset(mContext.getResources().getAssets(), "fonts/RobotoCondensed-Light.ttf");

            final Products mItem = mProducts.get(position);
            final String IMAGE_URL = ConvertUtils.DecodeUrl(mItem.getPosterUrl());

            holder.productName.setText(mItem.getTitleRegional());
            holder.productOriginalName.setText(mItem.getTitleOriginal());

            // The original-title line is hidden when both titles match after trimming, so "Film"
            // and "Film " show as one line; a null original title throws here.
            if (mItem.getTitleOriginal().trim().equals(mItem.getTitleRegional().trim()))
                holder.productOriginalName.setVisibility(View.GONE);
            else
                holder.productOriginalName.setVisibility(View.VISIBLE);

            holder.productPoster.setDefaultImageResId(R.drawable.ic_action_content_picture);
            holder.productPoster.setImageUrl(IMAGE_URL, VolleyRequestApplication.getInstance(mContext).getImageLoader());

            // Cleared first and ticked only if the id is in contentIds, so a recycled row never
            // carries the tick of the product it showed before.
            holder.chkDelete.setChecked(false);
            if (contentIds.contains(mItem.getProductId()))
                holder.chkDelete.setChecked(true);
            // By the time onClick runs, the CheckBox has already toggled, so isChecked() reports
            // the new state: ticked adds the id and unticked removes it. The activity's options
            // menu is then invalidated so it is prepared again with the current selection.
            holder.chkDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.chkDelete.isChecked()) {
                        addContentToRemoveList(mItem.getProductId());
                    } else
                        removeContentFromRemoveList(mItem.getProductId());

                    ((Activity) mContext).invalidateOptionsMenu();
                }
            });
            // Shows a progress dialog, fetches the product's detail by id and category, and only
            // then opens ProductDetailActivity; on error the dialog closes and the message appears
            // in a long toast.
            holder.imgInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog prgsLoadItemDetail = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));
                    ProductsFetcher fetcher = new ProductsFetcher();
                    fetcher.getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {

                        @Override
                        public void onProductsRetrieved(ProductDetailModel.ProductDetail item) {
                            Helper.hideDialog(prgsLoadItemDetail);

                            Intent i = new Intent(mContext, ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", String.valueOf(mCatId));
                            bundle.putString("com.cyneria.iq.extra_selected_producttype", item.getProductType().toString());
                            bundle.putBoolean("com.cyneria.iq.extra_need_pvr", item.getNeedPvr());
                            // The first season's id is passed when the detail has seasons,
                            // otherwise null; product id and type come from the fetched detail,
                            // not from the list row.
                            bundle.putString("com.cyneria.iq.extra_selected_season_id", item.getSeasonList().size() > 0 ? item.getSeasonList().get(0).getSeasonId() : null);
                            bundle.putString("com.cyneria.iq.extra_selected_productid", item.getProductId());
                            i.putExtras(bundle);

                            mContext.startActivity(i);
                        }

                        @Override
                        public void onError(String error) {
                            Helper.hideDialog(prgsLoadItemDetail);
                            Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                        }
                    }, mContext, mItem.getProductId(), mCatId, "");
                }
            });

            // Favourites get the pressed wish-list icon; every other row gets back the drawable
            // captured at inflation.
            if (mItem.IsFavorite()) {
                holder.imgBtnWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_pressed));
            } else {
                holder.imgBtnWishList.setImageDrawable(holder.imgBtnWishListDefault);
            }

            // The episode line is set only when the layout has that view.
            if (holder.episodeInfo != null)
                holder.episodeInfo.setText(mItem.getListTitleOfSeasonEpisode());

            // The two bars share a LinearLayout by weight out of 100. The variable watchedParams
            // holds remainingTime's params and remainingParams holds watchedTime's. The defaults
            // of 100 remaining and 0 watched draw an empty progress bar.
            LinearLayout.LayoutParams watchedParams = (android.widget.LinearLayout.LayoutParams) holder.remainingTime.getLayoutParams();
            watchedParams.weight = 100f;

            LinearLayout.LayoutParams remainingParams = (android.widget.LinearLayout.LayoutParams) holder.watchedTime.getLayoutParams();
            remainingParams.weight = 0f;

            // With a percent such as "30", remaining gets 100 - 30 = 70 and watched gets 30. A
            // percent that Float.parseFloat can't read throws out of getView.
            if (mItem.getFollowmeData() != null && mItem.getFollowmeData().getPercent() != null && mItem.getFollowmeData().getPercent() != "0") {
                watchedParams.weight = 100f - Float.parseFloat(mItem.getFollowmeData().getPercent());
                remainingParams.weight = Float.parseFloat(mItem.getFollowmeData().getPercent());
            }

            // Setting the params back is what requests a relayout with the new weights; changing
            // the objects alone does not.
            holder.remainingTime.setLayoutParams(watchedParams);
            holder.watchedTime.setLayoutParams(remainingParams);

            return convertView;
        }

        /**
         * Appends without a duplicate check; removeContentFromRemoveList drops one occurrence per
         * call.
         */
        public void addContentToRemoveList(String productId) {
            contentIds.add(productId);
        }

        public void removeContentFromRemoveList(String productId) {
            if (contentIds.contains(productId))
                contentIds.remove(productId);
        }

        /**
         * Returns the live list, not a copy, so the caller sees the adapter's current selection
         * and can change it.
         */
        public List<String> getContents2Remove() {
            return contentIds;
        }
    }

    /**
     * Recorded-content list adapter whose rows behave like FavouriteProductsAdapter's. It uses a
     * different layout, caches the fetched detail before opening the detail screen, and opens
     * series volumes as their parent series. It requires an Activity context for the same
     * options-menu call.
     */
    public class ExclusiveMyRecordedProductsAdapter extends BaseAdapter {

        private PvrCallback pvrCallback;
        /**
         * Same role as in FavouriteProductsAdapter: ticked product ids, read back on each bind.
         */
        private List<String> contentIds;

        /**
         * Writes list, context and category into the enclosing adapter's fields; only pvrCallback
         * and contentIds belong to this adapter.
         */
        public ExclusiveMyRecordedProductsAdapter(Context context, String catId, PvrCallback pvrCallback, List<Products> items) {
            mProducts = items;
            mContext = context;
            this.pvrCallback = pvrCallback;
            mCatId = catId;
            contentIds = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderFavProducts holder;
            if (convertView == null) {
                holder = new HolderFavProducts();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_exclusive_my_recorded_products_list_, parent, false);

                holder.productName = convertView.findViewById(R.id.txtVwFavouriteProductName);
                holder.productOriginalName = convertView.findViewById(R.id.txtVwFavouriteOriginalProductName);
                holder.productPoster = convertView.findViewById(R.id.imageFavouriteProductPoster);
                holder.watchedTime = convertView.findViewById(R.id.watchedTime);
                holder.remainingTime = convertView.findViewById(R.id.remainingTime);
                holder.imgBtnWishList = convertView.findViewById(R.id.b_favorite_status);
                holder.imgBtnWishListDefault = holder.imgBtnWishList.getDrawable();
                holder.episodeInfo = convertView.findViewById(R.id.txtEpisodeInfo);
                holder.chkDelete = (CheckBox) convertView.findViewById(R.id.chkDelete);
                holder.imgInfo = convertView.findViewById(R.id.imgButtonInfo);

                convertView.setTag(holder);
            } else {
                holder = (HolderFavProducts) convertView.getTag();
            }

            typefaceRobotoThin = Typeface.createFromAsset(mContext.getResources().getAssets(), "fonts/RobotoCondensed-Light.ttf");

            final Products mItem = mProducts.get(position);
            final String IMAGE_URL = ConvertUtils.DecodeUrl(mItem.getPosterUrl());

            holder.productName.setText(mItem.getTitleRegional());
            holder.productOriginalName.setText(mItem.getTitleOriginal());
            if (mItem.getTitleOriginal().trim().equals(mItem.getTitleRegional().trim()))
                holder.productOriginalName.setVisibility(View.GONE);
            else
                holder.productOriginalName.setVisibility(View.VISIBLE);
            holder.productPoster.setDefaultImageResId(R.drawable.ic_action_content_picture);

            holder.productPoster.setImageUrl(IMAGE_URL, VolleyRequestApplication.getInstance(mContext).getImageLoader());

            holder.chkDelete.setChecked(false);
            if (contentIds.contains(mItem.getProductId()))
                holder.chkDelete.setChecked(true);
            holder.chkDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.chkDelete.isChecked()) {
                        addContentToRemoveList(mItem.getProductId());
                    } else
                        removeContentFromRemoveList(mItem.getProductId());

                    ((Activity) mContext).invalidateOptionsMenu();
                }
            });
            holder.imgInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog prgsLoadItemDetail = Helper.showProgressDialog(mContext, mContext.getString(R.string.info_DataRetrieving), "");
                    ProductsFetcher fetcher = new ProductsFetcher();
                    fetcher.getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {

                        @Override
                        public void onProductsRetrieved(ProductDetailModel.ProductDetail item) {
                            Helper.hideDialog(prgsLoadItemDetail);
                            // The fetched detail is stored in the shared product-detail cache
                            // under its product id before ProductDetailActivity starts.
                            CacheManagerServiceData.getInstance().getProductDetailsFromCacheNew().put(item.getProductId(), item);

                            Intent i = new Intent(mContext, ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("com.cyneria.iq.extra_selected_productid", item.getProductId());
                            bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", mCatId);
                            // When the detail's type maps to Enums.ProductType.VOLUME, the
                            // SERIESPARENT code is sent as the product type instead; every other
                            // type is passed through unchanged.
                            bundle.putString("com.cyneria.iq.extra_selected_producttype", Enums.ProductType.get(item.getProductType()).equals(Enums.ProductType.VOLUME) ? Enums.ProductType.SERIESPARENT.getCode() : item.getProductType());
                            bundle.putBoolean("com.cyneria.iq.extra_need_pvr", item.getNeedPvr());
                            i.putExtras(bundle);

                            mContext.startActivity(i);
                        }

                        @Override
                        public void onError(String error) {
                            Helper.hideDialog(prgsLoadItemDetail);
                            Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                        }
                    }, mContext, mItem.getProductId(), mCatId, "");
                }
            });

            if (mItem.IsFavorite()) {
                holder.imgBtnWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_pressed));
            } else {
                holder.imgBtnWishList.setImageDrawable(holder.imgBtnWishListDefault);
            }

            if (holder.episodeInfo != null)
                holder.episodeInfo.setText(mItem.getListTitleOfSeasonEpisode());

            // Same weight scheme as the favourites rows: the default is 100 remaining and 0
            // watched, and a percent of "45" gives 55 and 45.
            LinearLayout.LayoutParams watchedParams = (android.widget.LinearLayout.LayoutParams) holder.remainingTime.getLayoutParams();
            watchedParams.weight = 100f;

            LinearLayout.LayoutParams remainingParams = (android.widget.LinearLayout.LayoutParams) holder.watchedTime.getLayoutParams();
            remainingParams.weight = 0f;

            if (mItem.getFollowmeData() != null && mItem.getFollowmeData().getPercent() != null && mItem.getFollowmeData().getPercent() != "0") {
                watchedParams.weight = 100f - Float.parseFloat(mItem.getFollowmeData().getPercent());
                remainingParams.weight = Float.parseFloat(mItem.getFollowmeData().getPercent());
            }

            holder.remainingTime.setLayoutParams(watchedParams);
            holder.watchedTime.setLayoutParams(remainingParams);

            return convertView;
        }

        public void addContentToRemoveList(String productId) {
            contentIds.add(productId);
        }

        public void removeContentFromRemoveList(String productId) {
            if (contentIds.contains(productId))
                contentIds.remove(productId);
        }

        public List<String> getContents2Remove() {
            return contentIds;
        }
    }

    /**
     * Search results list showing titles, poster and progress views. It sets no click listeners,
     * so any tap handling comes from outside; getItemIdAsString gives the product id for a
     * position.
     */
    public class SearchProductsAdapter extends BaseAdapter {

        /**
         * Stores list and context in the enclosing fields; no category is kept.
         */
        public SearchProductsAdapter(Context context, List<Products> items) {
            mProducts = items;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        public String getItemIdAsString(int position) {
            return mProducts.get(position).getProductId();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Local holder of type HolderSearchProducts, whose fields hide the base Holder fields
            // of the same names.
            final HolderSearchProducts holder;
            if (convertView == null) {
                holder = new HolderSearchProducts();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_search_products, parent, false);

                holder.productName = convertView.findViewById(R.id.txtVwSearchProductName);
                holder.productPoster = convertView.findViewById(R.id.imageSearchProductPoster);
                holder.watchedTime = convertView.findViewById(R.id.watchedTime);
                holder.remainingTime = convertView.findViewById(R.id.remainingTime);
                holder.productOriginalName = convertView.findViewById(R.id.txtVwSearchProductOriginalName);
                holder.button = convertView.findViewById(R.id.b_watch);
                holder.imgBtnWishList = convertView.findViewById(R.id.b_favorite_status);

                convertView.setTag(holder);
            } else {
                holder = (HolderSearchProducts) convertView.getTag();
            }

            final Products mItem = mProducts.get(position);
            final String IMAGE_URL = ConvertUtils.DecodeUrl(mItem.getPosterUrl());

            holder.productName.setText(mItem.getTitleRegional());
            holder.productName.setContentDescription(mItem.getTitleRegional());

            holder.productOriginalName.setText(mItem.getTitleOriginal());
            holder.productOriginalName.setContentDescription(mItem.getTitleOriginal());

            holder.productPoster.setDefaultImageResId(R.drawable.ic_action_content_picture);
            holder.productPoster.setContentDescription(mItem.getTitleRegional());
            holder.productPoster.setImageUrl(IMAGE_URL, VolleyRequestApplication.getInstance(mContext).getImageLoader());

            // The original title is hidden only when the regional title is non-null and equals it
            // after trimming. A null regional title leaves it visible, while a null original title
            // with a non-null regional one throws.
            if (mItem.getTitleRegional() != null && mItem.getTitleRegional().trim().equals(mItem.getTitleOriginal().trim()))
                holder.productOriginalName.setVisibility(View.GONE);
            else
                holder.productOriginalName.setVisibility(View.VISIBLE);
            return convertView;
        }
    }

    /**
     * Holder for search rows. Its productName and productPoster hide Holder's fields of the same
     * names, so these views are reached only through a HolderSearchProducts reference.
     */
    public class HolderSearchProducts extends Holder {
        public LinearLayout.LayoutParams layoutParams;
        public Button button;
        public ImageButton imgBtnWishList;
        public View watchedTime, remainingTime;
        public TextViewRoboto productName;
        public TextViewRoboto productOriginalName;
        public NetworkImageView productPoster;
    }

    /**
     * Holder for favourites and recordings rows; like HolderSearchProducts, it hides Holder's
     * productName and productPoster.
     */
    public class HolderFavProducts extends Holder {
        public ImageButton btnDelete;
        public Button button;
        public CheckBox chkDelete;
        public TextViewRoboto episodeInfo;
        public ImageButton imgBtnWishList;
        /**
         * The wish-list button's drawable as inflated, restored for rows that aren't favourites.
         */
        public Drawable imgBtnWishListDefault;
        public ImageButton imgInfo;
        public LinearLayout.LayoutParams layoutParams;
        public LinearLayout lnrRelease;
        public LinearLayout lnrReleaseParent;
        public TextViewRoboto productName;
        public TextViewRoboto productOriginalName;
        public NetworkImageView productPoster;
        public View watchedTime, remainingTime;
        public TextViewRoboto txtEpisodeInfo;
    }

    /**
     * Standalone holder, not derived from Holder.
     */
    public class HolderDownloadedProducts {
        public RobotoButton btnPause;
        public RobotoButton btnWatch;
        public CheckBox chkDelete;
        public ImageView imgPoster;
        public TextViewRoboto releaseName;
        public TextViewRoboto txtOriginalName;
        public TextViewRoboto txtRegionalName;
        public TextViewRoboto txtVwProductProgress;
        public TextViewRoboto txtVwProductSize;
        public TextViewRoboto txtVwWatchedTime;
        public View vRemainingTime;
        public View vWatchedTime;
    }

    /**
     * Adapter for live and upcoming matches. Each row shows team names and logos, then either a
     * play icon for live matches or the start time, replaced by the score once a match is
     * finished. It keeps its own context and list fields instead of the enclosing adapter's.
     */
    public class LiveSportsAdapter extends BaseAdapter {

        public LiveSportsAdapter(Context context, List<LiveSportObject> items) {
            mSportsList = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mSportsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSportsList.get(position);
        }

        /**
         * Gives the match's product id for a position, since getItemId always returns 0.
         */
        public String getItemIdAsString(int position) {
            return mSportsList.get(position).getMatchProductId();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderLiveProducts holder;
            final LiveSportObject liveSport = mSportsList.get(position);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_live_sport_list, parent, false);

                holder = new ViewHolderLiveProducts();
                holder.HomeTeamLogo = convertView.findViewById(R.id.imgHomeTeamLogo);
                holder.AwayTeamLogo = convertView.findViewById(R.id.imgAwayTeamLogo);
                holder.PlayNow = convertView.findViewById(R.id.imgPlayNow);
                holder.HomeTeamName = convertView.findViewById(R.id.txtHomeTeamName);
                holder.AwayTeamName = convertView.findViewById(R.id.txtAwayTeamName);
                holder.MatchDate = convertView.findViewById(R.id.txtMatchDate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderLiveProducts) convertView.getTag();
            }

            holder.HomeTeamName.setText(liveSport.getHomeTeamName());
            holder.AwayTeamName.setText(liveSport.getAwayTeamName());

            holder.HomeTeamName.setContentDescription(liveSport.getHomeTeamName());
            holder.AwayTeamName.setContentDescription(liveSport.getAwayTeamName());
            holder.HomeTeamLogo.setContentDescription(liveSport.getHomeTeamName());
            holder.AwayTeamLogo.setContentDescription(liveSport.getAwayTeamName());

            // Live rows show the play icon and hide the date; the date view becomes INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            if (liveSport.getIsLive()) {
                holder.PlayNow.setVisibility(View.VISIBLE);
                holder.MatchDate.setVisibility(View.INVISIBLE);
            } else {
                holder.PlayNow.setVisibility(View.INVISIBLE);
                holder.MatchDate.setVisibility(View.VISIBLE);

                // The raw value stays as the fallback text.
                String startDateTime = liveSport.getStartDateTime();

                // Parses the start time with the pattern yyyy.MM.dd HH:mm under the tr locale,
                // then reformats it as day.month, the locale's short weekday name, a line break
                // and the time. Any parse failure is swallowed and the raw string is shown
                // instead.
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy.MM.dd HH:mm", new Locale("tr"));
                try {
                    Date date = curFormater.parse(liveSport.getStartDateTime());
                    SimpleDateFormat postFormater = new SimpleDateFormat("dd.MM - E\n\rHH:mm", new Locale("tr"));
                    startDateTime = postFormater.format(date);

                } catch (Exception ex) {
                }
                holder.MatchDate.setText(startDateTime);
                holder.MatchDate.setContentDescription(startDateTime);
            }

            // Decoded logo URLs; an empty result means the match has no logo for that side.
            String awayTeamLogoUrl = ConvertUtils.DecodeUrl(liveSport.getAwayTeamLogoUrl());
            String homeTeamLogoUrl = ConvertUtils.DecodeUrl(liveSport.getHomeTeamLogoUrl());

            // An empty URL sets the default image and clears the URL with null, so the
            // NetworkImageView shows the default instead of the logo the recycled row last loaded.
            if (!awayTeamLogoUrl.equals("")) {
                holder.AwayTeamLogo.setImageUrl(awayTeamLogoUrl, VolleyRequestApplication.getInstance(context).getImageLoader());
            } else {
                holder.AwayTeamLogo.setDefaultImageResId(R.drawable.ic_action_content_picture);
                holder.AwayTeamLogo.setImageUrl(null, VolleyRequestApplication.getInstance(context).getImageLoader());
            }

            if (!homeTeamLogoUrl.equals("")) {
                holder.HomeTeamLogo.setImageUrl(homeTeamLogoUrl, VolleyRequestApplication.getInstance(context).getImageLoader());
            } else {
                holder.HomeTeamLogo.setDefaultImageResId(R.drawable.ic_action_content_picture);
                holder.HomeTeamLogo.setImageUrl(null, VolleyRequestApplication.getInstance(context).getImageLoader());
            }

            // For finished matches the date text is replaced by the score when both parts are
            // non-empty, so "2" and "1" give "2 : 1"; if either part is empty, the formatted date
            // stays.
            if (liveSport.getIsFinished()) {
                String homeScore = liveSport.getHomeTeamScore();
                String awayScore = liveSport.getAwayTeamScore();

                if (!homeScore.equals("") && !awayScore.equals(""))
                    holder.MatchDate.setText(homeScore + " : " + awayScore);
            }

            return convertView;
        }

        /**
         * Declared after getView but filled by the constructor; this context is separate from the
         * enclosing mContext.
         */
        public Context context;
        public List<LiveSportObject> mSportsList;
    }

    /**
     * Static, so it can be created without an enclosing ProductsAdapter instance, unlike the other
     * holders.
     */
    public static class ViewHolderLiveProducts {
        public NetworkImageView HomeTeamLogo, AwayTeamLogo;
        public ImageView PlayNow;
        public TextViewRoboto HomeTeamName, AwayTeamName, MatchDate;
    }

    /**
     * Lists a version's assets as text buttons. Each row also carries the asset id, action type,
     * label and usage-spec id as keyed tags, so they can be read back from the row view itself.
     */
    public class ReleaseAdapter extends BaseAdapter {

        public Enums.ReleaseActions mActionType;
        /**
         * Holder of the row being bound, reassigned on each getView.
         */
        public HolderRelease holderRelease;
        public List<VersionAsset> mAssetList;
        public RobotoButton mReleaseButton;

        public ReleaseAdapter(Context context, Enums.ReleaseActions actionType, List<VersionAsset> assetList) {
            mAssetList = assetList;
            mActionType = actionType;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mAssetList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAssetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VersionAsset item = mAssetList.get(position);

            if (convertView == null) {
                holderRelease = new HolderRelease();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_release_list, parent, false);
                holderRelease.button = convertView.findViewById(R.id.txtReleaseName);
                convertView.setTag(holderRelease);
            } else {
                holderRelease = (HolderRelease) convertView.getTag();
            }

            // In DOWNLOAD mode the label gets the fixed suffix " indir"; every other action type
            // shows the label alone.
            if (mActionType.equals(Enums.ReleaseActions.DOWNLOAD)) {
                final String releaseName = item.getAssetLabel() + " indir";
                holderRelease.button.setText(releaseName);
            } else
                holderRelease.button.setText(item.getAssetLabel());

            // Keyed tags need an application resource id as the key, and string resource ids meet
            // that. They are stored apart from the holder set with setTag(Object).
            convertView.setTag(R.string.tag_release_id, item.getAssetId());
            convertView.setTag(R.string.tag_release_type, mActionType);
            convertView.setTag(R.string.tag_release_text, item.getAssetLabel());
            convertView.setTag(R.string.tag_usageSpec_id, item.getUsageSpecId());

            return convertView;
        }
    }

    /**
     * Lists bitrate choices, each given as a single string holding a label and a file size
     * separated by '*'.
     */
    public class ReleaseBitRateAdapter extends BaseAdapter {

        public HolderRelease holderRelease;
        public List<String> mReleaseBitrateList;
        public RobotoButton mReleaseButton;

        public ReleaseBitRateAdapter(Context context, List<String> bitrateList) {
            mReleaseBitrateList = bitrateList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mReleaseBitrateList.size();
        }

        @Override
        public Object getItem(int position) {
            return mReleaseBitrateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = mReleaseBitrateList.get(position);

            if (convertView == null) {
                holderRelease = new HolderRelease();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_release_list, parent, false);
                holderRelease.button = convertView.findViewById(R.id.txtReleaseName);
                holderRelease.txtFileSize = convertView.findViewById(R.id.txtFileSize);

                convertView.setTag(holderRelease);
            } else {
                holderRelease = (HolderRelease) convertView.getTag();
            }

            // The '*' is escaped because split takes a regex. An entry like "High*850 MB" shows
            // "High" on the button and "850 MB" as the size; an entry without '*' splits into one
            // element, and reading index 1 then throws ArrayIndexOutOfBoundsException.
            String[] itemSplit = item.split("\\*");
            holderRelease.button.setText(itemSplit[0]);
            holderRelease.txtFileSize.setText(itemSplit[1]);

            return convertView;
        }
    }

    /**
     * Lists product versions with a name and a price, reusing HolderRelease with txtFileSize
     * pointed at the price view.
     */
    public class ProductVersionAdapter extends BaseAdapter {

        public HolderRelease holderRelease;
        public List<ProductVersionModel> mReleaseBitrateList;
        public RobotoButton mReleaseButton;

        public ProductVersionAdapter(Context context, List<ProductVersionModel> bitrateList) {
            mReleaseBitrateList = bitrateList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mReleaseBitrateList.size();
        }

        @Override
        public Object getItem(int position) {
            return mReleaseBitrateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductVersionModel item = mReleaseBitrateList.get(position);

            if (convertView == null) {
                holderRelease = new HolderRelease();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_version_list, parent, false);
                holderRelease.button = convertView.findViewById(R.id.txtVersionName);
                holderRelease.txtFileSize = convertView.findViewById(R.id.txtPrice);

                convertView.setTag(holderRelease);
            } else {
                holderRelease = (HolderRelease) convertView.getTag();
            }

            holderRelease.button.setText(item.getName());
            // Cleared first so a recycled row doesn't keep the previous price; a null price or the
            // literal text "null" leaves it empty.
            holderRelease.txtFileSize.setText("");
            if (item.getPrice() != null && !item.getPrice().equals("null"))
                holderRelease.txtFileSize.setText(item.getPrice());

            return convertView;
        }
    }

    /**
     * Shared by ReleaseAdapter, ReleaseBitRateAdapter and ProductVersionAdapter; ReleaseAdapter
     * fills only button.
     */
    public class HolderRelease {
        public TextViewRoboto button, txtFileSize;
    }

    /**
     * Single-choice offer list over OfferBaseDataObject. The selection is kept as an index, and
     * only the row at that index shows a ticked checkbox.
     */
    public class OffersOthersAdapterNew extends BaseAdapter {

        /**
         * -1 means no offer is selected.
         */
        public int selectedItemIndex = -1;
        public List<OfferBaseDataObject> lstOffers;
        public Context context;

        /**
         * Keeps its own context and list and leaves the enclosing adapter's fields alone.
         */
        public OffersOthersAdapterNew(Context context, List<OfferBaseDataObject> lstOffers) {
            this.lstOffers = lstOffers;
            this.context = context;
        }

        @Override
        public int getCount() {
            return lstOffers.size();
        }

        @Override
        public OfferBaseDataObject getItem(int position) {
            return lstOffers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Toggles: choosing the selected index again clears it. With 2 selected,
         * setSelectedIndex(2) gives -1 and setSelectedIndex(4) gives 4. It doesn't call
         * notifyDataSetChanged, so the checkboxes change only when rows are next bound.
         */
        public void setSelectedIndex(int i) {
            if (selectedItemIndex == i) {
                selectedItemIndex = -1;
            } else
                selectedItemIndex = i;
        }

        public int getSelectedItem() {
            return selectedItemIndex;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final OfferBaseDataObject item = lstOffers.get(position);

            HolderOffers holder;

            if (convertView == null) {
                holder = new HolderOffers();
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_offers_others, parent, false);

                holder.chkOffer = convertView.findViewById(R.id.chkBoxOfferOther);
                holder.txtOfferDesc = convertView.findViewById(R.id.txtVwOfferDesc);

                convertView.setTag(holder);
            } else {
                holder = (HolderOffers) convertView.getTag();
            }

            holder.txtOfferDesc.setText(item.getName());
            holder.chkOffer.setChecked(false);

            CheckBox chkOffer = holder.chkOffer;

            // Each bind takes the tick purely from selectedItemIndex, so a recycled checkbox never
            // keeps a stale state.
            if (selectedItemIndex == position) {
                chkOffer.setChecked(true);
            } else {
                chkOffer.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Same single-choice behaviour as OffersOthersAdapterNew, over ProductOfferOthersData items.
     */
    public class OffersOthersAdapter extends BaseAdapter {

        public int selectedItemIndex = -1;
        public List<ProductOfferOthersData> lstOffersOthers;
        public Context context;

        public OffersOthersAdapter(Context context, List<ProductOfferOthersData> lstOffersOthers) {
            this.lstOffersOthers = lstOffersOthers;
            this.context = context;
        }

        @Override
        public int getCount() {
            return lstOffersOthers.size();
        }

        @Override
        public ProductOfferOthersData getItem(int position) {
            return lstOffersOthers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Same toggle rule: selecting the current index again resets it to -1.
         */
        public void setSelectedIndex(int i) {
            if (selectedItemIndex == i) {
                selectedItemIndex = -1;
            } else
                selectedItemIndex = i;
        }

        public int getSelectedItem() {
            return selectedItemIndex;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ProductOfferOthersData item = lstOffersOthers.get(position);

            HolderOffers holder;

            if (convertView == null) {
                holder = new HolderOffers();
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_offers_others, parent, false);

                holder.chkOffer = convertView.findViewById(R.id.chkBoxOfferOther);
                holder.txtOfferDesc = convertView.findViewById(R.id.txtVwOfferDesc);

                convertView.setTag(holder);
            } else {
                holder = (HolderOffers) convertView.getTag();
            }

            holder.txtOfferDesc.setText(item.getName());
            holder.chkOffer.setChecked(false);

            CheckBox chkOffer = holder.chkOffer;

            if (selectedItemIndex == position) {
                chkOffer.setChecked(true);
            } else {
                chkOffer.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Offer list with name, price, message and a base price that shows only when it is higher than
     * the price; selection works by index, as in the other offer adapters.
     */
    public class OffersAdapter extends BaseAdapter {
        private List<ProductOfferModel> mOffers;
        public CheckBox chkOffer, chkPreviousOffer;
        public View selectedRow;

        public int selectedItemIndex = -1;
        public int selectedItemIndexPrevious = -1;

        /**
         * Writes the context into the enclosing adapter's mContext; the offer list stays in this
         * adapter's own field.
         */
        public OffersAdapter(Context context, List<ProductOfferModel> offerList) {
            mOffers = offerList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mOffers.size();
        }

        @Override
        public ProductOfferModel getItem(int position) {
            return mOffers.get(position);
        }

        /**
         * Returns the offer's release id for a position, because getItemId always returns 0.
         */
        public String getItemIdAsString(int position) {
            return mOffers.get(position).getReleaseId();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Selecting the current index again clears it to -1; no refresh is triggered here.
         */
        public void setSelectedIndex(int i) {
            if (selectedItemIndex == i) {
                selectedItemIndex = -1;
            } else
                selectedItemIndex = i;
        }

        public int getSelectedItem() {
            return selectedItemIndex;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ProductOfferModel item = mOffers.get(position);

            HolderOffers holder;

            if (convertView == null) {
                holder = new HolderOffers();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_offers, parent, false);

                holder.chkOffer = convertView.findViewById(R.id.chkOffer);
                holder.txtOfferAmount = convertView.findViewById(R.id.txtOfferAmount);
                holder.txtOfferBaseAmount = convertView.findViewById(R.id.txtOfferBaseAmount);
                holder.txtOfferDesc = convertView.findViewById(R.id.txtOfferDesc);
                holder.txtOfferName = convertView.findViewById(R.id.txtOfferName);

                convertView.setTag(holder);
            } else {
                holder = (HolderOffers) convertView.getTag();
            }

            holder.txtOfferName.setText(item.getText());
            holder.txtOfferAmount.setText(item.getPrice());

            // The base price shows only when present and larger than the price. Both strings are
            // cleaned by dropping "TL", turning ',' into '.', and trimming, so "24,90 TL" becomes
            // 24.9. With a base of "24,90 TL" and a price of "19,90 TL", 24.9 > 19.9 and the base
            // price is visible.
            if (item.getBasePrice() != null && !item.getBasePrice().isEmpty()) {
                Double basePrice = Double.parseDouble(item.getBasePrice().replace("TL", "").replace(",", ".").trim());
                // A price that still isn't a number after cleaning makes parseDouble throw out of
                // getView.
                Double price = Double.parseDouble(item.getPrice().replace("TL", "").replace(",", ".").trim());
                if (basePrice > price)
                    holder.txtOfferBaseAmount.setVisibility(View.VISIBLE);
                else
                    holder.txtOfferBaseAmount.setVisibility(View.INVISIBLE);
            } else
                holder.txtOfferBaseAmount.setVisibility(View.INVISIBLE);

            // The text is set whatever the visibility, so an invisible base price still holds its
            // value.
            holder.txtOfferBaseAmount.setText(item.getBasePrice());
            holder.txtOfferDesc.setText(item.getMessage());
            holder.chkOffer.setChecked(false);

            CheckBox chkOffer = holder.chkOffer;

            if (selectedItemIndex == position) {
                chkOffer.setChecked(true);
            } else {
                chkOffer.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Grid of version offers with a header, description and price button per cell, each cell sized
     * by Helper.calculateOffersSize. It declares its own mContext, which hides the enclosing
     * adapter's field, so its constructor leaves that field alone.
     */
    public class VersionOffersAdapter extends BaseAdapter {
        public List<VersionOffer> mVersionOffers;
        public Context mContext;


        public VersionOffersAdapter(Context context, List<VersionOffer> versionOffers) {
            this.mVersionOffers = versionOffers;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mVersionOffers.size();
        }

        @Override
        public Object getItem(int position) {
            return mVersionOffers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, as in the outer adapter.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            HolderVersionOffer holder;

            if (convertView == null) {
                holder = new HolderVersionOffer();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_offers_version, parent, false);
                holder.txtDescription = convertView.findViewById(R.id.offerDescription);
                holder.txtHeader = convertView.findViewById(R.id.offerHeader);
                holder.mOfferButton = convertView.findViewById(R.id.offerButton);
                holder.rlytContainer = convertView.findViewById(R.id.rlytContainer);

                convertView.setTag(holder);
            } else {
                holder = (HolderVersionOffer) convertView.getTag();
            }
            holder.txtDescription.setText(mVersionOffers.get(position).getDescription());
            // The header is cleared first and filled only when the offer has a name, so recycled
            // cells don't keep another offer's header.
            holder.txtHeader.setText("");

            if (mVersionOffers.get(position).getName() != null)
                holder.txtHeader.setText(mVersionOffers.get(position).getName());
            holder.mOfferButton.setText(mVersionOffers.get(position).getPriceText());
            // The cast holds only while rlytContainer's params are AbsListView.LayoutParams, the
            // type a list gives a row root; any other params type throws ClassCastException here.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.rlytContainer.getLayoutParams();
            // Index 1 of calculateOffersSize becomes the height and index 0 the width.
            layoutParams.height = Helper.calculateOffersSize(mContext)[1];
            layoutParams.width = Helper.calculateOffersSize(mContext)[0];

            holder.rlytContainer.setLayoutParams(layoutParams);
            return convertView;
        }
    }

    public class HolderVersionOffer {
        public TextViewRoboto txtHeader;
        public TextViewRoboto txtDescription;
        public RobotoButton mOfferButton;
        public RelativeLayout rlytContainer;
    }

    /**
     * Holder used by the three offer adapters; the others-offer layouts fill only chkOffer and
     * txtOfferDesc.
     */
    public class HolderOffers {
        public TextViewRoboto txtOfferName, txtOfferAmount, txtOfferBaseAmount, txtOfferDesc;
        public CheckBox chkOffer;
    }

    /**
     * Adapter for a list of recorded episodes. Each row shows the title, an info button that opens
     * the long description in a dialog, a delete button that asks for confirmation and removes the
     * recording, and a progress bar. Dialog displays and button choices are reported through
     * FirebaseAnalyticsEvents.
     */
    public class PvrProductsAdapter extends BaseAdapter {
        private LinearLayout previousSelectedView;
        private List<Products> pvrProducts;
        private PvrCallback pvrCallback;
        private String mMediaName;
        private String mProductId;
        private String mEpisodeParentName;

        /**
         * The context goes to the enclosing adapter's mContext; the list, callback and names stay
         * in this adapter's own fields.
         */
        public PvrProductsAdapter(Context context, List<Products> pvrProducts, String mediaName, PvrCallback pvrCallback, String productId, String episodeParentName) {
            mContext = context;
            this.pvrProducts = pvrProducts;
            this.pvrCallback = pvrCallback;
            mMediaName = mediaName;
            mProductId = productId;
            mEpisodeParentName = episodeParentName;
        }

        @Override
        public int getCount() {
            return pvrProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return pvrProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Products item = pvrProducts.get(position);
            AnimationUtils.loadAnimation(mContext, R.anim.buttons_from_right_to_left);
            AnimationUtils.loadAnimation(mContext, R.anim.buttons_from_left_to_right);

            // Local final holder, so each row's listeners refer to that row's views.
            final HolderEpisodes holderEpisodes;

            if (convertView == null) {
                holderEpisodes = new HolderEpisodes();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_pvr_products_list, parent, false);
                holderEpisodes.episodeName = (TextViewRoboto) convertView.findViewById(R.id.txtEpisodeName);
                holderEpisodes.episodeButtons = (LinearLayout) convertView.findViewById(R.id.episodebuttons);
                holderEpisodes.btnInfo = (ImageView) convertView.findViewById(R.id.imgButtonEpisodeInfo);
                holderEpisodes.btnDelete = (ImageView) convertView.findViewById(R.id.imgButtonEpisodeDelete);
                holderEpisodes.releaseField = (RelativeLayout) convertView.findViewById(R.id.rlt_ReleaseField);

                holderEpisodes.watchedTime = convertView.findViewById(R.id.watchedTime);
                holderEpisodes.remainingTime = convertView.findViewById(R.id.remainingTime);

                convertView.setTag(holderEpisodes);
            } else {
                holderEpisodes = (HolderEpisodes) convertView.getTag();
            }

            holderEpisodes.episodeName.setText(item.getTitleOriginal());
            holderEpisodes.episodeName.setContentDescription(item.getTitleOriginal());
            // The long description travels in the info button's tag and is read back in its click
            // handler, so the dialog always shows this row's text.
            holderEpisodes.btnInfo.setTag(item.getLongDescription());
            // Non-focusable, so the button doesn't take focus from the list row, which in a
            // ListView would stop row clicks from arriving.
            holderEpisodes.btnInfo.setFocusable(false);
            holderEpisodes.btnInfo.setFocusableInTouchMode(false);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout episodeButtons = (LinearLayout) v.findViewById(R.id.episodebuttons);
                }
            });

            final LinearLayout.LayoutParams releaseLayoutParams = (LinearLayout.LayoutParams) holderEpisodes.releaseField.getLayoutParams();

            // Builds and shows the info dialog, then logs its display; the close button logs the
            // click and dismisses the dialog.
            holderEpisodes.btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String message = (String) v.getTag();
                    new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.str_info))
                            .setIcon(R.drawable.busy_wheel_image)
                            .setMessage(message).setPositiveButton(mContext.getString(R.string.btn_close),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Info", message, mContext.getString(R.string.btn_close), null);
                                    dialog.dismiss();
                                }
                            }).show();

                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Info", message);
                }
            });

            // Deleting needs confirmation: No logs the choice and closes the dialog; Yes logs it,
            // closes the dialog and sends the delete request for this product id.
            holderEpisodes.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The confirmation text is the warning string formatted with the regional
                    // title; the same formatted text is rebuilt for each analytics event.
                    builder.setMessage(mContext.getString(R.string.warning_delete_recorded_episode, item.getTitleRegional()));
                    builder.setIcon(R.drawable.busy_wheel_image);
                    builder.setTitle(mContext.getResources().getString(R.string.info_warning));
                    builder.setNegativeButton(mContext.getString(R.string.btn_No), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Confirmation", mContext.getString(R.string.warning_delete_recorded_episode, item.getTitleRegional()), mContext.getString(R.string.btn_No), null);
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(mContext.getString(R.string.btn_YES), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Confirmation", mContext.getString(R.string.warning_delete_recorded_episode, item.getTitleRegional()), mContext.getString(R.string.btn_YES), null);
                            dialog.dismiss();
                            ProductsFetcher fetcher = new ProductsFetcher();
                            fetcher.deletePVRRecord(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
                                @Override
                                public void onProductsRetrieved(BasicResponseModel response) {
                                    // Runs only on success: it removes the entry at the position
                                    // captured when this row was last bound, refreshes the list,
                                    // then notifies the callback and sends an analytics event.
                                    pvrProducts.remove(position);
                                    notifyDataSetChanged();
                                    pvrCallback.onItemDeleted();
                                    Helper.sendAnalyticsEvent(mContext, "Network PVR - Remove", "Click", item.getTitleOriginal(), "0");
                                }

                                @Override
                                public void onError(String error) {
                                }
                            }, mContext, item.getProductId());
                        }
                    });
                    builder.show();

                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Confirmation", mContext.getString(R.string.warning_delete_recorded_episode, item.getTitleRegional()));
                }
            });

            // The follow-me percent sets the weights, so "25" gives remaining 75 and watched 25.
            // Without follow-me data the bar is empty at 100 and 0. A null or unparseable percent
            // throws here.
            if (item.getFollowmeData() != null) {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100 - Float.parseFloat(item.getFollowmeData().getPercent());
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = Float.parseFloat(item.getFollowmeData().getPercent());
            } else {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100;
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = 0;
            }

            // Both bars are made visible on every bind.
            holderEpisodes.remainingTime.setVisibility(View.VISIBLE);
            holderEpisodes.watchedTime.setVisibility(View.VISIBLE);

            return convertView;
        }
    }

    /**
     * Expandable list of episodes. Each group is an episode row with a play button; each child
     * shows that episode's description, loaded when the child is bound. Children are looked up by
     * the group's product id, and only one group stays expanded at a time. Both constructors
     * store catId, and setCatId can replace the category used for detail fetches later.
     */
    public class SeasonsAdapterNew extends BaseExpandableListAdapter {
        /**
         * Group rows, one episode each; a group's product id is its key into mlistDataChild.
         */
        private List<Products> mlistDataHeader;
        /**
         * Children per group, keyed by the group's product id. Every header id must be present,
         * because the lookups call size() and get() on the result without a null check.
         */
        private HashMap<String, List<Products>> mlistDataChild;
        private Context mContext;
        private ExpandableListView mListview;
        /**
         * Index of the expanded group. It starts at 0 and is updated on expand and on play, and
         * sellingCompleted reads it to find the episode being bought.
         */
        private int lastExpandedGroupPosition;
        public Typeface typeFace;
        private String mediaName;
        private String mCatId;
        public Fragment mFragment;
        private FragmentManager mFragmentManager;
        /**
         * Progress bar of the child row bound most recently; the detail callbacks hide whichever
         * bar this field points at when the response arrives.
         */
        private ProgressBar prgsDetail;
        private String mSeasonId;
        /**
         * Entitlement last received for some episode. A play tap uses it directly only when its
         * product id matches the tapped episode, otherwise a fresh check is made; getChildView
         * clears it.
         */
        private EntitlementDataObject mEntitlement;
        /**
         * Version sheet shown by the latest play tap. sellingCompleted updates it, so a play tap
         * must have shown it first.
         */
        public VersionBottomFragment mVersionBottomFragment;
        private View currentChildView;
        private String mParentName;
        private boolean checkEntitlement;
        /**
         * Progress dialog used by sellingCompleted.
         */
        private ProgressDialog dialog;
        private boolean isPVR;


        /**
         * Sets isPVR to false and loads the Roboto-Medium typeface from assets for the group rows.
         */
        public SeasonsAdapterNew(Fragment fragment, FragmentManager fragmentManager, Context context, ExpandableListView listview, List<Products> listDataHeader, HashMap<String, List<Products>> listDataChild, String seasonId, String parentName, String catId) {
            this.mContext = context;
            this.mlistDataHeader = listDataHeader;
            this.mlistDataChild = listDataChild;
            this.mListview = listview;
            this.mFragmentManager = fragmentManager;
            this.mFragment = fragment;
            Typeface mTextFont = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Roboto-Medium.ttf");
            typeFace = mTextFont;
            mSeasonId = seasonId;
            isPVR = false;
            mParentName = parentName;
            mCatId = catId;
        }

        /**
         * Same as the other constructor, but isPVR comes from the caller.
         */
        public SeasonsAdapterNew(Fragment fragment, FragmentManager fragmentManager, Context context, ExpandableListView listview, List<Products> listDataHeader, HashMap<String, List<Products>> listDataChild, String seasonId, String parentName, String catId, boolean isPVR) {
            this.mContext = context;
            this.mlistDataHeader = listDataHeader;
            this.mlistDataChild = listDataChild;
            this.mListview = listview;
            this.mFragmentManager = fragmentManager;
            this.mFragment = fragment;
            Typeface mTextFont = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Roboto-Medium.ttf");
            typeFace = mTextFont;
            this.mSeasonId = seasonId;
            this.isPVR = isPVR;
            mParentName = parentName;
            mCatId = catId;
        }

        @Override
        public int getGroupCount() {
            return this.mlistDataHeader.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this.mlistDataChild.get(this.mlistDataHeader.get(groupPosition).getProductId()).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.mlistDataHeader.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this.mlistDataChild.get(this.mlistDataHeader.get(groupPosition).getProductId()).get(childPosititon);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds reports false, so the list can't rely on
            // them across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final Products episode = (Products) getGroup(groupPosition);
            String episodeText = episode.getTitleOriginal();
            final HolderEpisodesGroup holderEpisodes;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_listview_episode, null);

                holderEpisodes = new HolderEpisodesGroup();
                holderEpisodes.textViewEpisodeNumber = convertView.findViewById(R.id.tv_episode_number);
                holderEpisodes.textViewEpisodeName = convertView.findViewById(R.id.txtEpisodeName);
                holderEpisodes.btnPlay = convertView.findViewById(R.id.imgButtonEpisodePlay);

                holderEpisodes.watchedTime = convertView.findViewById(R.id.watchedTime);
                holderEpisodes.remainingTime = convertView.findViewById(R.id.remainingTime);

                convertView.setTag(holderEpisodes);
            } else {
                holderEpisodes = (HolderEpisodesGroup) convertView.getTag();
            }

            final View watchedTime = holderEpisodes.watchedTime;

            // The bar's parent supplies the full width of which the watched bar is a fraction.
            final View parentView = (View) watchedTime.getParent();

            final FollowMeListDataModel.FollowMeData mFollowMeData = episode.getFollowmeData();
            if (mFollowMeData != null) {
                // With follow-me data the progress block is shown and sized; without it the block
                // is hidden.
                convertView.findViewById(R.id.rl_remaining_time).setVisibility(View.VISIBLE);
                // Size the watched bar once the parent has been laid out
                parentView.post(() -> {
                    // A percent of "40" with a parent 500 px wide gives a ratio of 0.4 and a
                    // watched bar 200 px wide.
                    int wholeWidth = parentView.getWidth();
                    final float watchedRatio;
                    try {
                        watchedRatio = Float.parseFloat(mFollowMeData.getPercent()) / 100f;
                    } catch (final Exception e) {
                        // Debug.
                        e.printStackTrace();
                        // An unparseable percent leaves the bar at its previous width, which on a
                        // recycled row may be another episode's.
                        return;
                    }
                    RelativeLayout.LayoutParams watchedTimeParams = (RelativeLayout.LayoutParams) watchedTime.getLayoutParams();
                    watchedTimeParams.width = (int) (watchedRatio * wholeWidth);
                    watchedTime.setLayoutParams(watchedTimeParams);
                });

                // The remaining-time label needs both duration and time.
                if (mFollowMeData.getDuration() != null && mFollowMeData.getTime() != null) {
                    try {
                        TextView remainingTimeText = convertView.findViewById(R.id.tv_remaining_time);
                        // Integer division truncates: duration 3000 and time 1250 give 1750 / 60 =
                        // 29. A non-numeric value throws, is caught, and leaves the label as it
                        // was.
                        int remainingTime = (Integer.valueOf(mFollowMeData.getDuration()) - Integer.valueOf(mFollowMeData.getTime())) / 60;

                        // A result of 0, meaning the two are less than 60 apart, hides the label
                        // and clears its text.
                        if (remainingTime == 0) {
                            remainingTimeText.setVisibility(View.GONE);
                            remainingTimeText.setText(null);
                        } else {
                            remainingTimeText.setVisibility(View.VISIBLE);
                            remainingTimeText.setText(mContext.getString(R.string.label_remaining_time, remainingTime));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                convertView.findViewById(R.id.rl_remaining_time).setVisibility(View.GONE);
            }

            // The detail hint is hidden while the group is open and shown while it is closed;
            // onGroupExpanded and onGroupCollapsed repeat this on the visible row.
            if (isExpanded) {
                convertView.findViewById(R.id.txtDetail).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.txtDetail).setVisibility(View.VISIBLE);
            }

            final String episodeNumber = this.mContext.getString(R.string.label_episode_number, String.valueOf(episode.getEpisodeNo()));

            holderEpisodes.textViewEpisodeNumber.setText(episodeNumber);
            holderEpisodes.textViewEpisodeName.setText(episodeText);

            // The position in the tag is read back on click to record the expanded group.
            holderEpisodes.btnPlay.setTag(groupPosition);
            holderEpisodes.btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to LoginWebActivity and nothing else happens.
                    if (!Helper.isUserLogin(mContext)) {
                        Intent mIntent = LoginWebActivity.newInstance(mContext);
                        mContext.startActivity(mIntent);
                        return;
                    }
                    // The display name is the regional title, followed by the original in
                    // parentheses when the two differ after trimming, giving "Regional( Original
                    // )".
                    mediaName = episode.getTitleRegional();
                    if (!episode.getTitleRegional().trim().equals(episode.getTitleOriginal().trim())) {
                        mediaName += "( " + episode.getTitleOriginal() + " )";
                    }

                    // Collapses the previously expanded group and records this one as last
                    // expanded; this group itself isn't expanded here.
                    mListview.collapseGroup(lastExpandedGroupPosition);
                    lastExpandedGroupPosition = (Integer) holderEpisodes.btnPlay.getTag();

                    // Fast path: mEntitlement already belongs to this episode, so the version
                    // sheet opens without a request.
                    if (mEntitlement != null && (mEntitlement.getProductId().equals(episode.getProductId()))) {
                        final VersionFragmentData mData = new VersionFragmentData();
                        mData.setActionType(Enums.ProductActionType.PLAY);

                        // The action becomes OFFER when the first version has at least one offer;
                        // otherwise it stays PLAY and a play event is sent.
                        if (mEntitlement.getVersions() != null && mEntitlement.getVersions().size() > 0 && mEntitlement.getVersions().get(0).getVersionOffers() != null && mEntitlement.getVersions().get(0).getVersionOffers().size() > 0) {
                            mData.setActionType(Enums.ProductActionType.OFFER);
                        } else {
                            // With a season id set, the event carries the entitlement's original
                            // title, the season number followed by the fixed text ".sezon", the
                            // episode title and vod_episode; without one it carries mediaName and
                            // vod_movie.
                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent((mSeasonId != null ? mEntitlement.getTitleOriginal() : mediaName), null, (mSeasonId != null ? String.valueOf(episode.getSeasonNo()) + ".sezon" : null), (mSeasonId != null ? episode.getTitleRegional() : null), null, mEntitlement.getProductId(), (mSeasonId == null ? "vod_movie" : "vod_episode"), null, null, "play", null, "content_detail");
                        }

                        // The sheet receives the version list, product id, season id, display
                        // name, poster, deeplink and key times.
                        mData.setFragment(mFragment);
                        mData.setVersionList(mEntitlement.getVersions());
                        mData.setProductId(mEntitlement.getProductId());
                        mData.setSeasonId(mSeasonId);
                        mData.setMediaName(mediaName);
                        mData.setPosterUrl(episode.getPosterUrl());
                        mData.setSharingUrl(episode.getDeeplink());
                        mData.setKeyTimes(episode.getKeyTimes());

                        // The boolean flags volume products: it is true when the episode's type
                        // code equals ProductType.VOLUME's code.
                        mVersionBottomFragment = new VersionBottomFragment(mData, mContext, episode.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
                        mVersionBottomFragment.show(mFragmentManager, "Dialog");

                    } else {
                        // The progress dialog stays up until the entitlement request returns; an
                        // error closes it and is shown as a long toast.
                        final ProgressDialog dialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));
                        // Slow path: fetches the entitlement, then builds the same sheet from the
                        // response.
                        ProductsFetcher fetcher = new ProductsFetcher();
                        fetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                            @Override
                            public void onProductsRetrieved(Object response) {
                                Helper.hideProgress(dialog);
                                EntitlementDataObject mResultObject = (EntitlementDataObject) response;

                                // The response is cached under the episode's product id and kept
                                // in mEntitlement, so a second tap on the same episode takes the
                                // fast path unless a child bind clears it first.
                                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(episode.getProductId(), mResultObject);
                                mEntitlement = mResultObject;

                                final VersionFragmentData mData = new VersionFragmentData();
                                mData.setActionType(Enums.ProductActionType.PLAY);

                                if (mEntitlement.getVersions() != null && mEntitlement.getVersions().size() > 0 && mEntitlement.getVersions().get(0).getVersionOffers() != null && mEntitlement.getVersions().get(0).getVersionOffers().size() > 0) {
                                    mData.setActionType(Enums.ProductActionType.OFFER);
                                } else {
                                    DynamicObsalioPlayEvent.setBcObsalioPlayEvent((mSeasonId != null ? mEntitlement.getTitleOriginal() : mediaName), null, (mSeasonId != null ? String.valueOf(episode.getSeasonNo()) + ".sezon" : null), (mSeasonId != null ? episode.getTitleRegional() : null), null, mEntitlement.getProductId(), (mSeasonId == null ? "vod_movie" : "vod_episode"), null, null, "play", null, "content_detail");
                                }

                                mData.setFragment(mFragment);
                                mData.setVersionList(mResultObject.getVersions());
                                mData.setProductId(mEntitlement.getProductId());
                                mData.setSeasonId(mSeasonId);
                                mData.setMediaName(mediaName);
                                mData.setPosterUrl(episode.getPosterUrl());
                                mData.setSharingUrl(episode.getDeeplink());
                                mData.setKeyTimes(episode.getKeyTimes());

                                mVersionBottomFragment = new VersionBottomFragment(mData, mContext, episode.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
                                mVersionBottomFragment.show(mFragmentManager, "Dialog");
                            }

                            @Override
                            public void onError(String error) {
                                Helper.hideProgress(dialog);
                                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                            }
                        }, mContext, episode.getProductId());
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Looks the child up through the group's product id; a missing key throws.
            final Products child = (Products) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_of_release_child, null);
            }

            currentChildView = convertView;
            final TextView txtListChild = convertView.findViewById(R.id.txtEpisodoSummary);
            prgsDetail = (ProgressBar) convertView.findViewById(R.id.prgsDetail);
            // The row is tagged with the child's product id.
            convertView.setTag(child.getProductId());
            // Binding a child also overwrites mediaName, so its value depends on the last bound
            // child or tapped episode.
            mediaName = child.getTitleRegional();
            if (!child.getTitleRegional().trim().equals(child.getTitleOriginal().trim())) {
                mediaName += "( " + child.getTitleOriginal() + " )";
            }
            // The text is cleared and the spinner shown until the detail request answers.
            txtListChild.setText("");
            // Dropping the cached entitlement means a play tap made before checkEntitlement
            // returns goes through the request path.
            mEntitlement = null;
            prgsDetail.setVisibility(ProgressBar.VISIBLE);
            // Two independent requests start on every child bind, one for detail and one for
            // entitlement; their callbacks can arrive in either order.
            getProductByIdNew(child.getProductId(), txtListChild);

            checkEntitlement(child.getProductId());

            return convertView;
        }

        /**
         * Fetches the detail for productId in mCatId and puts its long description into the given
         * text view. The spinner is hidden on success with a non-null detail and on error.
         */
        public void getProductByIdNew(String productId, final TextView txtListChild) {
            ProductsFetcher fetcher = new ProductsFetcher();
            fetcher.getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(ProductDetailModel.ProductDetail itemNew) {
                    if (itemNew != null) {
                        txtListChild.setText(itemNew.getLongDescription());
                        prgsDetail.setVisibility(ProgressBar.GONE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0, Helper.CalculatePixel(mContext, 38), 2.0f);
                        params.setMargins(30, 0, 0, 0); // left, top, right, bottom
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                }

                @Override
                public void onError(String error) {
                    prgsDetail.setVisibility(ProgressBar.GONE);
                }
            }, mContext, productId, mCatId);
        }

        /**
         * Requests the entitlement and, on success, stores it in mEntitlement and in the shared
         * cache under productId. On error it shows a message only while the Activity isn't
         * finishing, so mContext must be an Activity.
         */
        public void checkEntitlement(String productId) {
            checkEntitlement = true;
            ProductsFetcher fetcher = new ProductsFetcher();
            fetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object response) {
                    checkEntitlement = false;
                    mEntitlement = (EntitlementDataObject) response;
                    CacheManagerServiceData.getInstance().getProductEntitlemenData().put(productId, mEntitlement);
                }

                @Override
                public void onError(String error) {
                    checkEntitlement = false;
                    if (!((Activity) mContext).isFinishing())
                        Helper.showMessageInfo(mContext, error).show();
                }
            }, mContext, productId);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children aren't selectable, so taps on them don't produce child-click events.
            return false;
        }

        /**
         * Called by the list when a group opens. A different previously expanded group is
         * collapsed before the new index is recorded; since the index starts at 0, opening group 3
         * first collapses group 0, which does nothing if it is closed.
         */
        @Override
        public void onGroupExpanded(int groupPosition) {
            if (groupPosition != this.lastExpandedGroupPosition) {
                this.mListview.collapseGroup(this.lastExpandedGroupPosition);
            }
            super.onGroupExpanded(groupPosition);
            this.lastExpandedGroupPosition = groupPosition;

            // If the group's row is on screen, its detail hint is hidden; an off-screen group has
            // no view and is skipped.
            View mGroupView = getGroupView(mListview, groupPosition);

            if (mGroupView != null) {
                View mView = mGroupView.findViewById(R.id.txtDetail);

                if (mView != null)
                    mView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the detail hint again on the collapsed group's visible row.
         */
        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);

            View mGroupView = getGroupView(mListview, groupPosition);

            if (mGroupView != null) {
                View mView = mGroupView.findViewById(R.id.txtDetail);

                if (mView != null)
                    mView.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Maps a group index to its visible row: packed group position, then flat position, minus
         * the first visible position, so flat position 7 with first visible 4 gives child 3. An
         * index outside the laid-out children makes getChildAt return null.
         */
        public View getGroupView(ExpandableListView listView, int groupPosition) {
            long pos = ExpandableListView.getPackedPositionForGroup(groupPosition);
            int flatPos = listView.getFlatListPosition(pos);
            return listView.getChildAt(flatPos
                    - listView.getFirstVisiblePosition());
        }

        /**
         * After a purchase, checks the entitlement again for the group last expanded, then updates
         * the version sheet already on show. mVersionBottomFragment must have been set by an
         * earlier play tap.
         */
        public void sellingCompleted(String productId) {
            dialog = Helper.showProgressDialog(
                    mContext, mContext.getResources().getString(R.string.info_processing));
            // The episode is chosen by lastExpandedGroupPosition, which a play tap sets.
            Products episode = mlistDataHeader.get(lastExpandedGroupPosition);

            ProductsFetcher fetcher = new ProductsFetcher();
            fetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object response) {
                    Helper.hideProgress(dialog);
                    mEntitlement = (EntitlementDataObject) response;
                    // Only a response with versions updates the cache, the sheet and the list;
                    // otherwise only the dialog closes.
                    if (mEntitlement.getVersions() != null) {
                        CacheManagerServiceData.getInstance().getProductEntitlemenData().put(episode.getProductId(), mEntitlement);
                        mVersionBottomFragment.setVersionList(mEntitlement.getVersions());
                        notifyDataSetChanged();
                        // A no-argument Handler posts to the current thread's Looper; after 1000
                        // ms the sheet carries on with its selectedVersionIndex.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVersionBottomFragment.moveForwardAfterSelling(mVersionBottomFragment.selectedVersionIndex);
                            }
                        }, 1000);

                    }
                }

                @Override
                public void onError(String error) {
                    Helper.hideProgress(dialog);
                }
            }, mContext, episode.getProductId());
        }

        /**
         * @param mCatId the mCatId to set
         */
        public void setCatId(String mCatId) {
            // Affects only detail fetches made after this call.
            this.mCatId = mCatId;
        }
    }

    /**
     * Holder for SeasonsAdapterNew group rows.
     */
    public class HolderEpisodesGroup {
        public ImageView btnPlay;
        public View remainingTime;
        public TextView textViewEpisodeName;
        public TextView textViewEpisodeNumber;
        public View watchedTime;
    }

    /**
     * Holder for the episode and recording rows of the player and PVR adapters; selectedPrevious
     * is written by PVRProductAdapterOnPlayer.
     */
    public class HolderEpisodes {
        public LinearLayout episodeButtons;
        public ImageView btnInfo;
        public ImageView btnDelete;
        public TextViewRoboto episodeName;
        public View watchedTime, remainingTime;
        public RelativeLayout releaseField;
        public Integer selectedPrevious, selectedCurrent;
    }

    public class HolderSeasons {
        public ImageButton btnDelete;
        public ImageView btnInfo;
        public LinearLayout episodeButtons;
        public RelativeLayout episodeButtons2;
        public TextViewRoboto episodeName;
        public View remainingTime;
        public Integer selectedPrevious;
        public View watchedTime;
    }

    /**
     * Episode list on the player, over Products. It shows titles, draws the selected episode in a
     * highlight colour, and shows a progress bar; its info button is wired but hidden.
     */
    public class SeasonsAdapterOnPlayerNew extends BaseAdapter {

        public HolderEpisodes holderEpisodes;
        public String strParentName, mediaName;
        /**
         * Item of the latest bind, reassigned on each getView.
         */
        public Products item;
        /**
         * Starts as "-1", so no row is highlighted until setSelectedProductId runs, unless a
         * product's id is itself "-1".
         */
        private String selectedProductId = "-1";
        private int shownIndex = -1;
        /**
         * Its own list, which hides the enclosing adapter's mItems, so this adapter never touches
         * that field.
         */
        private List<Products> mItems;

        public SeasonsAdapterOnPlayerNew(Context context, List<Products> menuList, String parentName) {
            mContext = context;
            this.mItems = menuList;
            this.strParentName = parentName;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedProductId(String selectedId) {
            selectedProductId = selectedId;
        }

        public String getSelectedProductId() {
            return selectedProductId;
        }

        public void setShownIndex(int shownIndex) {
            this.shownIndex = shownIndex;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            item = mItems.get(position);

            if (convertView == null) {
                holderEpisodes = new HolderEpisodes();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_episode_list_onplayer_new, parent, false);
                holderEpisodes.episodeName = (TextViewRoboto) convertView.findViewById(R.id.txtEpisodeName);
                holderEpisodes.episodeButtons = (LinearLayout) convertView.findViewById(R.id.episodebuttons);
                holderEpisodes.btnInfo = (ImageView) convertView.findViewById(R.id.imgButtonEpisodeInfo);

                holderEpisodes.watchedTime = convertView.findViewById(R.id.watchedTime);
                holderEpisodes.remainingTime = convertView.findViewById(R.id.remainingTime);

                convertView.setTag(holderEpisodes);
            } else {
                holderEpisodes = (HolderEpisodes) convertView.getTag();
            }

            holderEpisodes.episodeName.setText(item.getTitleOriginal());
            // Reset to the default colour first, so a recycled row loses a previous highlight.
            holderEpisodes.episodeName.setTextColor(mContext.getResources().getColor(R.color.pragramme_item_text_default_color));
            // Highlight the currently selected product
            if (selectedProductId.equals(item.getProductId()))
                holderEpisodes.episodeName.setTextColor(mContext.getResources().getColor(R.color.Red_ActionBar));

            // Stores the position; the click handler parses it back from the tag and reads that
            // item's long description.
            holderEpisodes.btnInfo.setTag(position);
            holderEpisodes.btnInfo.setFocusable(false);
            holderEpisodes.btnInfo.setFocusableInTouchMode(false);
            holderEpisodes.btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    final String message = mItems.get(position).getLongDescription();

                    new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.str_info))
                            .setIcon(mContext.getResources().getDrawable(R.drawable.ic_action_about))
                            .setMessage(message).setPositiveButton(mContext.getString(R.string.btn_close),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Info", message, mContext.getString(R.string.btn_close), null);
                                    dialog.dismiss();
                                }
                            }).show();

                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Info", message);
                }
            });
            // The button is set up and then made invisible on every bind; INVISIBLE keeps its
            // space in the row.
            holderEpisodes.btnInfo.setVisibility(View.INVISIBLE);

            // A percent of "60" gives remaining 40 and watched 60; without follow-me data the bar
            // is empty.
            if (item.getFollowmeData() != null) {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100 - Float.parseFloat(item.getFollowmeData().getPercent());
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = Float.parseFloat(item.getFollowmeData().getPercent());
            } else {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100;
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = 0;
            }

            holderEpisodes.remainingTime.setVisibility (View.VISIBLE);
            holderEpisodes.watchedTime.setVisibility(View.VISIBLE);

            return convertView;
        }
    }

    /**
     * Player episode list over ProductModel items. It writes into the enclosing mItems and builds
     * one row of release buttons per episode inside a strip that stays hidden until shown.
     */
    public class SeasonsAdapterOnPlayer extends BaseAdapter {

        public HolderEpisodes holderEpisodes;
        public String strParentName, mediaName;
        public ProductModel item;
        private String selectedProductId = "-1";
        private int shownIndex = -1;

        public LinearLayout lnrShownRelease;
        public Animation right_to_left, left_to_right;

        public SeasonsAdapterOnPlayer(Context context, List<ProductModel> menuList, String parentName) {
            mContext = context;
            mItems = menuList;
            this.strParentName = parentName;
            // Loaded once here and reused for every show and hide.
            right_to_left = AnimationUtils.loadAnimation(mContext, R.anim.buttons_from_right_to_left);
            left_to_right = AnimationUtils.loadAnimation(mContext, R.anim.buttons_from_left_to_right);
        }

        /** Shows the given release strip and remembers it, as PVRProductAdapterOnPlayer does. */
        public void doVisibleReleaseButtons(LinearLayout currentvisibleRlsButtons, int position) {
            lnrShownRelease = currentvisibleRlsButtons;
            lnrShownRelease.setVisibility(View.VISIBLE);
            lnrShownRelease.startAnimation(right_to_left);
        }

        /**
         * Hides the shown strip with the left-to-right animation, forgets it and resets shownIndex
         * to -1; it does nothing when no strip is shown.
         */
        public void doInvisiblePreviousReleaseButtons() {
            if (lnrShownRelease != null) {
                lnrShownRelease.setVisibility(View.GONE);
                lnrShownRelease.startAnimation(left_to_right);
                lnrShownRelease = null;
                setShownIndex(-1);
            }
        }

        /**
         * Same as doInvisiblePreviousReleaseButtons, but without animation.
         */
        public void resetReleaseButtons() {
            if (lnrShownRelease != null) {
                lnrShownRelease.setVisibility(View.GONE);
                lnrShownRelease = null;
                setShownIndex(-1);
            }
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedProductId(String selectedId) {
            selectedProductId = selectedId;
        }

        public String getSelectedProductId() {
            return selectedProductId;
        }

        public void setShownIndex(int shownIndex) {
            this.shownIndex = shownIndex;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            item = mItems.get(position);

            if (convertView == null) {
                holderEpisodes = new HolderEpisodes();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_episode_list_onplayer, parent, false);
                holderEpisodes.episodeName = (TextViewRoboto) convertView.findViewById(R.id.txtEpisodeName);
                holderEpisodes.episodeButtons = (LinearLayout) convertView.findViewById(R.id.episodebuttons);
                holderEpisodes.btnInfo = (ImageView) convertView.findViewById(R.id.imgButtonEpisodeInfo);
                holderEpisodes.releaseField = (RelativeLayout) convertView.findViewById(R.id.rlt_ReleaseField);

                holderEpisodes.watchedTime = convertView.findViewById(R.id.watchedTime);
                holderEpisodes.remainingTime = convertView.findViewById(R.id.remainingTime);

                convertView.setTag(holderEpisodes);
            } else {
                holderEpisodes = (HolderEpisodes) convertView.getTag();
            }

            holderEpisodes.episodeName.setText(item.getTitleOriginal());
            holderEpisodes.episodeName.setTextColor(mContext.getResources().getColor(R.color.pragramme_item_text_default_color));
            // Highlight the currently selected product
            if (selectedProductId.equals(item.getProductId()))
                holderEpisodes.episodeName.setTextColor(mContext.getResources().getColor(R.color.Red_ActionBar));

            // The strip starts hidden on every bind.
            holderEpisodes.episodeButtons.setVisibility(View.GONE);
            // Every release button reuses this one LinearLayout.LayoutParams object taken from the
            // release field.
            final LinearLayout.LayoutParams releaseLayoutParams = (LinearLayout.LayoutParams) holderEpisodes.releaseField.getLayoutParams();
            // Recycled rows still hold the previous episode's buttons, so they are removed before
            // new ones are added.
            holderEpisodes.episodeButtons.removeAllViews();
            if (item.getRelease() != null && item.getRelease().size() > 0) {

                for (ProductReleaseModel release : item.getRelease()) {

                    final TextViewRoboto button = new TextViewRoboto(mContext);
                    button.setLayoutParams(releaseLayoutParams);
                    button.setText(release.getButtonText());
                    // The default tag holds the release id, and the Tag_Id key holds the row
                    // position that the click reads back.
                    button.setTag(release.getReleaseId());
                    button.setVisibility(View.VISIBLE);
                    button.setBackgroundResource(R.drawable.red_buttons_theme_btn_default_holo_light);

                    holderEpisodes.episodeButtons.addView(button);

                    button.setTag(R.id.Tag_Id, position);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click finds its item through the stored position and builds
                            // mediaName as elsewhere, giving "Regional( Original )" when the
                            // titles differ.
                            int position = (Integer) v.getTag(R.id.Tag_Id);
                            final ProductModel item = mItems.get(position);
                            mediaName = item.getTitleRegional();
                            if (!item.getTitleRegional().trim().equals(item.getTitleOriginal().trim())) {
                                mediaName += "( " + item.getTitleOriginal() + " )";
                            }
                        }
                    });
                }
            }

            holderEpisodes.btnInfo.setTag(item.getLongDescription());
            holderEpisodes.btnInfo.setFocusable(false);
            holderEpisodes.btnInfo.setFocusableInTouchMode(false);
            holderEpisodes.btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Uses getWatchingPercentage instead of follow-me data: "80" gives remaining 20 and
            // watched 80, and null means an empty bar.
            if (item.getWatchingPercentage() != null) {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100 - Float.parseFloat(item.getWatchingPercentage());
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = Float.parseFloat(item.getWatchingPercentage());
            } else {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100;
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = 0;
            }

            holderEpisodes.remainingTime.setVisibility (View.VISIBLE);
            holderEpisodes.watchedTime.setVisibility(View.VISIBLE);

            return convertView;
        }

    }

    /**
     * PVR recordings on the player. Titles can be highlighted, a hidden release strip is reopened
     * for shownIndex, and each row has an info dialog with analytics.
     */
    public class PVRProductAdapterOnPlayer extends BaseAdapter {

        public HolderEpisodes holderEpisodes;
        public LinearLayout lnrShownRelease;
        public String strParentName, mediaName;
        public Animation right_to_left, left_to_right;
        private String selectedProductId = "-1";
        private int shownIndex = -1;

        public PVRProductAdapterOnPlayer(Context context, List<Products> menuList, String parentName) {
            mContext = context;
            // Writes into the enclosing mProducts and mContext.
            mProducts = menuList;
            this.strParentName = parentName;
            right_to_left = AnimationUtils.loadAnimation(mContext, R.anim.buttons_from_right_to_left);
            left_to_right = AnimationUtils.loadAnimation(mContext, R.anim.buttons_from_left_to_right);
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedProductId(String selectedId) {
            selectedProductId = selectedId;
        }

        public void setShownIndex(int shownIndex) {
            this.shownIndex = shownIndex;
        }

        /**
         * Shows the strip with the right-to-left animation and remembers it. It records the
         * position in the holderEpisodes field, which points at the row bound most recently.
         */
        public void doVisibleReleaseButtons(LinearLayout currentvisibleRlsButtons, int position) {
            lnrShownRelease = currentvisibleRlsButtons;
            lnrShownRelease.setVisibility(View.VISIBLE);
            lnrShownRelease.startAnimation(right_to_left);
            holderEpisodes.selectedPrevious = position;
        }

        /**
         * Hides the remembered strip with animation and clears both it and shownIndex; with
         * nothing shown it does nothing.
         */
        public void doInvisiblePreviousReleaseButtons() {
            if (lnrShownRelease != null) {
                lnrShownRelease.setVisibility(View.GONE);
                lnrShownRelease.startAnimation(left_to_right);
                lnrShownRelease = null;
                setShownIndex(-1);
            }
        }

        public void resetReleaseButtons() {
            if (lnrShownRelease != null) {
                lnrShownRelease.setVisibility(View.GONE);
                lnrShownRelease = null;
                setShownIndex(-1);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Products item = mProducts.get(position);

            if (convertView == null) {
                holderEpisodes = new HolderEpisodes();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_episode_list_onplayer, parent, false);
                holderEpisodes.episodeName = (TextViewRoboto) convertView.findViewById(R.id.txtEpisodeName);
                holderEpisodes.episodeButtons = (LinearLayout) convertView.findViewById(R.id.episodebuttons);
                holderEpisodes.btnInfo = (ImageView) convertView.findViewById(R.id.imgButtonEpisodeInfo);
                holderEpisodes.btnDelete = (ImageView) convertView.findViewById(R.id.imgButtonEpisodeDelete);
                holderEpisodes.releaseField = (RelativeLayout) convertView.findViewById(R.id.rlt_ReleaseField);

                holderEpisodes.watchedTime = convertView.findViewById(R.id.watchedTime);
                holderEpisodes.remainingTime = convertView.findViewById(R.id.remainingTime);

                convertView.setTag(holderEpisodes);
            } else {
                holderEpisodes = (HolderEpisodes) convertView.getTag();
            }

            holderEpisodes.episodeName.setText(item.getTitleOriginal());
            holderEpisodes.episodeName.setTextColor(mContext.getResources().getColor(R.color.pragramme_item_text_default_color));
            // Highlight the currently selected product
            if (selectedProductId.equals(item.getProductId()))
                holderEpisodes.episodeName.setTextColor(mContext.getResources().getColor(R.color.Red_ActionBar));
            holderEpisodes.episodeButtons.setVisibility(View.GONE);

            // If this position was showing its strip, the strip is shown again after the reset
            // above.
            if (shownIndex == position) {
                doVisibleReleaseButtons(holderEpisodes.episodeButtons, position);
            }

            // Same tag-carried description and dialog flow as PvrProductsAdapter, with a different
            // icon.
            holderEpisodes.btnInfo.setTag(item.getLongDescription());
            holderEpisodes.btnInfo.setFocusable(false);
            holderEpisodes.btnInfo.setFocusableInTouchMode(false);
            holderEpisodes.btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String message = (String) v.getTag();
                    new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.str_info))
                            .setIcon(mContext.getResources().getDrawable(R.drawable.ic_action_about))
                            .setMessage(message).setPositiveButton(mContext.getString(R.string.btn_close),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Info", message, mContext.getString(R.string.btn_close), null);
                                    dialog.dismiss();
                                }
                            }).show();

                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Info", message);
                }
            });

            if (item.getFollowmeData() != null) {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100 - Float.parseFloat(item.getFollowmeData().getPercent());
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = Float.parseFloat(item.getFollowmeData().getPercent());
            } else {
                ((LinearLayout.LayoutParams) holderEpisodes.remainingTime.getLayoutParams()).weight = 100;
                ((LinearLayout.LayoutParams) holderEpisodes.watchedTime.getLayoutParams()).weight = 0;
            }

            holderEpisodes.remainingTime.setVisibility (View.VISIBLE);
            holderEpisodes.watchedTime.setVisibility(View.VISIBLE);

            return convertView;
        }

    }

    /**
     * Product list on the detail screen, showing the regional title and a rounded-corner poster
     * loaded with Glide.
     */
    public class ProductDetailListAdapterNew extends BaseAdapter {

        public ProductDetailListAdapterNew(Context context, List<Products> items) {
            mContext = context;
            mItemsNew = items;
            mImageLoader = VolleyRequestApplication.getInstance(mContext).getImageLoader();
        }

        @Override
        public int getCount() {
            return mItemsNew.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemsNew.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Products item = mItemsNew.get(position);

            if (convertView == null) {
                holder = new Holder();
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_product_detail_product_list, parent, false);
                // Fills the base Holder's plain imageViewPoster instead of a NetworkImageView.
                holder.imageViewPoster = (ImageView) convertView.findViewById(R.id.imgProductDetailListPoster);
                holder.productName = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final String IMAGE_URL = ConvertUtils.DecodeUrl(item.getPosterUrl());
            // Glide rounds the corners through RoundedCornersTransformation with radius 10 and
            // margin 0.
            RequestOptions reqOptions = new RequestOptions()
                    .transforms(new RoundedCornersTransformation(10, 0));
            // Loading into the ImageView replaces any earlier Glide request for that view, so a
            // recycled row doesn't receive the old poster.
            Glide.with(mContext)
                    .load(Uri.parse(IMAGE_URL))
                    .apply(reqOptions)
                    .into(holder.imageViewPoster);

            holder.productName.setText(item.getTitleRegional());
            return convertView;
        }
    }
}
