/*
 * Receives external view links, finishes itself and routes each link to the screen its query
 * parameters name. handleIntent first checks whether HomeActivity is the base of a running task;
 * if it is not, the link's action and data go to SplashActivity instead. Otherwise the first
 * present parameter among pid, cid, mid, chid, package and mypackages picks one open method. That
 * method reads the cached menu or initial data or the stored user data, or fetches from the
 * network, before starting the target activity. Both onCreate and onNewIntent go through
 * handleIntent.
 */
package com.cyneria.iq.mobil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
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
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsActivity;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractor;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractorImpl;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.ProfileActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.dynatrace.android.callback.Callback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Handles links from outside the app and forwards them to the matching screen
 */
public class ExternalSourceProductActivity extends AppCompatActivity {

    /**
     * Comes from the reused search-products layout; handleIntent hides it while a view link is
     * processed.
     */
    private TextView TxtSearchHeader;
    private BusyWheel progressSearchProducts;
    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_products);

        mContext = this;
        Toolbar mToolbar = findViewById(R.id.toolbar);


        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        // Relies on getSupportActionBar returning the toolbar just installed by
        // setSupportActionBar.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        TxtSearchHeader = findViewById(R.id.txtvwPageTitle);

        progressSearchProducts = findViewById(R.id.prgsSearchProducts);
        progressSearchProducts.setVisibility(View.VISIBLE);

        // finish() only asks for the activity to close. handleIntent still runs afterwards with
        // the launch intent, and any screen it starts opens on top of the closing activity.
        finish();
        handleIntent(getIntent());

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest link rather than the one the
        // activity was created with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        ActivityManager mng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);


        if(mng != null) {
            boolean isHomeActivityOpen = false;

            // Only the 10 most recent tasks are inspected. The flag becomes true if any of them
            // has HomeActivity as its base activity, compared by canonical class name.
            List<ActivityManager.RunningTaskInfo> taskList = mng.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo itemInfo : taskList) {
                if (itemInfo.baseActivity != null && itemInfo.baseActivity.getClassName().equals(HomeActivity.class.getCanonicalName()))
                    isHomeActivityOpen = true;
            }
            if (isHomeActivityOpen) {
                // An intent whose action is not VIEW skips routing and the activity simply
                // finishes.
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    // search result header will be hidden in this screen
                    TxtSearchHeader.setVisibility(View.INVISIBLE);
                    progressSearchProducts.setVisibility(View.VISIBLE);

                    Uri data = intent.getData();
                    if (data != null) {

                        // Parameters are tested in a fixed order and only the first present one is
                        // used. For example, ?pid=12&cid=3 opens product 12 and ignores cid. Each
                        // value is trimmed before use.
                        if (data.getQueryParameter("pid") != null) {
                            String idVal = data.getQueryParameter("pid");
                            openProductDetail(idVal.trim());
                        } else if (data.getQueryParameter("cid") != null) {
                            String idVal = data.getQueryParameter("cid");
                            openScreen(idVal.trim());
                        } else if (data.getQueryParameter("mid") != null) {
                            String idVal = data.getQueryParameter("mid");
                            openMatchDetail(idVal.trim());
                        } else if (data.getQueryParameter("chid") != null) {
                            String idVal = data.getQueryParameter("chid");
                            openLiveTv(idVal.trim());
                        } else if (data.getQueryParameter("package") != null) {
                            String idVal = data.getQueryParameter("package");
                            openPackages(idVal.trim());
                        } else if (data.getQueryParameter("mypackages") != null) {
                            String idVal = data.getQueryParameter("mypackages");
                            openMyPackages(idVal.trim());
                        }
                    }
                }
                finish();
            } else {
                // HomeActivity is not the base of any inspected task, so nothing is routed here.
                // The same action and data are forwarded to SplashActivity.
                Intent mainActivity = new Intent(ExternalSourceProductActivity.this , SplashActivity.class);
                mainActivity.setAction(intent.getAction());
                mainActivity.setData(intent.getData());
                startActivity(mainActivity);
                finish();
            }
        }
    }

    /**
     * Opens the profile screen with the my-packages query only when cached initial data exists and
     * the user is either logged out or an OTT user.
     */
    private void openMyPackages(String strQuery){
        if (CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse() != null) {

            User user = Helper.getPrefObject(this,"com.cyneria.iq.user_segment_data",User.class);
            boolean isOtt = false;

            // With no stored segment data the user counts as non-OTT.
            if(user != null)
                isOtt = UserType.get(user.getUserType()).equals(UserType.OTT);

            if (!Helper.isUserLogin(this) || isOtt) {
                startActivity(ProfileActivity.newInstance(this, ServiceHelper.QUERY_MY_PACKAGES));
            }
        }
    }

    private void openLiveTv(String strLiveTvId){
        // Empty strings fill the other CDN lookup arguments. The title comes from the submenu item
        // currently selected in GlobalState, and the source is tagged "live_tv".
        new CheckBlackOut(this).getCdnUrl(this, "", strLiveTvId, "", "", GlobalState.getInstance().getSelectedSubmenuItem().getTitle(), "live_tv");
    }

    private void openProductDetail(String idVal){
        ProductsFetcher productsFetcher = new ProductsFetcher();
        // Fetches the product by id with category "0". On success ProductDetailActivity opens with
        // the product's own id and type, category id "0" and the external-call flag set. A null
        // result opens nothing, and an error text is posted through ActionManager.
        productsFetcher.getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(ProductDetailModel.ProductDetail productDetail) {
                if (productDetail != null) {
                    GlobalState.getInstance().setSelectedMenuItem(GlobalState.getInstance().getSelectedMenuItem());
                    GlobalState.getInstance().setSelectedSubmenuItem(GlobalState.getInstance().getSelectedSubmenuItem());

                    Intent intProdDetail = new Intent(mContext, ProductDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("com.cyneria.iq.extra_selected_productid", productDetail.getProductId());
                    extras.putString("com.cyneria.iq.extra_selected_product_categoryid","0");
                    extras.putString("com.cyneria.iq.extra_selected_producttype", productDetail.getProductType());
                    extras.putBoolean("com.cyneria.iq.is_external_call",true);
                    intProdDetail.putExtras(extras);
                    mContext.startActivity(intProdDetail);
                }
            }

            @Override
            public void onError(String errorText) {
                ActionManager.getInstance().postMessage(errorText);
            }
        },mContext,idVal,"0");
    }

    /**
     * Resolves a cid value of the form TERM, TERM/TUMU, TERM/SUB or longer against the cached menu
     * list. Its first segment must equal a menu item's search term. The first match found starts
     * an activity and returns.
     */
    private void openScreen(String idVal){
        List<MenuListItem> menuList = CacheManagerServiceData.getInstance().getMenuItemListFromCache();
        if(!idVal.isEmpty()){
            String[] parts = idVal.split("/");
            if(parts.length > 0){
                String strValue = parts[0];
                // The link spells this term with an underscore, while the menu search term uses a
                // space. The value is rewritten before matching, and it is also checked again
                // below to pick the channel screen.
                if(strValue.equals("CANLI_TV")){
                    strValue = "CANLI TV";
                }
                for(final MenuListItem itemData : menuList){
                    if(itemData.getSearchTerm().equals(strValue)){
                        // One segment, or a second segment of TUMU, opens the whole menu item,
                        // which is passed as an extra. For example, "SPOR" opens
                        // LiveSportsActivity, "CANLI_TV/TUMU" opens the channel list filtered by
                        // the item's title, and any other term opens MenuDetailActivity.
                        if(parts.length == 1 || (parts.length == 2 && parts[1].equals("TUMU"))){
                            Intent intent;
                            if(strValue.equals("CANLI TV")){
                                intent = new Intent(this, LiveTvChannelsActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_FILTER_NAME",itemData.getTitle());
                            }else if(strValue.equals("SPOR")){
                                intent = new Intent(this, LiveSportsActivity.class);
                            }else{
                                intent = new Intent(this, MenuDetailActivity.class);
                            }

                            intent.putExtra("TAG_EXTRA_MENU_ITEM",itemData);
                            startActivity(intent);
                            return;
                        }
                        for(MenuListItem subMenuListItem : itemData.getSubMenu()){
                            // With exactly two segments, such as "X/Y", the whole idVal is
                            // compared with each submenu's search term. A match opens
                            // PackageDetailActivity at that submenu's index in the parent's list.
                            if(parts.length == 2){
                                if(subMenuListItem.getSearchTerm().equals(idVal)) {
                                    Intent intent = new Intent(this, PackageDetailActivity.class);
                                    intent.putExtra("TAG_EXTRA_PACKAGE_ID", itemData.getId());
                                    intent.putExtra("TAG_EXTRA_PACKAGE_NAME", itemData.getTitle());
                                    intent.putExtra("TAG_EXTRA_MENU_ITEM", itemData);
                                    intent.putExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", itemData.getSubMenu().indexOf(subMenuListItem));
                                    startActivity(intent);
                                    return;
                                }
                            }else{ //Kendi categorileri
                                // Reached only with three or more segments, because one segment
                                // and two segments are handled above. Here a module's category id
                                // must equal the whole idVal.
                                for(ModuleListItem moduleListItem : subMenuListItem.getModuleList()){
                                    if(moduleListItem.getCategoryId().equals(idVal)){
                                        Intent intent = new Intent(this, CategoryDetailActivity.class);
                                        intent.putExtra("TAG_EXTRA_CATEGORY_ID",moduleListItem.getCategoryId());
                                        intent.putExtra("TAG_EXTRA_CATEGORY_NAME",moduleListItem.getHeader());
                                        intent.putExtra("TAG_CONTENT_NO_MESSAGE",moduleListItem.getEmptyContentMessage());
                                        startActivity(intent);
                                        return;
                                    }
                                }
                            }

                        }
                        // Runs when no submenu route returned. The second segment, which exists
                        // because one-segment links already returned, is compared with the menu
                        // item's own module category ids.
                        for(ModuleListItem moduleListItem : itemData.getModuleList()) { //Common categorileri
                            if (moduleListItem.getCategoryId().equals(parts[1])) {
                                Intent intent = new Intent(this, CategoryDetailActivity.class);
                                intent.putExtra("TAG_EXTRA_CATEGORY_ID", moduleListItem.getCategoryId());
                                intent.putExtra("TAG_EXTRA_CATEGORY_NAME", moduleListItem.getHeader());
                                intent.putExtra("TAG_CONTENT_NO_MESSAGE", moduleListItem.getEmptyContentMessage());
                                startActivity(intent);
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached when no menu route matched or the value was empty. A logged-out user whose whole
        // value is login, giris or giriş, ignoring case, gets the login screen in a new task with
        // CLEAR_TOP.
        if(!Helper.isUserLogin(mContext) && (idVal.equalsIgnoreCase("login") || idVal.equalsIgnoreCase("giris") || idVal.equalsIgnoreCase("giriş"))){
            Intent intent = LoginWebActivity.newInstance(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
    }

    private void openMatchDetail(String idVal){
        // Fetches the live match detail by id and handles the result on the main thread. A null
        // response or an empty slider list opens nothing.
        if(idVal != null) {
            LiveSportsInteractor interactor = new LiveSportsInteractorImpl();
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(interactor.getLiveSportDetail(idVal)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new InterfaceSingleObserver<LiveSportsResponse>(this) {
                        @Override
                        public void onResponse(LiveSportsResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                            super.onResponse(response, error);
                            if(response == null)
                                return;
                            List<LiveSportsItem> sports = response.getLiveSportsSliderList();
                            if (sports != null && !sports.isEmpty()) {
                                // A logged-in user goes through the blackout check with the first
                                // slider item, tagged "PPV" and "push_click". The callback then
                                // opens match detail with that item and the returned offer.
                                if (Helper.isUserLogin(ExternalSourceProductActivity.this)) {
                                    CheckBlackOut checkBlackOut = new CheckBlackOut(ExternalSourceProductActivity.this);
                                    LiveSportsItem item = sports.get(0);
                                    checkBlackOut.getLiveEventCdnUrlForMatchDetail(ExternalSourceProductActivity.this, item, "PPV", productOffer -> {
                                        Intent matchDetailIntent = new Intent(mContext, MatchDetailActivity.class);
                                        matchDetailIntent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", item);
                                        matchDetailIntent.putExtra("TAG_EXTRA_OFFERS", productOffer);
                                        // The catalog name falls back to "entertainment" when the
                                        // blackout check yields no offer.
                                        matchDetailIntent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", productOffer != null ? productOffer.getRecommendedCatalog() : "entertainment");
                                        ExternalSourceProductActivity.this.startActivity(matchDetailIntent);
                                    }, "push_click");

                                } else {
                                    // A logged-out user gets match detail with only the CMS
                                    // content id, leaving the screen to load the match itself.
                                    Intent matchDetailIntent = new Intent(mContext, MatchDetailActivity.class);
                                    matchDetailIntent.putExtra("CMS_CONTENT_ID", idVal);
                                    ExternalSourceProductActivity.this.startActivity(matchDetailIntent);
                                }
                            }
                        }
                    })
            );
        } else {
            startActivity(new Intent(mContext,HomeActivity.class));
        }
    }

    /**
     * Starts the OTT package purchase page when cached initial data exists and the user is either
     * logged out or an OTT user, the same gate openMyPackages uses.
     */
    private void openPackages(String strId){
        InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData
                .getInstance().getInitiliazeValuesFromCache().getInitialResponse();
        if (initialResponse != null) {

            User user = Helper.getPrefObject(this,"com.cyneria.iq.user_segment_data",User.class);
            boolean isOtt = false;

            if(user != null)
                isOtt = UserType.get(user.getUserType()).equals(UserType.OTT);

            if (!Helper.isUserLogin(this) || isOtt) {
                // The link value is appended to the cached OTT packages URL with no separator. A
                // value of 12 therefore becomes the base URL immediately followed by 12.
                startActivity(CardSubscribeActivity.newInstance(this,initialResponse.getInitValues().getOttPackagesUrl() + strId));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override reports to Dynatrace Callback first and only then delegates to
        // super.
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {

            switch (item.getItemId()) {
                case R.id.menu_search:
                    onSearchRequested();
                    break;
                case android.R.id.home:
                    // Up navigation just closes this screen instead of returning to a parent
                    // activity.
                    finish();
                    break;
                default:
                    break;
            }

            // Returns false even when an item was handled. The finally block pairs every ENTER
            // report to Callback with an EXIT, even if a branch throws.
            return false;
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

}
