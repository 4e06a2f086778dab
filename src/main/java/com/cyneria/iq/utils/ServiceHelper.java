/*
 * Builds the absolute URLs the app uses to reach its backend, picking one host from the
 * application state held in GlobalState. The page addresses and the query suffix are static
 * fields, filled once by the static initializer when the class loads. The API endpoints are
 * instance fields, filled by the constructor, each as host plus "/api/" plus a path. The host is
 * read at each of those moments, so a ServiceHelper built after the state changes gets the new
 * host. The static page addresses keep the old host until initViewAddresses runs again.
 */
package com.cyneria.iq.utils;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;

public class ServiceHelper<T> {

    /**
     * Page addresses sit on the host without the /api/ segment. For example, the login page is
     * host + "/account/login", while the login API is host + "/api/account/login". They are set
     * only in initViewAddresses.
     */
    public static String VIEW_ADDRESS_USER_PROFILE;
    public static String VIEW_ADDRESS_CREATE_USER;
    public static String VIEW_ADDRESS_CARD_SUBSCRIBE;
    public static String VIEW_ADDRESS_QUICK_REGISTER;
    public static String VIEW_ADDRESS_LANDING_PAGE;
    public static String VIEW_ADDRESS_AUTH;

    public static String VIEW_ADDRESS_LOGIN;
    public static String VIEW_ADDRESS_CHANGE_PASSWORD;
    public static String VIEW_ADDRESS_FORGOT_PASSWORD;

    /**
     * Query suffix that already starts with '?', so it fits an address that has no query part yet.
     * It is set only in initHardcodedQuery.
     */
    public static String QUERY_MY_PACKAGES;

    // Service Settings
    public String SERVICE_GET_MAIN_MENU;
    /**
     * Endpoint fields belong to each instance and stay null until the constructor runs. The
     * constructor fills every one of them, and nothing else in this class reassigns them.
     */
    public String SERVICE_GET_LIVE_TV_CHANNELS;
    public String SERVICE_GET_PRODUCTS;
    public String SERVICE_GET_SINGLE_PRODUCTS_DETAIL_BY_PRDUCT_ID;

    public String SERVICE_LOGIN;
    public String SERVICE_MATCH_BEGINNING_LOGIN;
    public String SERVICE_LOGOUT;
    public String SERVICE_CHANGE_PASSWORD;
    public String SERVICE_INIT;
    public String SERVICE_GET_SHOW_CASE;
    public String SERVICE_GET_FAVOURITE_PRODUCTS;
    public String SERVICE_LAST_WATCH_PRODUCTS;
    public String SERVICE_ADD_TO_MY_FAVOURITES;
    public String SERVICE_REMOVE_FROM_FAVOURITES;
    public String SERVICE_GET_EPISODES_BY_SEASON_ID;
    public String SERVICE_GET_FOLLOW_ME;
    public String SERVICE_FORGOT_PASSWORD;
    public String SERVICE_GET_LIVE_SPORT_PRODUCTS;
    public String SERVICE_CHECK_CHANNEL_PERMISSION;
    public String SERVICE_CHECK_PPV_PRODUCT_PERMISSION;
    public String SERVICE_CREATE_PRIRONO_TICKET;
    public String SERVICE_CREATE_PRIRONO_CDN_TICKET;
    public String SERVICE_CREATE_LIVE_EVENT_CDN_TICKET;
    public String SERVICE_CREATE_TICKET;
    public String SERVICE_SEND_BLACK_OUT_SMS;
    public String SERVICE_SEND_SMS_TO_BUY_PPV;
    public String SERVICE_ACTIVATE_BLACKOUT;
    public String SERVICE_CREATE_BLACKOUT_REQUEST;
    public String SERVICE_CANCEL_BLACKOUT;
    public String SERVICE_SELL_VOD;
    public String SERVICE_GET_VOD_URL;
    public String SERVICE_GET_DOWNLOADABLE_VOD_URL;
    public String SERVICE_GET_TRAILER_URL;
    public String SERVICE_SET_FOLLOW_ME;
    public String SERVICE_CHECK_MULTI_SESSION;
    public String SERVICE_CHECK_MULTI_SESSION_MATCH_BEGINS;
    public String SERVICE_SEARCH_PRODUCTS;
    public String SERVICE_GET_TV_GUIDE;
    public String SERVICE_GET_TV_GUIDE_DAILY;
    public String SERVICE_GET_TV_PROGRAMME_DETAIL;
    public String SERVICE_GET_TV_SMARTCARD_LIST;
    public String SERVICE_SET_TV_RECORD_SERVICE;
    public String SERVICE_GET_PVR_RECORDS;
    public String SERVICE_CREATE_PVR_ORDER;
    public String SERVICE_DELETE_PVR_ORDER;
    public String SERVICE_DELETE_PVR_RECORD;
    public String SERVICE_DELETE_PVR_RECORD_BULK;
    public String SERVICE_SEND_REG_ID_2_SERVER;
    public String SERVICE_GET_TV_GUIDE_CHANNELS;

