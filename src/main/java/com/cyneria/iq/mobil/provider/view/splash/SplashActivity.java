/*
 * Decides where the app goes at launch. onCreate copies notification extras into fields and calls
 * initRequest. initRequest fetches initial data, caches session values, and then does one of three
 * things: it shows an update message dialog, forwards a view intent to home, or calls
 * getStartMode. The start mode response then routes through navigateToHome and checkLandingPage to
 * the notification target, the disaster page, the match start screen, the landing page or home.
 * Both network calls sit in one CompositeDisposable and are observed on the main thread, and most
 * paths end by finishing the splash.
 */
package com.cyneria.iq.mobil.provider.view.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.landing.LandingPageActivity;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.UserPropertyEventBuilder;
import com.cyneria.iq.mobil.provider.manager.singleton.SingletonKey;
import com.cyneria.iq.mobil.provider.manager.singleton.SingletonManager;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.response.StartModeResponse;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.util.IntentUtil;
import com.cyneria.iq.mobil.provider.view.disaster.DisasterPageActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.match.StartingMatchActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.InitialValuesObject;
import com.cyneria.iq.models.LandingPageModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.User;
import com.cyneria.iq.models.VersionDataObject;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.NetworkUtil;
import com.cyneria.iq.utils.ServiceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

public class SplashActivity extends BaseActivity {

    /**
     * Preference key for whether the landing page was shown. Its stored value is what initRequest
     * and the optional-update close button pass to getStartMode as isForceUpdated.
     */
    private static final String KEY_IS_LANDING_PAGE_SHOWN = "KEY_IS_LANDING_PAGE_SHOWN";
    private GlobalState application;
    private MainScreenInteractor mainScreenInteractor;
    private CompositeDisposable compositeDisposable;
    /**
     * Loaded from preferences in initRequest just before routing.
     */
    private boolean isLandingPageShown = false;
    /**
     * When true, both the start-mode 1 route and navigateToHome go to navigateToNotificationPage
     * instead of their normal targets.
     */
    private boolean isFromNotification = false;
    /**
     * These notification targets are filled from extras in onCreate and read only by
     * navigateToNotificationPage, which picks a screen by which of them are non-null.
     */
    private LiveChannelsObject channelDetail;
    private MenuListItem menuListItem;
    private ModuleListItem moduleListItem;
    private boolean isSubMenuItem;
    private String productDetailId;
    private String notificationUrl;
    private boolean isWebUrl = false;
    private LiveSportsItem matchDetail;
    private String slug;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = GlobalState.getInstance();
        mainScreenInteractor = new MainScreenInteractorImpl();
        compositeDisposable = new CompositeDisposable();

