/*
 * Shows one slider poster and, on tap, sends the user to a product detail screen or to a target
 * read from a URL link. newInstance fills the fields. onCreateView restores saved values, wires
 * the tap handler, sends a slider-select event whose direction comes from getSwipeValue, and loads
 * the poster with Glide. URL links go through sendShowCaseDetailPage, which reads one query
 * parameter and hands its value to a product, menu, match, live TV or package handler. The static
 * oldPosition is shared by every instance, so the swipe direction depends on which fragment last
 * called getSwipeValue.
 */
package com.cyneria.iq.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.CustomNetworkImageView;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Action;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsActivity;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractor;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractorImpl;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public final class ShowCaseFragment extends Fragment {
    /**
     * Last position passed to getSwipeValue by any instance; it is public and static, so other
     * code can also read or reset it.
     */
    public static int oldPosition = 0;
    private static final String TAG_LINK = "TAG_LINK";
    private static final String TAG_PICTURE = "TAG_PICTURE";
    private static final String TAG_TITLE = "TAG_TITLE";
    private static final String TAG_TYPE = "TAG_TYPE";
    /**
     * Holds the match-detail request started by openMatchDetail; onDestroy clears it so the
     * response callback does not run after the fragment is destroyed.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String mLink, mTitle;
    private Context mContext;
    /**
     * A type of ShowcaseItemTypeURL makes the tap parse mLink as a URL; any other non-null type
     * treats mLink as a product id.
     */
    private Enums.ShowCaseType mType;
    private String mPosterUrl = "";
    private int position;
    private String referringPage;
    /**
     * Stored as one less than the value given to newInstance and compared with positions in
     * getSwipeValue.
     */
    private int bigPosition = 0;
    private boolean isImageFitScreen = true;

    /**
     * The framework recreates the fragment through this constructor, so only the four values
     * restored in onCreateView come back; position, referringPage, isImageFitScreen and
     * bigPosition keep their field defaults (0, null, true, 0).
     */
    public ShowCaseFragment() {

    }

    public static ShowCaseFragment newInstance(String picture, String title, Enums.ShowCaseType type, String link
            , int position, boolean isImageFitScreen, String referringPage, int bigPosition) {
        // Values are written straight into the fields rather than into an arguments bundle, so
        // they last only as long as this instance.
        ShowCaseFragment f = new ShowCaseFragment();
        f.mPosterUrl = picture;
        f.mLink = link;
        f.mTitle = title;
        f.mType = type;
        f.position = position;
        f.referringPage = referringPage;
        f.isImageFitScreen = isImageFitScreen;
        // For example, a bigPosition argument of 5 is stored as 4.
        f.bigPosition = bigPosition - 1;
        return f;
    }

    /**
     * The poster URL, link, title and type are saved. Position and the other fields come only
     * from newInstance.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(TAG_PICTURE, mPosterUrl);
        outState.putString(TAG_LINK, mLink);
        outState.putString(TAG_TITLE, mTitle);
        outState.putSerializable(TAG_TYPE, mType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // clear disposes pending subscriptions while leaving the container usable.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate layout
        View v = inflater.inflate(R.layout.gallery_image_container, container, false);

        // The progress bar is hidden at once, and nothing else in this class shows it again.
        final ProgressBar progressBar = v.findViewById(R.id.prgsShowCase);
        final ImageView appPoster = v.findViewById(R.id.galleryImageView);
        final CustomNetworkImageView appPosterBlur = v.findViewById(R.id.galleryImageViewBlur);
        progressBar.setVisibility(View.INVISIBLE);
        // The inflater's context is kept for the tap handler and the navigation methods, which all
        // start activities with it.
        mContext = inflater.getContext();

        // The restored values replace those set by newInstance, so a recreated fragment loads the
        // saved poster, link, title and type.
        if (savedInstanceState != null) {
            mPosterUrl = savedInstanceState.getString(TAG_PICTURE);
            mLink = savedInstanceState.getString(TAG_LINK);
            mTitle = savedInstanceState.getString(TAG_TITLE);
            mType = (Enums.ShowCaseType) savedInstanceState.getSerializable(TAG_TYPE);
        }
        appPoster.setOnClickListener(view -> {

            // Taps do nothing when the type or link is missing or when the link contains '#'.
            if (mType != null && mLink != null && !mLink.contains("#")) {

                Helper.sendAnalyticsEvent(mContext, "Showcase", "Click", mTitle, "0");
                MenuCategoriesModel menu = new MenuCategoriesModel();
                menu.setSeltanorCg("Headline");
                menu.setTitle("Headline");
                // Before navigating, the global selected menu becomes a "Headline" model and the
                // submenu is reset to an empty model.
                GlobalState.getInstance().setSelectedMenuItem(menu);
                GlobalState.getInstance().setSelectedSubmenuItem(new MenuCategoriesModel());
                if (mType.equals(Enums.ShowCaseType.ShowcaseItemTypeURL)) {
                    // The link is decoded by ConvertUtils.DecodeUrl before parsing, so its query
                    // parameters can be read.
                    sendShowCaseDetailPage(Uri.parse(ConvertUtils.DecodeUrl(mLink)));
                } else {
                    final Intent productDetailIntent = new Intent(mContext, ProductDetailActivity.class);
                    final Bundle extras = new Bundle();
                    // The raw link is passed as the product id, with category "0" and product type
                    // "1".
                    extras.putString("com.cyneria.iq.extra_selected_productid", mLink);
                    extras.putString("com.cyneria.iq.extra_selected_product_categoryid", "0");
                    extras.putString("com.cyneria.iq.extra_selected_producttype", "1");
                    productDetailIntent.putExtras(extras);
                    mContext.startActivity(productDetailIntent);
                }
                // Both click events are sent after navigation starts, even when
                // sendShowCaseDetailPage finds no known parameter and opens nothing.
                sendAnalyticsEventForClick();
                FirebaseAnalyticsEvents.sendSliderClickEvent(getContext(),"slider/top",position,mTitle,null,mLink);
            }
        });

        // Sent each time the view is created; calling getSwipeValue also overwrites the shared
        // oldPosition.
        FirebaseAnalyticsEvents.sendSliderSelectEvent(getContext(),"slider/top",position, getSwipeValue(position),mTitle,null,mLink);

        // The blur view is used only on API 17 or later; on older versions it is turned off and
        // removed from layout.
        if (Helper.getAndroidVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            appPosterBlur.canImageBlur = true;
        } else {
            appPosterBlur.canImageBlur = false;
            appPosterBlur.setVisibility(View.GONE);
        }

        appPosterBlur.setResponseObserver(new CustomNetworkImageView.ResponseObserver() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // Once the blurred image loads and has a drawable, it is made slightly
                // transparent.
                if (appPosterBlur.getDrawable() != null) {
                    appPosterBlur.setAlpha(0.9f);
                }
            }
        });

        // FIT_XY stretches the poster to the view and ignores its aspect ratio; CENTER_CROP fills
        // the view and trims the overflowing edges.
        if (isImageFitScreen)
            appPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        else
            appPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);

        /* Uri Check */
        try {
            // Parsing checks the URL syntax; toASCIIString percent-encodes any non-ASCII
            // characters before Glide loads the URL.
            URI uri = new URI(mPosterUrl);
            Glide.with(this).load(uri.toASCIIString()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(appPoster);
        } catch (URISyntaxException e) {
            // A URL that fails parsing is decoded with ConvertUtils.DecodeUrl and loaded as is,
            // with the same caching.
            Glide.with(this).load(ConvertUtils.DecodeUrl(mPosterUrl)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(appPoster);
        }

        return v;
    }

    /**
     * Only the first parameter present is used, in the order pid, cid, mid, chid, package, and its
     * value is trimmed. For example "?cid=SPOR&pid=12" opens product 12. A link with none of them
     * does nothing.
     */
    private void sendShowCaseDetailPage(Uri linkUri) {
        if (linkUri.getQueryParameter("pid") != null) {
            openProductDetail(linkUri.getQueryParameter("pid").trim());
        } else if (linkUri.getQueryParameter("cid") != null) {
            openScreen(linkUri.getQueryParameter("cid").trim());
        } else if (linkUri.getQueryParameter("mid") != null) {
            openMatchDetail(linkUri.getQueryParameter("mid").trim());
        } else if (linkUri.getQueryParameter("chid") != null) {
            openLiveTv(linkUri.getQueryParameter("chid").trim());
        } else if (linkUri.getQueryParameter("package") != null) {
            openPackages(linkUri.getQueryParameter("package").trim());
        }
    }

    private void openLiveTv(String channelId) {
    }

    /**
     * The category starts as a banner and is marked home when the host is HomeActivity, otherwise
     * menu.
     */
    private void sendAnalyticsEventForClick() {
        Category.Builder categoryBuilder = Category.get()
                .banner();

        if (getActivity() instanceof HomeActivity) {
            categoryBuilder.home();
        } else {
            categoryBuilder.menu();
        }

        Category category = categoryBuilder.build();
        // The click event carries this slide's position, title and link.
        Event event = Interface.SLIDER.create(category, Action.click.name(), position, mTitle, null, mLink);
        AnalyticsManager.getInstance().sendEvent(event);
    }


    /**
     * Works only when cached initial data exists. The link is appended to the cached OTT packages
     * URL and opened in the subscription page, but only for logged-out users or OTT users;
     * logged-in users of other types see no action.
     */
    private void openPackages(String link) {
        InitialDataModel.InitialResponse initiliazeValues =
                CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();
        if (null != initiliazeValues) {
            // The user segment is read from preferences; without one the user is treated as not
            // OTT.
            User userData = Helper.getPrefObject(mContext, "com.cyneria.iq.user_segment_data", User.class);
            boolean isOttUser = false;
            if (userData != null) {
                if (UserType.get(userData.getUserType()).equals(UserType.OTT)) {
                    isOttUser = true;
                }
            }
            if (!Helper.isUserLogin(mContext) || isOttUser) {
                startActivity(CardSubscribeActivity.newInstance(mContext, initiliazeValues.getInitValues()
                        .getOttPackagesUrl() + link));
            }

        }
    }

    private void openProductDetail(String pid) {

        // The product is fetched by id with category "0". On success the detail screen opens with
        // the product's own id and type and is flagged as an external call; a null product goes to
        // onError with an empty message, which is posted through ActionManager.
        new ProductsFetcher().getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(ProductDetailModel.ProductDetail products) {
                if (products == null) {
                    onError("");
                    return;
                }
                GlobalState.getInstance().setSelectedMenuItem(GlobalState.getInstance().getSelectedMenuItem());
                GlobalState.getInstance().setSelectedSubmenuItem(GlobalState.getInstance().getSelectedSubmenuItem());
                final Intent productDetailIntent = new Intent(mContext, ProductDetailActivity.class);
                final Bundle extras = new Bundle();
                extras.putString("com.cyneria.iq.extra_selected_productid", products.getProductId());
                extras.putString("com.cyneria.iq.extra_selected_product_categoryid", "0");
                extras.putString("com.cyneria.iq.extra_selected_producttype", products.getProductType());
                extras.putBoolean("com.cyneria.iq.is_external_call", true);
                productDetailIntent.putExtras(extras);
                mContext.startActivity(productDetailIntent);
            }

            @Override
            public void onError(String errorMessage) {
                ActionManager.getInstance().postMessage(errorMessage);
            }
        }, mContext, pid, "0");


    }

    /**
     * cId is a slash-separated path whose first segment is matched against each top-level menu's
     * search term. One segment, or a second segment of "TUMU", opens the menu itself; for example
     * "SPOR" opens LiveSportsActivity. With two segments the full cId is matched against submenu
     * search terms, and with more segments against the submenus' module category ids. Any
     * unmatched path ends in the login or home branch at the bottom.
     */
    private void openScreen(String cId) {
        List<MenuListItem> menuData = CacheManagerServiceData.getInstance().getMenuItemListFromCache();
        // An empty cId skips all matching and ends in the final branch, which opens HomeActivity.
        if (!cId.isEmpty()) {
            String[] temp = cId.split("/");
            if (temp.length > 0) {
                String catId = temp[0];
                // The underscore form used in links is mapped to the spaced form that the search
                // terms are compared with.
                if (catId.equals("CANLI_TV")) {
                    catId = "CANLI TV";
                }
                for (MenuListItem menuLevel1 : menuData) {

                    if (menuLevel1.getSearchTerm().equals(catId)) {
                        if (temp.length == 1 || (temp.length == 2 && temp[1].equals("TUMU"))) {
                            Intent intent = null;
                            if (catId.equals("CANLI TV")) {
                                intent = new Intent(mContext, LiveTvChannelsActivity.class);
                            } else if (catId.equals("SPOR")) {
                                intent = new Intent(mContext, LiveSportsActivity.class);
                            } else {
                                // Menus other than live TV and sports open the generic menu detail
                                // screen with the menu item attached.
                                intent = new Intent(mContext, MenuDetailActivity.class);
                            }
                            intent.putExtra("TAG_EXTRA_MENU_ITEM", menuLevel1);
                            startActivity(intent);
                            return;
                        }
                        for (MenuListItem subMenuItem : menuLevel1.getSubMenu()) {
                            if (temp.length == 2) {
                                // A two-segment path must equal the submenu's own search term; for
                                // example "FILM/ABC" opens PackageDetailActivity with that
                                // submenu's index in the parent's list.
                                if (subMenuItem.getSearchTerm().equals(cId)) {
                                    Intent intent = new Intent(mContext, PackageDetailActivity.class);
                                    intent.putExtra("TAG_EXTRA_PACKAGE_ID", menuLevel1.getId());
                                    intent.putExtra("TAG_EXTRA_PACKAGE_NAME", menuLevel1.getTitle());
                                    intent.putExtra("TAG_EXTRA_MENU_ITEM", menuLevel1);
                                    intent.putExtra("TAG_EXTRA_SUB_MENU_ITEM_POS",
                                            menuLevel1.getSubMenu().indexOf(subMenuItem));
                                    startActivity(intent);
                                    return;
                                }
                            } else {
                                // Paths of three or more segments are compared whole against each
                                // module category id inside the submenus.
                                List<ModuleListItem> modulesList = subMenuItem.getModuleList();
                                int moduleListSize = modulesList.size();
                                for (int j = 0; j < moduleListSize; j++) {
                                    ModuleListItem modItem = modulesList.get(j);

                                    if (modItem.getCategoryId().equals(cId)) {
                                        Intent intent2 = new Intent(mContext, CategoryDetailActivity.class);
                                        intent2.putExtra("TAG_EXTRA_CATEGORY_ID", modItem.getCategoryId());
                                        intent2.putExtra("TAG_EXTRA_CATEGORY_NAME", modItem.getHeader());
                                        intent2.putExtra("TAG_CONTENT_NO_MESSAGE", modItem.getEmptyContentMessage());
                                        startActivity(intent2);
                                        return;
                                    }
                                }
                            }

                        }
                        // This point is reached only with two or more segments, since a single
                        // segment returns above, so temp[1] exists. The second segment is compared
                        // with the category ids of the top-level menu's own modules.
                        List<ModuleListItem> modulesList = menuLevel1.getModuleList();
                        int moduleListSize = modulesList.size();
                        for (int j = 0; j < moduleListSize; j++) {
                            ModuleListItem modItem = modulesList.get(j);
                            if (modItem.getCategoryId().equals(temp[1])) {
                                Intent intent2 = new Intent(mContext, CategoryDetailActivity.class);
                                intent2.putExtra("TAG_EXTRA_CATEGORY_ID", modItem.getCategoryId());
                                intent2.putExtra("TAG_EXTRA_CATEGORY_NAME", modItem.getHeader());
                                intent2.putExtra("TAG_CONTENT_NO_MESSAGE", modItem.getEmptyContentMessage());
                                startActivity(intent2);
                                return;
                            }
                        }

                    }
                }
            }
        }
        // Reached when no menu entry matched. The keywords "login", "giris" and "giriş", in any
        // case, open the login page for logged-out users; every other case, including a logged-in
        // user sending "login", opens HomeActivity flagged as an external call.
        if (!Helper.isUserLogin(mContext) && (cId.equalsIgnoreCase("login") || cId.equalsIgnoreCase("giris") || cId.equalsIgnoreCase("giri\u015f"))) {
            Intent intent = LoginWebActivity.newInstance(mContext);
            // CLEAR_TOP removes activities above an existing login activity, and NEW_TASK lets it
            // start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("com.cyneria.iq.is_external_call", true);
            startActivity(intent);
        }
    }

    /**
     * Fetches the match and handles the result on the main thread after the base observer has
     * processed it. A null response or empty slider list ends silently. Logged-in users have the
     * first item passed to CheckBlackOut with "PPV" and the referring page; others open
     * MatchDetailActivity with the match id.
     */
    private void openMatchDetail(String matchId) {
        if (matchId != null) {
            LiveSportsInteractor liveSportsInteractor = new LiveSportsInteractorImpl();
            compositeDisposable.add(liveSportsInteractor
                    .getLiveSportDetail(matchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new InterfaceSingleObserver<LiveSportsResponse>(mContext) {
                        @Override
                        public void onResponse(LiveSportsResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                            super.onResponse(response, error);
                            if (response == null) {
                                return;
                            }
                            List<LiveSportsItem> mList = response.getLiveSportsSliderList();
                            if (mList == null || mList.isEmpty()) {
                                return;
                            }
                            if (Helper.isUserLogin(mContext)) {
                                LiveSportsItem item = mList.get(0);
                                CheckBlackOut checkBlackOut = new CheckBlackOut(mContext);
                                checkBlackOut.getLiveEventCdnUrl(ShowCaseFragment.this, item, "PPV", null,
                                        referringPage);
                            } else {
                                Intent intent = new Intent(mContext, MatchDetailActivity.class);
                                intent.putExtra("CMS_CONTENT_ID", matchId);
                                startActivity(intent);
                            }
                        }
                    }));


        }
    }

    /**
     * Always returns "left" or "right", never the empty starting value.
     */
    public String getSwipeValue(int position) {

        String direction = "";

        // Every call overwrites the static oldPosition, which all instances share. Examples: old 0
        // and position 3 gives "left" unless bigPosition is 3 (old becomes 3); old 3 and position
        // 4 gives "left"; old 4 and position 2 gives "left" if bigPosition is 4, otherwise "right".
        if (position >= oldPosition) {
            // Moving forward is "right" only when starting from 0 and landing on bigPosition,
            // which lets a jump from the first slide to bigPosition count as a backward wrap.
            if (oldPosition != 0 || position != bigPosition) {
                direction = "left";
                oldPosition = position;
            } else {
                oldPosition = position;
                direction = "right";
            }
        } else if (oldPosition != bigPosition) {
            direction = "right";
            oldPosition = position;
        } else {
            direction = "left";
            oldPosition = position;
        }
        return direction;
    }
}