    public String SERVICE_CHECK_IS_AVAILABLE_FOR_DRM;
    public String SERVICE_REGISTER_DEVICE_FOR_DRM;

    public String SERVICE_GET_OFFERS;
    public String SERVICE_ADD_ORDER;
    public String SERVICE_ADD_ORDER_WITH_VERIFICATION;
    public String SERVICE_CHECK_VERIFICATION;
    public String SERVICE_CHANGE_PASSWORD_WITH_SMS;
    public String SERVICE_SEND_SMS_FOR_RESET_PASSWORD;
    public String SERVICE_GET_RECOMMENDED_PRODUCTS;
    public String SERVICE_CHECK_ENTITLEMENT;
    public String SERVICE_GET_TOTAL_COUNT;
    public String SERVICE_CHECK_ISFAVOURITE;
    public String SERVICE_GET_VOD_CDN_URL;
    public String SERVICE_GET_VOD_CDN_TICKET;
    public String SERVICE_GET_LIVE_CHANNEL_CDN_URL;
    public String SERVICE_GET_LIVE_EVENT_CDN_URL;
    public String SERVICE_GET_TRAILER_CDN_URL;
    public String SERVICE_GET_LANDING_PAGE;

    static {
        // Runs once, when the class is first loaded, so GlobalState must already report the
        // intended application state by then. Both methods are public and can be called again to
        // refresh the static values.
        ServiceHelper.initViewAddresses();
        ServiceHelper.initHardcodedQuery();
    }