        // Extras are read before initRequest starts the requests whose callbacks use these fields.
        // With no extras, every field keeps its default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notificationUrl = bundle.getString("com.cyneria.iq.uri");
            isFromNotification = bundle.getBoolean("com.cyneria.iq.is_notification", false);
            isWebUrl = bundle.getBoolean("EXTRA_IS_WEB_URL", false);
            menuListItem = bundle.getParcelable("MENU_ITEM");
            moduleListItem = bundle.getParcelable("MODULE_ITEM");
            isSubMenuItem = bundle.getBoolean("IS_SUB_MENU", false);
            productDetailId = bundle.getString("VOD_ITEM_ID", null);
            channelDetail = bundle.getParcelable("LIVE_ITEM");
            matchDetail = bundle.getParcelable("MATCH_ITEM");
            slug = bundle.getString("SLUG", null);
        }
        initRequest();
    }

    @Override
    public void onDestroy() {
        // clear() disposes any pending request, so its callback does not run against a destroyed
        // activity.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * The parameter carries the stored landing-page-shown flag. navigateToHome uses it to choose
     * between the landing page checks and direct navigation.
     */
    public void getStartMode(boolean isForceUpdated) {
        compositeDisposable.add(mainScreenInteractor.getStartMode().observeOn(AndroidSchedulers.mainThread()).subscribeWith(new InterfaceSingleObserver<StartModeResponse>(this) {
            @Override
            public void onResponse(final StartModeResponse startModeResponse, Error error) {
                // The base handler only receives successful responses here, and errors are handled
                // below.
                if (error == null) {
                    super.onResponse(startModeResponse, null);
                }
                // With an error and no body, the splash finishes first, so in navigateToHome
                // isFinishing() is already true and IntentUtil.handleIntent is skipped. An error
                // that comes with a body still goes through the switch. Only when both are null
                // does requireNonNull below throw.
                if (startModeResponse == null && error != null) {
                    finish();
                    navigateToHome(isForceUpdated, 0);
                } else {
                    switch (Objects.requireNonNull(startModeResponse).getStartMode()) {
                        case 1:
                            if (isFromNotification) {
                                navigateToNotificationPage();
                                // Returns before the finish() below, because
                                // navigateToNotificationPage finishes the splash itself.
                                return;
                            } else if (Helper.getChildRoomMode(getApplicationContext())) {
                                // In child room mode, home opens directly, skipping the landing
                                // page and match checks.
                                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                            } else {
                                navigateToHome(isForceUpdated, startModeResponse.getStartMode());
                            }
                            break;
                        case 2:
                            // Mode 2 opens the disaster page without looking at the notification
                            // extras.
                            navigateToDisaster();
                            break;
                        default:
                            // Any other mode, such as 0, goes through navigateToHome. Mode 1 is
                            // handled above, so navigateToHome never reaches its match branch from
                            // here.
                            navigateToHome(isForceUpdated, startModeResponse.getStartMode());
                    }
                    // Here finish() runs after navigation, so isFinishing() is still false inside
                    // navigateToHome and handleIntent runs.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a stream error the splash is not finished here, unlike the error-response
                // path in onResponse.
                navigateToHome(isForceUpdated, 0);
            }
        }));
    }

    /**
     * Sends version data built by Helper.CreateVersionData and, on the main thread, either stops
     * on disaster mode, a null model or a message, or stores session values and routes on.
     */
    public void initRequest() {
        VersionDataObject versionObject = Helper.CreateVersionData(GlobalState.getContext());
        compositeDisposable.add(mainScreenInteractor.getInitialData(versionObject).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new InterfaceSingleObserver<InitialDataModel>(this) {
            @Override
            public void onResponse(InitialDataModel initialDataModel, Error error) {
                super.onResponse(initialDataModel, error);
                // Disaster mode is checked before the null check, so it applies even when no model
                // arrived.
                if (application.isDisasterMode()) {
                    application.setDisaster(true);
                    navigateToDisaster();
                    return;
                }

                // A null model ends the flow with no navigation at all.
                if (initialDataModel == null) {
                    return;
                }

                InitialDataModel.InitialResponse initialResponse = initialDataModel.getInitialResponse();
                // When initialResponse is null, caching and analytics are skipped, but the routing
                // below still runs.
                if (initialResponse != null) {
                    // A non-empty message stops the flow here, and what happens next depends on
                    // the dialog.
                    if (initialResponse.getMessage() != null && !initialResponse.getMessage().isEmpty()) {
                        // No dialog is shown for an activity that is already finishing, and the
                        // flow stops either way.
                        if (!isFinishing()) {
                            displayMessage(initialResponse.getMessage(), initialResponse.getUpdateUrl(), initialResponse.getIsForced());
                        }
                        return;
                    } else {
                        FirebaseAnalyticsEvents.sendNetworkType(getApplicationContext(), NetworkUtil.getConnectivityStatus(getApplicationContext()));
                        // The response is kept in the shared cache object's initial values.
                        CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().setInitialResponse(initialResponse);

                        if (initialResponse.getSessionKey() != null) {
                            // The session key is stored under the user_match_beginning preference
                            // only when present, so an older stored value remains otherwise.
                            Helper.putPrefString(SplashActivity.this, "user_match_beginning", initialResponse.getSessionKey());
                        }

                        InitialValuesObject initValues = initialResponse.getInitValues();
                        if (initValues != null) {
                            String[] webViewAllowedDomains = initValues.getWebViewsAllowedDomains();
                            // The allowed web view domains are shared through SingletonManager
                            // under ALLOWED_DOMAINS.
                            SingletonManager.getInstance().putObject(SingletonKey.ALLOWED_DOMAINS, webViewAllowedDomains);
                        }

                        // A stored user segment marks the user as logged in for analytics, using
                        // its analytics id.
                        User user = Helper.getPrefObject(SplashActivity.this, "com.cyneria.iq.user_segment_data", User.class);
                        if (user != null) {
                            new UserPropertyEventBuilder()
                                    .setUserId(user.getAnalyticsId())
                                    .setIsLoggedIn(true)
                                    .build(SplashActivity.this);
                        }
                    }
                }

                isLandingPageShown = Helper.getPrefBoolean(SplashActivity.this, KEY_IS_LANDING_PAGE_SHOWN);

                Intent intent = getIntent();
                // A VIEW intent skips the start mode request and hands its action and data
                // straight to HomeActivity.
                if (intent != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    navigateToHomeWithPushData();
                } else {
                    getStartMode(isLandingPageShown);
                }
            }
        }));
    }

    private void startLandingPageActivity(@NonNull LandingPageModel landingPageModel) {
        startActivity(LandingPageActivity.newInstance(this, landingPageModel));
    }

    /**
     * Chooses between the landing page, the match start screen and home. Example: a logged-out
     * user on any host but the regression one, calling this for the first time in the process,
     * sees the landing page. The flag is then set both in GlobalState for the process and in
     * preferences.
     */
    private void checkLandingPage() {
        boolean isUserNotLogin = !Helper.isUserLogin(this);
        boolean isLandingPageShownInSession = GlobalState.isLandingPageShown;
        boolean isNotRegressionHost = !ServiceHelper.getApplicationHost().equals("https://regression-mobileservice.example");
        if (!isLandingPageShownInSession && isUserNotLogin && isNotRegressionHost) {
            startLandingPageActivity(null);
            GlobalState.isLandingPageShown = true;
            Helper.putPrefBoolean(this, KEY_IS_LANDING_PAGE_SHOWN, true);
        } else if (!isNotRegressionHost){
            GlobalState.isMultiloginMatchBegins = true;
            Helper.setIsMatchStarting(this, true);
            navigateToMatchBegins();
        } else {
            // Reached when the landing page was already shown in this process or the user is
            // logged in.
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        }
    }

    /**
     * Shows a non-cancelable message. It has an optional Go button that opens updateUrl and a
     * Close button whose effect depends on isForced.
     */
    public void displayMessage(String message, final String updateUrl, Boolean isForced) {

        final DigiAlertDialog dialog = Helper.createCustomDialog(this, message);
        // Neither outside touches nor back dismiss the dialog, so the flow only continues from a
        // button handler.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Without an update URL the dialog is shown with the close button only.
        if (updateUrl != null && !updateUrl.equals("")) {
            dialog.setPositiveButton(getResources().getString(R.string.btn_go), view -> {
                dialog.dismiss();
                Uri updateUri = Uri.parse(updateUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, updateUri));
                // For an optional update, the splash stays open after the URL opens, and
                // getStartMode is not called from this button.
                if (isForced) {
                    finish();
                }
            });
        }

        dialog.setNegativeButton(getResources().getString(R.string.btn_close), view -> {
            // Closing a forced update ends the splash. Closing an optional one dismisses the
            // dialog and continues with the start mode.
            if (isForced) {
                finish();
            } else {
                dialog.dismiss();
                getStartMode(Helper.getPrefBoolean(SplashActivity.this, KEY_IS_LANDING_PAGE_SHOWN));
            }
        });

        dialog.show();
    }

    /**
     * Notification extras take priority. If the flag is false, it runs checkLandingPage and then
     * passes the launch intent to IntentUtil.handleIntent. If the flag is true, start mode 1 opens
     * the match start screen and any other mode opens home. Example: flag true with mode 1 from
     * the start-mode switch sets GlobalState.isMultiloginMatchBegins and the match-starting
     * preference, then opens StartingMatchActivity.
     */
    private void navigateToHome(boolean isForceUpdated, int startMode) {
        if (isFromNotification) {
            navigateToNotificationPage();
        } else if (!isForceUpdated) {
            checkLandingPage();
            // Callers that already finished the splash, such as the error path in getStartMode,
            // skip handleIntent here.
            if (!isFinishing()) {
                IntentUtil.handleIntent(this, getIntent());
            }
        } else {
            // Mode 1 with the flag set repeats the match setup that checkLandingPage uses for the
            // regression host.
            if (startMode == 1) {
                GlobalState.isMultiloginMatchBegins = true;
                Helper.setIsMatchStarting(this, true);
                navigateToMatchBegins();
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
        }
    }

    private void navigateToMatchBegins() {
        Intent i = new Intent(this, StartingMatchActivity.class);
        startActivity(i);
    }

    private void navigateToDisaster() {
        Intent i = new Intent(SplashActivity.this, DisasterPageActivity.class);
        startActivity(i);
    }

    /**
     * Home is always started first, so the chosen target opens on top of it. Branches are tried in
     * order: channel, match, plain menu, product id, module with menu, then web URL. Every branch
     * finishes the splash.
     */
    private void navigateToNotificationPage() {
        Intent intent;
        Bundle bundle = new Bundle();

        startActivity(new Intent(this, HomeActivity.class));
        if (channelDetail != null) {
            // Channel and match targets are not opened here. They are saved under a preference key
            // and posted as an action through ActionManager.
            Helper.setChannelItemFromNotification(getApplicationContext(), "channel_notification", channelDetail);
            ActionManager.getInstance().postAction(Action.CHANNEL_NOTIFICATION);
            finish();
        } else if (matchDetail != null) {
            Helper.setMatchItemFromNotification(getApplicationContext(), "match_notification", matchDetail);
            ActionManager.getInstance().postAction(Action.MATCH_NOTIFICATION);
            finish();
        } else if (menuListItem != null && productDetailId == null && moduleListItem == null) {
            if (isSubMenuItem) {
                intent = new Intent(this, PackageDetailActivity.class);
                intent.putExtra("TAG_EXTRA_PACKAGE_ID", menuListItem.getId());
                intent.putExtra("TAG_EXTRA_PACKAGE_NAME", menuListItem.getTitle());
                intent.putExtra("TAG_EXTRA_MENU_ITEM", menuListItem);
                for (MenuListItem subMenuItem : menuListItem.getSubMenu()) {
                    // Sub-menu slugs are compared with a leading slash added, so slug movies
                    // matches /movies. If several match, the last index is kept because putExtra
                    // overwrites.
                    if (subMenuItem.getSlug().equals("/" + slug)) {
                        intent.putExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", menuListItem.getSubMenu().indexOf(subMenuItem));
                    }
                }
                startActivity(intent);
                finish();
            } else {
                // The search term selects the live TV channel list instead of the generic menu
                // detail screen.
                if (menuListItem.getSearchTerm().equals("CANLI TV")) {
                    intent = new Intent(this, LiveTvChannelsActivity.class);
                } else {
                    intent = new Intent(this, MenuDetailActivity.class);
                }
                intent.putExtra("TAG_EXTRA_MENU_ITEM", menuListItem);
                startActivity(intent);
                finish();
            }
        } else if (productDetailId != null) {
            intent = new Intent(this, ProductDetailActivity.class);
            bundle.putString("com.cyneria.iq.extra_selected_productid", productDetailId);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (moduleListItem != null && menuListItem != null) {
            intent = new Intent(this, CategoryDetailActivity.class);
            intent.putExtra("TAG_EXTRA_CATEGORY_ID", moduleListItem.getCategoryId());
            intent.putExtra("TAG_EXTRA_PACKAGE_NAME", menuListItem.getTitle());
            for (MenuListItem menu : menuListItem.getSubMenu()) {
                // Here the slug is compared without the leading slash, unlike the sub-menu branch,
                // and the last matching title wins.
                if (menu.getSlug().equals(slug)) {
                    intent.putExtra("TAG_EXTRA_CATEGORY_NAME", menu.getTitle());
                }
            }
            intent.putExtra("TAG_EXTRA_SUB_CATEGORY_NAME", moduleListItem.getHeader());
            startActivity(intent);
            finish();
        } else {
            // Reached when no item target is set. Only a web URL opens something more, and the
            // splash closes either way.
            if (isWebUrl && notificationUrl != null) {
                try {
                    // A failure to start the browser intent is caught and printed, so the finish
                    // below still runs.
                    startActivity(IntentUtil.getBrowserIntent(Uri.parse(notificationUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finish();
        }
    }

    /**
     * Forwards the incoming action and data unchanged to HomeActivity and finishes, bypassing the
     * start mode, landing page and notification routing.
     */
    private void navigateToHomeWithPushData() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction(getIntent().getAction());
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
