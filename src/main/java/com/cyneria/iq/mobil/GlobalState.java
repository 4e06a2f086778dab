/*
 * The application object registers itself as a static instance in onCreate, so any code can reach
 * it through getInstance and getContext. It also installs a process-wide persistent cookie store,
 * tries to load a native library and starts the analytics SDKs. After that it mostly holds mutable
 * state that screens read and write through plain getters and setters: the menu selection, the
 * user path, UI flags and the connected set-top box. The HTTP stack is created lazily:
 * okHttpClient builds one client on the default cookie handler, and getRetrofit builds Retrofit on
 * that client and the current state's host. The current activity is tracked from the resume and
 * destroy callbacks.
 */
package com.cyneria.iq.mobil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.conviva.sdk.ConvivaAnalytics;
import com.conviva.sdk.ConvivaVideoAnalytics;
import com.cyneria.iq.mobil.fcm.BackendRegistrationService;
import com.cyneria.iq.mobil.provider.util.StateManager;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.SetTopBoxObject;
import com.cyneria.iq.models.User;
import com.cyneria.iq.models.UserSegmentModel;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.PersistentCookieStoreNew;
import com.cyneria.iq.utils.ServiceHelper;
import com.google.gson.Gson;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseLifecycleListener;
import com.obsalio.Obsalio;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: hands out itself and its context, keeps the state shared by the screens (the
 * selected menu, the set-top box, the user path for analytics...) and the HTTP stack. Retrofit and
 * OkHttp are built on the host of the current application state, read through StateManager.
 */
public class GlobalState extends Application {

    /**
     * Static flags are shared by the whole process and keep their values until it restarts.
     */
    public static boolean isLandingPageShown = false;
    public static boolean isMultiloginMatchBegins = false;
    public static boolean isMinimizeLiveChat = false;
    public static String livechatUrl;
    public static boolean isPackageDetailPage = false;

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static GlobalState instance;

    public boolean isColdStart = true;
    public Activity currentActivity;

    /**
     * Null until getApplicationState first reads the stored value.
     */
    private Enums.ApplicationState applicationState;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    /**
     * True only when the native library loaded in onCreate; the set-top box list screen checks it
     * before starting a search.
     */
    private boolean remoteControllerLibsLoaded = false;
    /**
     * A runtime disaster flag, kept apart from the stored state: isDisasterMode is true if either
     * one says so, and setApplicationState clears this flag.
     */
    private boolean disaster = false;

    /**
     * Both start as empty models, so readers get an object even before any menu is picked.
     */
    private MenuCategoriesModel selectedMenuItem = new MenuCategoriesModel();
    private MenuCategoriesModel selectedSubmenuItem = new MenuCategoriesModel();
    private boolean refreshMainScreen = false;
    private boolean needLoginForCustom = false;
    private Intent shareIntent;
    private String productNameOnUserPath;
    private String seasonNameOnUserPath;
    private Boolean messageShown = Boolean.FALSE;
    private boolean bannerClosed = false;
    private boolean playerOnTv = false;

    private SetTopBoxObject connectedSetTopBox;
    private String connectedSetTopBoxName;
    private boolean connectedTVBox = false;
    /**
     * Set to true by the box list screen when a scan returns at least one box.
     */
    private boolean foundSetTopBoxAround = false;

    public static GlobalState getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything reached from the steps below can already call getInstance.
        instance = this;