    /**
     * Each assignment calls getServiceAddressBody, and so getApplicationHost, again. Every field
     * therefore reflects the application state at construction time. For example, under LIVE,
     * SERVICE_LOGIN becomes the LIVE host + "/api/account/login".
     */
    public ServiceHelper() {

        this.SERVICE_GET_MAIN_MENU = getServiceAddressBody() + "v2/getmainmenu";
        this.SERVICE_GET_LIVE_TV_CHANNELS = getServiceAddressBody() + "getlivetvchannels";
        this.SERVICE_GET_PRODUCTS = getServiceAddressBody() + "getproductsbycategoryid";
        // Versioned paths still sit under /api/, giving host + "/api/v2/getproductdetails".
        this.SERVICE_GET_SINGLE_PRODUCTS_DETAIL_BY_PRDUCT_ID = getServiceAddressBody() + "v2/getproductdetails";
        this.SERVICE_GET_EPISODES_BY_SEASON_ID = getServiceAddressBody() + "v2/getepisodes";
        this.SERVICE_LOGIN = getServiceAddressBody() + "account/login";
        this.SERVICE_MATCH_BEGINNING_LOGIN = getServiceAddressBody() + "matchbegins/livesports/login";
        this.SERVICE_LOGOUT = getServiceAddressBody() + "logout";
        this.SERVICE_CHANGE_PASSWORD = getServiceAddressBody() + "changepassword";
        this.SERVICE_INIT = getServiceAddressBody() + "init2";
        this.SERVICE_GET_SHOW_CASE = getServiceAddressBody() + "getshowcase";
        this.SERVICE_GET_FAVOURITE_PRODUCTS = getServiceAddressBody() + "getfavoriteproducts";
        this.SERVICE_LAST_WATCH_PRODUCTS = getServiceAddressBody() + "getfollowmehistory";
        this.SERVICE_ADD_TO_MY_FAVOURITES = getServiceAddressBody() + "addfavoriteproduct";
        this.SERVICE_REMOVE_FROM_FAVOURITES = getServiceAddressBody() + "removefavoriteproduct";
        this.SERVICE_GET_FOLLOW_ME = getServiceAddressBody() + "getfollowmehistorybyepisodeIds";
        this.SERVICE_FORGOT_PASSWORD = getServiceAddressBody() + "forgotpassword";
        this.SERVICE_GET_LIVE_SPORT_PRODUCTS = getServiceAddressBody() + "getlivesports";
        this.SERVICE_CHECK_CHANNEL_PERMISSION = getServiceAddressBody() + "checkchannelpermission";
        this.SERVICE_CHECK_PPV_PRODUCT_PERMISSION = getServiceAddressBody() + "checkppvproductpermission";
        this.SERVICE_CREATE_PRIRONO_TICKET = getServiceAddressBody() + "createoctoshapeticket";
        this.SERVICE_CREATE_PRIRONO_CDN_TICKET = getServiceAddressBody() + "v2/live/channels/ticket";
        this.SERVICE_CREATE_LIVE_EVENT_CDN_TICKET = getServiceAddressBody() + "v2/live/events/ticket";
        this.SERVICE_CREATE_TICKET = getServiceAddressBody() + "createticket";
        // Path casing varies between endpoints ("Sendblackoutsms", "CancelBlackout", "Gettvguide")
        // and is sent exactly as written. Changing the case changes the request URL.
        this.SERVICE_SEND_BLACK_OUT_SMS = getServiceAddressBody() + "Sendblackoutsms";
        this.SERVICE_SEND_SMS_TO_BUY_PPV = getServiceAddressBody() + "sendsmsforppvsale";
        this.SERVICE_ACTIVATE_BLACKOUT = getServiceAddressBody() + "activateblackout";
        this.SERVICE_CREATE_BLACKOUT_REQUEST = getServiceAddressBody() + "createblackoutrequest";
        this.SERVICE_CANCEL_BLACKOUT = getServiceAddressBody() + "CancelBlackout";
        this.SERVICE_SELL_VOD = getServiceAddressBody() + "sellproduct";
        this.SERVICE_GET_VOD_URL = getServiceAddressBody() + "getvodurl";
        this.SERVICE_GET_DOWNLOADABLE_VOD_URL = getServiceAddressBody() + "getdownloadablecontent";
        this.SERVICE_GET_TRAILER_URL = getServiceAddressBody() + "gettrailerurl";
        this.SERVICE_SET_FOLLOW_ME = getServiceAddressBody() + "setfollowme";
        this.SERVICE_CHECK_MULTI_SESSION = getServiceAddressBody() + "ismultilogin";
        this.SERVICE_CHECK_MULTI_SESSION_MATCH_BEGINS = getServiceAddressBody() + "ismultiloginMatchBegins";
        this.SERVICE_SEARCH_PRODUCTS = getServiceAddressBody() + "search";
        this.SERVICE_GET_TV_GUIDE = getServiceAddressBody() + "Gettvguide";
        this.SERVICE_GET_TV_GUIDE_DAILY = getServiceAddressBody() + "getdailytvguide";
        this.SERVICE_GET_TV_PROGRAMME_DETAIL = getServiceAddressBody() + "gettvguidedetails";
        this.SERVICE_GET_TV_SMARTCARD_LIST = getServiceAddressBody() + "getsmartcardlist";
        this.SERVICE_SET_TV_RECORD_SERVICE = getServiceAddressBody() + "setrecordbroadcast";
        this.SERVICE_GET_PVR_RECORDS = getServiceAddressBody() + "getpvrrecords";
        this.SERVICE_CREATE_PVR_ORDER = getServiceAddressBody() + "createpvrorder";
        this.SERVICE_DELETE_PVR_ORDER = getServiceAddressBody() + "deletepvrorder";
        this.SERVICE_DELETE_PVR_RECORD = getServiceAddressBody() + "deletepvrrecord";
        this.SERVICE_DELETE_PVR_RECORD_BULK = getServiceAddressBody() + "removecontentsfromcontentlist";
        this.SERVICE_SEND_REG_ID_2_SERVER = getServiceAddressBody() + "adddevicetoken";
        this.SERVICE_GET_TV_GUIDE_CHANNELS = getServiceAddressBody() + "getbroadcastchannels";

        this.SERVICE_CHECK_IS_AVAILABLE_FOR_DRM = getServiceAddressBody() + "isavailablefordrm";
        this.SERVICE_REGISTER_DEVICE_FOR_DRM = getServiceAddressBody() + "registerdevicefordrm";

        this.SERVICE_GET_OFFERS = getServiceAddressBody() + "getoffers";
        this.SERVICE_ADD_ORDER = getServiceAddressBody() + "addorder";
        this.SERVICE_ADD_ORDER_WITH_VERIFICATION = getServiceAddressBody() + "addorderwithverification";
        this.SERVICE_CHECK_VERIFICATION = getServiceAddressBody() + "checkverificationcode";
        this.SERVICE_CHANGE_PASSWORD_WITH_SMS = getServiceAddressBody() + "setpassword";
        this.SERVICE_SEND_SMS_FOR_RESET_PASSWORD = getServiceAddressBody() + "sendsmsforresetpassword";
        this.SERVICE_GET_RECOMMENDED_PRODUCTS = getServiceAddressBody() + "getrecommendationbycontent";
        this.SERVICE_CHECK_ENTITLEMENT = getServiceAddressBody() + "entitlement/check";
        this.SERVICE_GET_TOTAL_COUNT = getServiceAddressBody() + "getcontentcount";
        this.SERVICE_CHECK_ISFAVOURITE = getServiceAddressBody() + "useraction/favorites/check";
        // These CDN templates keep #name# tokens such as #contentId#, #usageSpecId# and #assetId#
        // as literal text. Nothing here substitutes them, so the value is not a complete URL until
        // a caller replaces them.
        this.SERVICE_GET_VOD_CDN_URL = getServiceAddressBody() + "v2/vod/contents/#contentId#/usages/#usageSpecId#/assets/#assetId#/cdn";
        this.SERVICE_GET_VOD_CDN_TICKET = getServiceAddressBody() + "v2/vod/contents/ticket";
        this.SERVICE_GET_LIVE_CHANNEL_CDN_URL = getServiceAddressBody() + "v2/live/channels/#channelId#/cdn";
        this.SERVICE_GET_LIVE_EVENT_CDN_URL = getServiceAddressBody() + "v2/live/events/#eventId#/usages/#usageSpecId#/cdn";
        this.SERVICE_GET_TRAILER_CDN_URL = getServiceAddressBody() + "v2/vod/contents/#contentId#/assets/#assetId#/trailer";
        this.SERVICE_GET_LANDING_PAGE = getServiceAddressBody() + "getlandingpage";
    }