        // Volley (OKHttpStack), OkHttp (JavaNetCookieJar) and the web views share this cookie
        // store, so the login cookie set on one reaches the others and survives a restart.
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStoreNew(this), CookiePolicy.ACCEPT_ALL));

        // A missing or incompatible native library throws UnsatisfiedLinkError, which is an Error
        // rather than an Exception, so it is caught explicitly here. The app keeps running with
        // remoteControllerLibsLoaded false.
        try {
            System.loadLibrary("dcdsdk");
            remoteControllerLibsLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            remoteControllerLibsLoaded = false;
        }

        ConvivaAnalytics.init(this, BuildConfig.CONVIVA_KEY);
        // The service URL comes from the environment preferences file, and falls back to the
        // string resource when no override is stored there.
        Obsalio.init(this, BuildConfig.OBSALIO_TOKEN, getSharedPreferences("dtiqenvironment", MODE_PRIVATE).getString("obsalio_service_url", getString(R.string.obsalio_service_url)));
        AnalyticsManager.getInstance().registerApplication(this);
        FirebaseLifecycleListener.getInstance().registerApplication(this);

        // Only the resume and destroy callbacks do anything, so currentActivity holds the most
        // recently resumed activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The field is cleared only when the destroyed activity is the tracked one.
                // Example: if A opens B, B resumes and A is then destroyed, currentActivity stays
                // B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * Read once from the stored state (SharedPreferences dtiqprefsv2, key state); LIVE when
     * nothing is stored.
     */
    public Enums.ApplicationState getApplicationState() {
        // After the first read, every call returns the cached field, so only setApplicationState
        // changes what this returns.
        if (applicationState == null) {
            applicationState = StateManager.getApplicationState(this);
        }
        return applicationState;
    }

    /**
     * Keeps the state for later starts too and leaves the disaster mode the splash set for the old
     * one. Callers rebuild Retrofit (initializeRetrofit) and the view addresses after a switch.
     */
    public void setApplicationState(Enums.ApplicationState applicationState) {
        // The order here is: update the field, drop the runtime disaster flag, then persist the
        // state so later starts read it.
        this.applicationState = applicationState;
        this.disaster = false;
        StateManager.saveApplicationState(this, applicationState);
    }

    public OkHttpClient okHttpClient() {
        // Built once and reused, so every Retrofit rebuilt by initializeRetrofit shares one
        // connection pool and one cookie jar. The jar wraps CookieHandler.getDefault(), which
        // onCreate has already set to the persistent store.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Rebuilds Retrofit on the host of the current application state.
     */
    public void initializeRetrofit() {
        // Retrofit only accepts a base URL ending in a slash, so "/" is appended to the host. Each
        // call replaces the old instance, while the OkHttp client stays the same.
        retrofit = new Retrofit.Builder()
                .baseUrl(ServiceHelper.getApplicationHost() + "/")
                .client(okHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Built lazily, so after a state switch this keeps returning the old host's instance until
     * initializeRetrofit runs.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            initializeRetrofit();
        }
        return retrofit;
    }

    public ConvivaVideoAnalytics getConvivaVideoAnalytics() {
        // Builds a new video analytics object on every call; nothing is cached here.
        return ConvivaAnalytics.buildVideoAnalytics(this);
    }

    /**
     * Starts the service that sends the push token to the backend.
     */
    public void openBackendRegistrationService(Context context, String token) {
        Intent intent = new Intent(context, BackendRegistrationService.class);
        intent.putExtra("com.cyneria.iq.extra_token", token);
        context.startService(intent);
    }

    /**
     * The segment of the logged-in user, kept with the user at login; empty when logged out.
     */
    public UserSegmentModel getUserSegment() {
        // The stored JSON is parsed into a whole User on every call. When nothing is stored, or
        // the user has no segment, a fresh empty model is returned, so the result is never null.
        String saved = getSharedPreferences("dtiqprefsv2", MODE_PRIVATE).getString("com.cyneria.iq.user_segment_data", null);
        User user = saved == null ? null : new Gson().fromJson(saved, User.class);
        if (user != null && user.getUserSegment() != null) {
            return user.getUserSegment();
        }
        return new UserSegmentModel();
    }

    public boolean isDisasterMode() {
        // The runtime flag is checked first. Otherwise the stored state decides, which may be read
        // from storage on the first call.
        return disaster || getApplicationState() == Enums.ApplicationState.DISASTER;
    }

    public void setDisaster(boolean disaster) {
        this.disaster = disaster;
    }

    public boolean isRemoteControllerLibsLoaded() {
        return remoteControllerLibsLoaded;
    }

    public MenuCategoriesModel getSelectedMenuItem() {
        return selectedMenuItem;
    }

    public void setSelectedMenuItem(MenuCategoriesModel selectedMenuItem) {
        this.selectedMenuItem = selectedMenuItem;
    }

    public MenuCategoriesModel getSelectedSubmenuItem() {
        return selectedSubmenuItem;
    }

    public void setSelectedSubmenuItem(MenuCategoriesModel selectedSubmenuItem) {
        this.selectedSubmenuItem = selectedSubmenuItem;
    }

    public boolean isRefreshMainScreen() {
        return refreshMainScreen;
    }

    public void setRefreshMainScreen(boolean refreshMainScreen) {
        this.refreshMainScreen = refreshMainScreen;
    }

    public boolean isNeedLoginForCustom() {
        return needLoginForCustom;
    }

    public void setNeedLoginForCustom(boolean needLoginForCustom) {
        this.needLoginForCustom = needLoginForCustom;
    }

    public Intent getShareIntent() {
        return shareIntent;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    public String getProductNameOnUserPath() {
        return productNameOnUserPath;
    }

    /**
     * Despite its name, this setter fills productNameOnUserPath, the value returned by
     * getProductNameOnUserPath.
     */
    public void setProductName(String productName) {
        this.productNameOnUserPath = productName;
    }

    public String getSeasonNameOnUserPath() {
        return seasonNameOnUserPath;
    }

    public void setSeasonNameOnUserPath(String seasonName) {
        this.seasonNameOnUserPath = seasonName;
    }

    /**
     * The path the user took to the current page: menu, sub-menu, product and season, each when
     * set, joined with "/".
     */
    public String getUserPathSeltanor() {
        // Every present part gets a leading slash. Example: menu "Film", no sub-menu, product "X"
        // and an empty season give "/Film/X"; with nothing set the result is "".
        StringBuilder path = new StringBuilder();
        appendPathPart(path, selectedMenuItem != null ? selectedMenuItem.getTitle() : null);
        appendPathPart(path, selectedSubmenuItem != null ? selectedSubmenuItem.getTitle() : null);
        appendPathPart(path, productNameOnUserPath);
        appendPathPart(path, seasonNameOnUserPath);
        return path.toString();
    }

    private static void appendPathPart(StringBuilder path, String part) {
        // Null and empty parts are skipped, so a missing step never leaves an empty segment such
        // as "//".
        if (part != null && !part.isEmpty()) {
            path.append('/').append(part);
        }
    }

    public Boolean hasMessageShown() {
        return messageShown;
    }

    public void setHasMessageShown(Boolean messageShown) {
        this.messageShown = messageShown;
    }

    public boolean hasBannerClosed() {
        return bannerClosed;
    }

    public void setHasBannerClosed(boolean bannerClosed) {
        this.bannerClosed = bannerClosed;
    }

    public boolean isPlayerOnTv() {
        return playerOnTv;
    }

    public void setPlayerOnTv(boolean playerOnTv) {
        this.playerOnTv = playerOnTv;
    }

    public SetTopBoxObject getConnectedSetTopBox() {
        return connectedSetTopBox;
    }

    public void setConnectedSetTopBox(SetTopBoxObject connectedSetTopBox) {
        this.connectedSetTopBox = connectedSetTopBox;
    }

    public String getConnectedsetTopBoxName() {
        return connectedSetTopBoxName;
    }

    public void setConnectedsetTopBoxName(String connectedSetTopBoxName) {
        this.connectedSetTopBoxName = connectedSetTopBoxName;
    }

    public boolean hasConnectedTVBox() {
        return connectedTVBox;
    }

    public void setHasConnectedTVBox(boolean connectedTVBox) {
        this.connectedTVBox = connectedTVBox;
    }

    public boolean hasFoundSetTopBoxAround() {
        return foundSetTopBoxAround;
    }

    public void setHasFoundSetTopxAround(boolean foundSetTopBoxAround) {
        this.foundSetTopBoxAround = foundSetTopBoxAround;
    }
}