    /**
     * Reads the host once and prefixes each page path with it. Unlike the API paths, these start
     * with '/' and skip /api/. The authorize path keeps its capitalised "/Account/Authorize" form.
     */
    public static void initViewAddresses() {
        String applicationHost = getApplicationHost();
        ServiceHelper.VIEW_ADDRESS_CREATE_USER = applicationHost + "/account/register";
        ServiceHelper.VIEW_ADDRESS_USER_PROFILE = applicationHost + "/account/userinfo";
        ServiceHelper.VIEW_ADDRESS_CARD_SUBSCRIBE = applicationHost + "/card/subscribe";
        ServiceHelper.VIEW_ADDRESS_QUICK_REGISTER = applicationHost + "/account/quickregister";
        ServiceHelper.VIEW_ADDRESS_LANDING_PAGE = applicationHost + "/landing/index";
        ServiceHelper.VIEW_ADDRESS_AUTH = applicationHost + "/Account/Authorize";
        ServiceHelper.VIEW_ADDRESS_LOGIN = applicationHost + "/account/login";
        ServiceHelper.VIEW_ADDRESS_CHANGE_PASSWORD = applicationHost + "/account/changepassword";
        ServiceHelper.VIEW_ADDRESS_FORGOT_PASSWORD = applicationHost + "/account/forgotpassword";
    }

    /**
     * Compares the current state with each known ApplicationState in turn and returns the host of
     * the first match. A state matching none of the branches gets the same host as LIVE. Only
     * MW_DEBUG can be changed at runtime.
     */
    public static String getApplicationHost() {
        GlobalState gs = GlobalState.getInstance();
        if(gs.getApplicationState().equals(Enums.ApplicationState.LIVE)) {
            return "https://mobileservice-v2.tv-platform.example";
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.BETA)) {
            return "https://regression-mobileservice.tv-platform.example";
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.ALFA)) {
            return "https://test-inohotfix-mobileservice.tv-platform.example";
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.TEST)) {
            return "https://test-mobileservice.tv-platform.example";
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.DISASTER)) {
            return "https://sim-mobileservice.tv-platform.example";
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.PASSIVE)) {
            return "https://passive-mobileservice.tv-platform.example";
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.NEW_PROJECT)) {
            return "https://newproject-mobileservice.tv-platform.example";
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.MW_DEBUG)) {
            // Reads the key "mw_debug_host" from the private preferences file "dtiqenvironment".
            // When the key is absent, it falls back to the mw_debug_host string resource, so a
            // saved value overrides the built-in default.
            return gs.getSharedPreferences("dtiqenvironment", android.content.Context.MODE_PRIVATE).getString("mw_debug_host", gs.getString(R.string.mw_debug_host));
        } else if(gs.getApplicationState().equals(Enums.ApplicationState.CLOUD_FRONT)) {
            return "https://cf-mobileservice.tv-platform.example";
        } else {
            return "https://mobileservice-v2.tv-platform.example";
        }
    }

    /**
     * Appends "/api/" after the host. Every constructor path is relative and has no leading slash,
     * which keeps exactly one slash at the join.
     */
    public static String getServiceAddressBody() {
        String address = getApplicationHost() + "/api/";
        return address;
    }

    /**
     * Fixed string, independent of the application state.
     */
    public static void initHardcodedQuery() {
        ServiceHelper.QUERY_MY_PACKAGES = "?tab=packages";
    }
}
