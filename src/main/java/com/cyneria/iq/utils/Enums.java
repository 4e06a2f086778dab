/*
 * Gathers the app's fixed strings and numbers in one place: preference keys, extra and broadcast
 * names, URLs, page sizes, timeouts and handler message codes, plus enums that turn codes into
 * typed constants. Most coded enums store their code in a field. While the enum class initializes,
 * they copy every constant into a private static HashMap keyed by that code. Their get(code) then
 * does an exact-match lookup and falls back to one chosen constant when the code is absent.
 * VerificationType and KeyTimeType return null for an absent code instead, and TrackLanguage has
 * no reverse lookup. The maps are filled once during class initialization and afterwards only read
 * by the lookup methods, so no other state is shared and no call order is needed.
 */
package com.cyneria.iq.utils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class Enums {
    /**
     * Plain enum with no code field, so unlike most enums below it has no lookup map; a value can
     * only be recovered by its name or ordinal. Reordering the constants changes their ordinals.
     */
    public static enum ApplicationState {
        LIVE,
        ALFA,
        BETA,
        TEST,
        DISASTER,
        PASSIVE, NEW_PROJECT,
        MW_DEBUG,
        CLOUD_FRONT
    };

    /**
     * Declared as an inner class, not a static one, but every field is a compile-time constant.
     * Callers read them as Enums.Constants.NAME without creating any instance of Enums or
     * Constants.
     */
    public class Constants {

        /***************** RESPONSE TIME HESAPLARI *******************/

        public static final int PLAYER_DVR_RESPONSE_TIME = 2000;

        /************************ PAGE COUNTS ****************************************/

        public static final int CHANNELS_PAGE_COUNT = 20;
        /**
         * Page sizes are plain counts. PRODUCTS_PAGE_COUNT also feeds
         * PRODUCT_SEARCH_REQUEST_PAGE_COUNT, so changing it changes the search request size too.
         */
        public static final int PRODUCTS_PAGE_COUNT = 20;
        public static final int MODULE_CONTENTS_PAGE_COUNT = 50;

        /*************** SEARCH ALANI SABITLERI  *******************************************/

        public static final int PRODUCT_SEARCH_REQUEST_ORDER_FIELD = 10;
        public static final int PRODUCT_SEARCH_REQUEST_ORDER_MODE = 1;
        /**
         * Derived at compile time from the product page size: 20 + 1 = 21. It stays one above
         * PRODUCTS_PAGE_COUNT whenever that value changes.
         */
        public static final int PRODUCT_SEARCH_REQUEST_PAGE_COUNT = PRODUCTS_PAGE_COUNT + 1;

        public static final int EPISODES_PAGE_COUNT = 40;

        public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
        public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";
    }

    /**
     * Keys from here on are plain strings. Two constants holding the same string refer to one
     * entry wherever they are used as keys, so a write through one is seen by a read through the
     * other.
     */
    public static final String PREFS_NAME = "dtiqprefsv2";
    /**
     * Also the middle segment of DX_CONTENT_DIR, which concatenates to "/sdcard/DZDY/content" at
     * compile time. Renaming this value moves that path as well.
     */
    public static final String DEFAULT_CACHE_DIR = "DZDY";
    /** Where the old DRM player keeps downloaded content. */
    public static final String DX_CONTENT_DIR = "/sdcard/" + DEFAULT_CACHE_DIR + "/content";
    public static final String PREFS_APP_VERSION_CODE = "com.cyneria.iq.app_version_code";
    /**
     * Holds exactly the same string as PREF_USER_SEGMENT_DATA below, so the two constants name one
     * stored entry rather than two.
     */
    public static final String PREF_USER = "com.cyneria.iq.user_segment_data";
    public static final String PREF_USERID = "com.cyneria.iq.userid";
    public static final String PREF_USEREMAIL = "com.cyneria.iq.usermail";
    public static final String PREF_LICENSE = "com.cyneria.iq.octo_licence";
    public static final String PREF_LICENSE_DRM = "com.cyneria.iq.octo_licence_drm";
    /**
     * These two keys carry no package-style prefix, unlike most keys in this class. Any new key
     * must avoid colliding with them by plain string equality.
     */
    public static final String PREF_ROOTCHECK = "ROOTCHECK";
    public static final String PREF_IS_ROOTED_DEVICE = "ISROOTEDEVICE";

    public static final String DOWNLOADED_NEW_ITEM_COUNT = "com.cyneria.iq.downloaded_item_count";

    public static final String MENU_ITEMS_IN_SHARED_PREFERENCES_NEW_V2 = "com.cyneria.iq.menu_items_in_shared_preferences_new";
    public static final String SELECTED_VERSION_NAME = "com.cyneria.iq.version_name";

    public static final String PREFS_COOKIE = "dtiqprefscookie";
    public static final String IS_LOGIN = "dtislogin";
    public static final String PREFS_GCM_REGISTER_ID = "com.cyneria.iq.gcm_reg_id";
    public static final String PREFS_GCM_REGISTER_ID_TIME_STAMP = "com.cyneria.iq.gcm_reg_id_time_stamp";


    public static final String PREF_ANALYTICSID = "com.cyneria.iq.analyticsId";
    public static final String PREF_NIELSENID = "com.cyneria.iq.nielsenid";
    /**
     * Same string as PREF_USER above; reading either constant returns what was written through the
     * other.
     */
    public static final String PREF_USER_SEGMENT_DATA = "com.cyneria.iq.user_segment_data";
    public static final String REMOTE_CONTOLLER_PAIRED_DEVICE_PREF_STRING = "com.cyneria.iq.remote_controller_paired_device_pref_string";

    public static final String HARD_RESET = "hard_reset_app";

    public static final String OCTO_LICENSE_URL = "http://www.prirono.com/support/eula/1203140-tr/";
    public static final String PERSONAL_PRIVACY = "http://www.streaming-service.example/kisisel-verilerin-korunmasi";

    public static final String IS_PHONE_LAYOUT = "com.cyneria.iq.isphonelayout";
    public static final String VIDEO_NAME = "com.cyneria.iq.videoname";
    public static final String PRODUCT_ID = "com.cyneria.iq.productid";
    public static final String SEASONID = "com.cyneria.iq.seasonid";
    public static final String SEASONNAME = "com.cyneria.iq.seasonname";
    public static final String RELEASE_NAME = "com.cyneria.iq.releasename";
    /**
     * Same string as DX_RELEASE_ID further down, so both constants address one extra or preference
     * entry.
     */
    public static final String RELEASE_ID = "com.cyneria.iq.dxreleaseid";
    public static final String DO_FOLLOW_ME = "com.cyneria.iq.do.followme";

    public static final String FOLLOW_ME = "com.cyneria.iq.followme";

    public static final String SESSION_ID = "com.cyneria.iq.session_id";
    public static final String USAGE_SPEC_ID = "com.cyneria.iq.usage_spec_id";

    public static final String MULTI_LOGIN_MATCH_BEGINS = "com.cyneria.iq.is_multi_login_Match_Begins";

    public static final String SELTANOR_SEASON_DATA = "com.cyneria.iq.seltanor_season_data";
    public static final String SELTANOR_GENRE_DATA = "com.cyneria.iq.seltanor_genre_data";
    public static final String SELTANOR_SUPPORT_LANG_DATA = "com.cyneria.iq.seltanor_support_lang_data";
    public static final String SELTANOR_EP_DATA = "com.cyneria.iq.seltanor_ep_data";
    public static final String SELTANOR_CASTS_DATA = "com.cyneria.iq.seltanor_casts_data";
    public static final String SELTANOR_DIRECTORS_DATA = "com.cyneria.iq.seltanor_directors_data";
    public static final String SELTANOR_PN_DATA = "com.cyneria.iq.seltanor_pn_data";
    public static final String SELTANOR_ACTDURATION_DATA = "com.cyneria.iq.seltanor_act_duration_data";
    public static final String SELTANOR_STUDIO_DATA = "com.cyneria.iq.seltanor_studio_data";
    public static final String SELTANOR_TP_DATA = "com.cyneria.iq.seltanor_tp_data";
    public static final String SELTANOR_IS_SUBTITLE = "com.cyneria.iq.seltanor_is_subtitled";

    // The app's settings of the Seltanor analytics API (Helper.prepareSeltanor). With no real-time
    // URL, each event is queued for the segment URL only.
    public static final String SELTANOR_ORGANIZATION_ID = "iqmobil";
    public static final String SELTANOR_SITE_ID = "iqmobil-android";
    public static final String SELTANOR_SEGMENT_URL = "https://analytics.tv-operator.example";
    public static final String SELTANOR_DATA_SOURCE = "iqmobil";
    public static final String SELTANOR_REAL_TIME_URL = "";
    public static final String SELTANOR_CHANNEL = "Android";

    public static final String CHILD_MODE = "com.cyneria.iq.child_mode";

    public static final String REMOTE_CONTOLLER_FRAGMENT_TAG = "com.cyneria.iq.remote_controller_fragment";
    public static final String REMOTE_CONTOLLER_FRAGMENT_INTRO_TAG = "com.cyneria.iq.remote_controller_intro_fragment";

    public static final String REMOTE_CONTOLLER_FIRST_FOUND = "com.cyneria.iq.remote_controller_first_found";

    public static final String NEW_WATCHING_FEATURE_FIRST_FOUND = "com.cyneria.iq.new_watching_feature_first_found";

    public static final String REMOTE_CONTOLLER_SETTINGS_SWITCH_BUTTON = "com.cyneria.iq.remote_controller_seetings_switch_screen";

    public static final String MESSAGE = "com.cyneria.iq.message";
    /**
     * Local broadcast names use a short "DT-IQ-" style prefix, while the payload keys beside them
     * use the package-style prefix. A sender and receiver must use the same constant for the match
     * to succeed.
     */
    public static final String LOCAL_BROADCAST_RECEIVER = "DT-IQ-BROADCAST-EVENTS";
    public static final String LOCAL_BROADCAST_MESSAGE = "DT-IQ-BROADCAST-MESSAGE";
    public static final String LOCAL_BROADCAST_STRING_MESSAGE = "com.cyneria.iq.broadcast_string_message";
    public static final String LOCAL_BROADCAST_LOGOUT_USER = "com.cyneria.iq.broadcast_logout_user";
    public static final String BROADCAST_CONNECTION_ERROR = "DT-IQ-CONNECTION-ERROR";
    public static final String BROADCAST_MULTILOGIN = "DT-IQ-MULTILOGIN";
    public static final String BROADCAST_LOCATION_ERROR = "DT-IQ-LOCATION-ERROR";
    public static final String BROADCAST_LICENSE_TIMEOUT = "DT-IQ-LICENSE-TIMEOUT";
    public static final String DX_MEDIA_NAME_PARAM = "com.cyneria.iq.dxmediaName";
    public static final String DX_SERIESID_PARAM = "com.cyneria.iq.dxseriesid";
    public static final String DX_SEASONID_PARAM = "com.cyneria.iq.dxseasonid";
    /**
     * Identical to RELEASE_ID above; either constant reads and writes the same entry.
     */
    public static final String DX_RELEASE_ID = "com.cyneria.iq.dxreleaseid";

    public static final String SESSION_CHECKER_PLAY_SESSION_ID = "DT-SESSION_CHECKER_PLAY_SESSION_ID";

    public static final String IS_EXTERNAL_CALL = "com.cyneria.iq.is_external_call";


    public static final String RELEASE_TYPE = "com.cyneria.iq.releasetype";
    public static final String LYSIS_ID = "com.cyneria.iq.lysis_id";

    public static final String FRAGMENT_INDEX = "com.cyneria.iq.fragmen_index";
    public static final String FRAGMENT_CATEGORY_INDEX = "com.cyneria.iq.fragmen_category_index";

    public static final String EPISODE_PARENT_NAME = "com.cyneria.iq.extra_parent_name";
    public static final String GENRE = "com.cyneria.iq.extra_genre";

    public static final String EXTRA_TOKEN = "com.cyneria.iq.extra_token";


    public static final String EXTRA_ASSET = "com.cyneria.iq.extra_asset";
    public static final String EXTRA_CODEC_TYPE = "com.cyneria.iq.extra_codec_type";
    public static final String EXTRA_CANCEl_BLACKOUT = "com.cyneria.iq.extra_cancel_blackout";
    public static final String EXTRA_CANCEL_BLACKOUT_CHANNEL_ID = "com.cyneria.iq.extra_cancel_blackout_channel_id";
    public static final String EXTRA_CANCEL_BLACKOUT_PLAY_SESSION_ID = "com.cyneria.iq.extra_cancel_blackout_play_session_id";
    public static final String EXTRA_CANCEL_BLACKOUT_USAGESPEC_ID = "com.cyneria.iq.extra_cancel_blackout_usage_spec_id";

    public static final String EXTRA_CHANNEL_STREAM_VERSION_ASSET_LIST = "com.cyneria.iq._extra_channel_stream_version_asset_list";
    public static final String EXTRA_CHANNEL_CAT_ID = "com.cyneria.iq.extra_channel_cat_id";
    public static final String EXTRA_CHANNEL_CAT_NAME = "com.cyneria.iq.extra_channel_cat_name";
    public static final String EXTRA_CHANNEL_VAST_URL = "com.cyneria.iq.extra_channel_vast_url";

    public static final String EXTRA_FROM_LIVE_TV = "com.cyneria.iq.extra_from_live_tv";
    public static final String EXTRA_IS_LIVE_EVENT = "com.cyneria.iq.extra_is_live_event";
    public static final String EXTRA_IS_LIVE_SPORT = "com.cyneria.iq.extra_is_live_sport";
    public static final String EXTRA_FROM_LEAGUE_NAME = "com.cyneria.iq.extra_from_league_name";

    public static final String EXTRA_IS_PVR = "com.cyneria.iq.extra_is_pvr";
    public static final String EXTRA_SEEK_OFFSET = "com.cyneria.iq.seek_offset";
    public static final String KEY_TIMES = "com.cyneria.iq.extra_key_times";

    public static final String EXTRA_NEED_PVR = "com.cyneria.iq.extra_need_pvr";
    public static final String EXTRA_SMS_TIMEOUT = "com.cyneria.iq.extra_sms_timeout";
    public static final String EXTRA_NEED_SMS_TO_BUY = "com.cyneria.iq.extra_need_sms_to_buy";
    public static final String EXTRA_EVENT_DATA = "com.cyneria.iq.event_data";

    public static final String EXTRA_STREAM_FORMAT = "com.cyneria.iq.stream_format";

    public static final String EXTRA_CHANNEL_ID_ON_CMS = "com.cyneria.iq.extra_channelid_oncms";
    public static final String EXTRA_CHANNEL_ID_ON_DBS = "com.cyneria.iq.extra_channelid_ondbs";
    public static final String EXTRA_CHANNEL_ID = "com.cyneria.iq.extra_channelid";
    public static final String EXTRA_CHANNEL_NO = "com.cyneria.iq.extra_channelno";
    public static final String EXTRA_CHANNEL_NAME = "com.cyneria.iq.extra_channelname";
    public static final String EXTRA_CHANNEL_LICENCE_END_DATE = "com.cyneria.iq.extra_channel_licence_end_date";
    public static final String EXTRA_CHANNEL_STREAM_URL_LIST = "com.cyneria.iq.extra_channel_stream_url_list";

    public static final String EXTRA_CHANNEL_STREAM_URL_HD = "com.cyneria.iq.extra_channel_stream_url_hd";
    public static final String EXTRA_CHANNEL_STREAM_URL_SD = "com.cyneria.iq.extra_channel_stream_url_sd";
    public static final String EXTRA_CHANNEL_STREAM_URL_ORG = "com.cyneria.iq.extra_channel_stream_url_org";
    public static final String EXTRA_CHANNEL_STREAM_URL_DUB = "com.cyneria.iq.extra_channel_stream_url_sub";
    public static final String EXTRA_CHANNEL_STREAM_P = "com.cyneria.iq.extra_channel_stream_p";

    public static final String EXTRA_CHANNEL_PROGRAMMENAME = "com.cyneria.iq.extra_channel_programmename";
    public static final String EXTRA_SMS_VERIFICATION_FOR = "com.cyneria.iq.extra_sms_verification_for";
    public static final String EXTRA_PHONE_NUMBER = "com.cyneria.iq.extra_phone_number";

    public static final String EXTRA_IS_NOTIFICATION = "com.cyneria.iq.is_notification";
    public static final String MATCH_START = "com.cyneria.iq.is_match_start";
    public static final String EXTRA_NOTIFICATION_CONTENT = "com.cyneria.iq.notification_content";
    public static final String CALLER_SCREEN_TYPE = "com.cyneria.iq.caller_screen_type";
    public static final String VIDEO_STREAM_IS_MATCH = "com.cyneria.iq.isLaegueMatch";

    public static final String EXTRA_CONTENT_NAME = "com.cyneria.iq.extra_content_name";

    public static final String EXTRA_PROGRAMME_CHANNEL_ID = "com.cyneria.iq.programme_channel_id";
    public static final String EXTRA_PROGRAMME_EPG_ID = "com.cyneria.iq.programme_epg_id";
    public static final String EXTRA_PROGRAMME_NAME = "com.cyneria.iq.programme_name";
    public static final String EXTRA_PROGRAMME_CHANNEL_NAME = "com.cyneria.iq.programme_channel_name";

    public static final String EXTRA_PROGRAMME_START_DATE_UTC = "com.cyneria.iq.extra_programme_start_date_utc";
    public static final String EXTRA_PROGRAMME_END_DATE_UTC = "com.cyneria.iq.extra_programme_end_date_utc";

    public static final String EXTRA_PROGRAMME_RECORD_START_DATE_LOCAL = "com.cyneria.iq.programme_record_start_date_local";
    public static final String EXTRA_PROGRAMME_RECORD_END_DATE_LOCAL = "com.cyneria.iq.programme_record_end_date_local";

    public static final String EXTRA_PROGRAMME_CAN_WATCH_LIVE_TV = "com.cyneria.iq.extra_programme_can_watch_live_tv";

    public static final String EXTRA_URI = "com.cyneria.iq.uri";


    public static final String EXTRA_SELECTED_MENU_CATEGORY_ID = "com.cyneria.iq.extra_selected_menu_categoryid";

    public static final String EXTRA_SELECTED_FILTERLIST_INDEX = "com.cyneria.iq.extra_selected_filterlist_index";
    public static final String EXTRA_IS_FILTERLIST_OPENED = "com.cyneria.iq.extra_is_filterlist_opened";
    public static final String EXTRA_IS_FEATURED_SCREEN = "com.cyneria.iq.extra_is_screen_featured";

    public static final String EXTRA_CDN_TYPE = "com.cyneria.iq.cdn_type";
    public static final String EXTRA_SELECTED_SEASON_ID = "com.cyneria.iq.extra_selected_season_id";
    public static final String EXTRA_SELECTED_PRODUCT_ID = "com.cyneria.iq.extra_selected_productid";
    public static final String EXTRA_SELECTED_PRODUCT_TYPE = "com.cyneria.iq.extra_selected_producttype";
    public static final String EXTRA_SELECTED_PRODUCT_CATEGORY_ID = "com.cyneria.iq.extra_selected_product_categoryid";
    public static final String EXTRA_BUY_PPV = "com.cyneria.iq.extra_buy_ppv";
    public static final String EXTRA_PPV_PRODUCT_ID = "com.cyneria.iq.extra_ppv_product_id";
    public static final String EXTRA_BLACKOUT_PRODUCT_ID = "com.cyneria.iq.extra_blackout_product_id";
    public static final String EXTRA_BLACKOUT_SMS_MESSAGE = "com.cyneria.iq.extra_sms_blackout_message";
    public static final String EXTRA_BLACKOUT_SMS_TIMEOUT = "com.cyneria.iq.extra_sms_blackout_timeout";
    public static final String EXTRA_PAGE_TITLE = "com.cyneria.iq.extra_page_title";
    public static final String EXTRA_PAGE_VISILAB_NAME = "com.cyneria.iq.extra_visilab_name";
    public static final String EXTRA_JSON_OFFER = "com.cyneria.iq.extra_jsonOffer";


    public static final String SHARING_URL = "com.cyneria.iq.extra_sharing_url";
    public static final String EXTRA_PREVIOUS_INTENT = "com.cyneria.iq.extra_previous_intent";

    public static final String EXTRA_SCREEN_TYPE = "com.cyneria.iq.extra_screen_type";

    /**
     * Integer request kinds. Their values only need to differ from each other, here 1 for a match
     * request and 2 for an offer request.
     */
    public static final int REQUEST_TYPE_MATCH = 1;
    public static final int REQUEST_TYPE_OFFER = 2;

    public static final String REQUEST_TYPE_OFFER_INTENT = "com.cyneria.iq.request_type_intent";

    /**
     * Maps screen codes to constants. The codes are not contiguous: nothing is assigned to 4
     * through 8 or to 14. EMPTY uses -1000, far outside the others, and also serves as the
     * fallback in get.
     */
    public enum IntentType {
        MAIN_SCREEN(0),
        LIVE_TV(1),
        LIVE_MATCHES(2),
        EMPTY(-1000),
        PRODUCT(3),
        FAVOURITE_PRODUCTS(9),
        LAST_WATCHED_PRODUCTS(10),
        SETTINGS(11),
        MY_RECORDS(12),
        TV_GUIDE(13),
        DOWNLOADS(15),
        LIVE_HELP(16);

        /**
         * Built once when the enum class initializes. Enum constructors cannot touch a
         * non-constant static field, so the map is filled in the static block rather than in the
         * constructor.
         */
        private static final Map<Integer, IntentType> lookup = new HashMap<Integer, IntentType>();

        static {
            // Runs after the constants and after the lookup field's initializer, because static
            // initializers execute in textual order. If this block were moved above the map's
            // declaration, lookup would still be null and class initialization would fail. Should
            // two constants ever share a code, put keeps only the later one.
            for (IntentType type : EnumSet.allOf(IntentType.class))
                lookup.put(type.getCode(), type);
        }

        private int type;

        private IntentType(int type) {
            this.type = type;
        }

        public int getCode() {
            return type;
        }

        /**
         * The int is boxed to an Integer for the HashMap lookup. For example, get(9) returns
         * FAVOURITE_PRODUCTS, while get(4) finds no entry and returns EMPTY, exactly as get(-1000)
         * does.
         */
        public static IntentType get(int code) {
            IntentType type = lookup.get(code);
            if (type == null)
                type = EMPTY;

            return type;
        }

    }

    public static final String RESULT = "com.cyneria.iq.result";
    public static final String ERROR = "com.cyneria.iq.result_error";
    public static final String OK = "com.cyneria.iq.result_ok";

    /**
     * Milliseconds, as the trailing comments state: 120000 ms is two minutes, 10000 ms below is
     * ten seconds and 16000 ms is sixteen seconds.
     */
    public static final int FOLLOWME_HANDLER_TIMEOUT = 120000; //minute,seconds(ms)
    public static final int CHECK_TV_HANDLER_TIMEOUT = 10000; //seconds(ms)
    public static final int DX_PLAYER_CONTROLPANEL_TIMEOUT = 16000; //seconds(ms)
    public static final int CONNECTION_TIMEOUT = 20000;

    /**
     * Distinct integer message codes, so a receiver that switches on them can tell them apart.
     * Nothing in this class uses 4, 5 or 6, so a new code there would not clash with these.
     */
    public static final int MSG_GOT_TICKET_OCTO = 1;
    public static final int MSG_DXDRM_CONTENT_ERROR = 2;
    public static final int MSG_DXDRM_CONTENT_SUCCESS = 3;
    public static final int MSG_GOT_TICKET_DRM = 7;

    public static final String INTENT_ACTION_CONNECTION_DISCONNECTED = "com.cyneria.iq.remote_controller_action_connection_disconnected";
    public static final String INTENT_ACTION_REMOTE_CONTROLLER = "com.cyneria.iq.remote_controller_action_remote_controller";
    public static final String INTENT_ACTION_REMOTE_CONTROLLER_PAIRED = "com.cyneria.iq.remote_controller_action_remote_controller_paired";
    public static final String INTENT_ACTION_REMOTE_CONTROLLER_NONPAIRED = "com.cyneria.iq.remote_controller_action_remote_controller_nonpaired";
    public static final String INTENT_ACTION_FOUND_SETTOPBOX = "com.cyneria.iq.remote_controller_action_found_settopbox";

    //------------------------------------------ASSET-TRACK-----------------------------------------

    public enum ReleaseActions {DOWNLOAD, PLAY}
    public static final String ASSET_TYPE = "com.cyneria.iq.asset_type";
    public static final String VIDEO_STREAM_URL = "com.cyneria.iq.videostreamurl";
    public static final String USER_MATCH_BEGINNING_SESSION_KEY = "user_match_beginning";

    public static final String BE_MEMBER_URL = "https://www.tv-operator.example/uye/default.aspx";

    public static final String USER_PREFERRED_ASSET_TYPE = "user_asset_type";
    public static final String USER_PREFERRED_AUDIO_TYPE = "user_asset_audio_type";
    public static final String USER_PREFERRED_SUBTITLE_TYPE = "user_asset_subtitle_type";
    public static final String USER_PREFERRED_FAN_TYPE = "user_fan_type";
    public static final String USER_PREFERRED_VIDEO_LAST_CALLED_TIME = "user_preffered_video_last_called_time";

    /**
     * Plain enum without codes; it is identified by name or ordinal only.
     */
    public enum ActionMatchType {
        MATCH_BEGINNINNG,
        MATCH_ONLY_LIVE, OTHER
    };


    /**
     * Maps item-type strings to constants. It has no getCode, so the static block reads the
     * private itemType field directly. The lookup falls back to FOOTER.
     */
    public enum DailySportItemType
    {
        FOOTER("footer"),
        DAILY_SPORT_ITEM("dailySport");

        /**
         * The constructor stores the code into itemType. Declaring that instance field after the
         * constructor is legal and does not affect initialization order.
         */
        DailySportItemType(String itemType) {
            this.itemType = itemType;
        }

        private String itemType;
        /**
         * Filled in the static block below, which must stay after this declaration so the map
         * exists before any put.
         */
        private static final Map<String, DailySportItemType> lookup = new HashMap<String, DailySportItemType>();

        static {
            for (DailySportItemType type : EnumSet.allOf(DailySportItemType.class))
                lookup.put(type.itemType, type);
        }

        /**
         * String keys match by equals, so the lookup is case-sensitive. For example,
         * get("dailySport") returns DAILY_SPORT_ITEM, while get("DailySport"), get(null) or any
         * unknown text returns FOOTER.
         */
        public static DailySportItemType get(String code) {
            DailySportItemType type = lookup.get(code);
            if (type == null)
                type = FOOTER;

            return type;
        }
    }

    /**
     * Maps content-type strings to constants. NONE has its own code "-", but the fallback for an
     * unknown code is LIVE, not NONE.
     */
    public enum ConvivaContentType {
        NONE("-"), LIVE("live"), VOD("vod");

        ConvivaContentType(String itemType) {
            this.itemType = itemType;
        }

        private String itemType;
        private static final Map<String, ConvivaContentType> lookup = new HashMap<String, ConvivaContentType>();

        static {
            for (ConvivaContentType type : EnumSet.allOf(ConvivaContentType.class))
                lookup.put(type.getCode(), type);
        }

        public String getCode() {
            return itemType;
        }

        /**
         * get("vod") returns VOD and get("-") returns NONE. Anything unmatched, including null or
         * "Live" with a capital letter, returns LIVE.
         */
        public static ConvivaContentType get(String code) {
            ConvivaContentType type = lookup.get(code);
            if (type == null)
                type = LIVE;

            return type;
        }
    }

    /**
     * Maps session-start strings to constants; an unknown code falls back to DEFAULT rather than
     * NONE.
     */
    public enum ConvivaSessionStartType {
        NONE("n/a"), DEFAULT("default"), DVR("dvr"), PROGRAMME_AUTO_CHANGE("epg_change"), SMARTBINGE("binge");

        ConvivaSessionStartType(String itemType) {
            this.itemType = itemType;
        }

        private String itemType;
        private static final Map<String, ConvivaSessionStartType> lookup = new HashMap<String, ConvivaSessionStartType>();

        static {
            for (ConvivaSessionStartType type : EnumSet.allOf(ConvivaSessionStartType.class))
                lookup.put(type.getCode(), type);
        }

        public String getCode() {
            return itemType;
        }

        /**
         * For example, get("dvr") returns DVR and get("epg_change") returns PROGRAMME_AUTO_CHANGE.
         * Any other text, such as "n/a " with a trailing space, returns DEFAULT.
         */
        public static ConvivaSessionStartType get(String code) {
            ConvivaSessionStartType type = lookup.get(code);
            if (type == null)
                type = DEFAULT;

            return type;
        }
    }

    /**
     * Maps category strings to constants. An unknown code falls back to LIVE, while NONE is
     * reached only through the exact code "n/a".
     */
    public enum ConvivaCategoryType {
        NONE("n/a"), LIVE("live"), EPISODES("episode"), MOVIES("movie"), EVENT("match"), CHANNEL("channel"), TRAILER("trailer");

        ConvivaCategoryType(String itemType) {
            this.itemType = itemType;
        }

        private String itemType;
        private static final Map<String, ConvivaCategoryType> lookup = new HashMap<String, ConvivaCategoryType>();

        static {
            for (ConvivaCategoryType type : EnumSet.allOf(ConvivaCategoryType.class))
                lookup.put(type.getCode(), type);
        }

        public String getCode() {
            return itemType;
        }

        /**
         * For example, get("match") returns EVENT and get("movie") returns MOVIES. A plural such
         * as "movies" finds nothing and returns LIVE.
         */
        public static ConvivaCategoryType get(String code) {
            ConvivaCategoryType type = lookup.get(code);
            if (type == null)
                type = LIVE;

            return type;
        }
    }

    /**
     * Static nested holder of three image-type strings. It needs no instance and has no lookup.
     */
    public static class IMAGE_TYPES {
        public static final String PRODUCTS = "POSTERS";
        public static final String CHANNELS = "LIVE-TV";
        public static final String ICONS = "ICONS";
    }

    /**
     * Codes here start with a capital letter. The lookup is case-sensitive, so only "Offer",
     * "Play" and "Download" match.
     */
    public enum ProductActionType
    {
        OFFER("Offer"),
        PLAY("Play"),
        DOWNLOAD("Download");

        ProductActionType(String code) {
            this.code = code;
        }

        private String code;
        private static final Map<String, ProductActionType> lookup = new HashMap<String, ProductActionType>();

        static
        {
            for (ProductActionType type : EnumSet.allOf(ProductActionType.class))
                lookup.put(type.getCode(), type);
        }

        public String getCode()
        {
            return code;
        }

        /**
         * Unmatched codes fall back to PLAY. For example, get("Offer") returns OFFER, but
         * get("offer") finds nothing and also returns PLAY.
         */
        public static ProductActionType get(String code) {
            ProductActionType type = lookup.get(code);
            if (type == null)
                type = ProductActionType.PLAY;

            return type;
        }
    }

    /**
     * Maps action strings to constants. NOTHING is built with a null code, which the lookup stores
     * as a null key.
     */
    public enum ActionType
    {
        OFFER("offer"),
        PLAY("play"),
        BLAKCOUT("blackoutrequest"),
        NOTHING(null);

        ActionType(String code) {
            this.code = code;
        }

        private String code;
        private static final Map<String, ActionType> lookup = new HashMap<String, ActionType>();

        static
        {
            // HashMap accepts one null key, so NOTHING is stored under null alongside the three
            // string codes.
            for (ActionType type : EnumSet.allOf(ActionType.class))
                lookup.put(type.getCode(), type);
        }

        public String getCode()
        {
            return code;
        }

        /**
         * get("blackoutrequest") returns BLAKCOUT. get(null) matches NOTHING through its null key,
         * and any unknown string also returns NOTHING.
         */
        public static ActionType get(String code) {
            ActionType type = lookup.get(code);
            if (type == null)
                type = ActionType.NOTHING;

            return type;
        }
    }

    /**
     * Maps channel-type strings to constants. ORG and DUB use full words, the latter with a
     * non-ASCII letter, so input must match them character for character. NOTHING holds a null
     * code.
     */
    public enum DrmChannelType
    {
        ORG("Orijinal"),
        DUB("Dublajlı"),
        NOTHING(null);

        DrmChannelType(String code) {
            this.code = code;
        }

        private String code;
        private static final Map<String, DrmChannelType> lookup = new HashMap<String, DrmChannelType>();

        static
        {
            for (DrmChannelType type : EnumSet.allOf(DrmChannelType.class))
                lookup.put(type.getCode(), type);
        }

        public String getCode()
        {
            return code;
        }

        /**
         * get(null) finds NOTHING under its null key, and any text that fails an exact match, such
         * as an ASCII spelling of the DUB code, also returns NOTHING.
         */
        public static DrmChannelType get(String code) {
            DrmChannelType type = lookup.get(code);
            if (type == null)
                type = DrmChannelType.NOTHING;

            return type;
        }
    }

    /**
     * Maps integer verification codes to constants. Unlike most sibling enums, its lookup has no
     * fallback.
     */
    public enum VerificationType {
        BLACKOUT(0), OFFER(1);

        private static final Map<Integer, VerificationType> lookup = new HashMap<Integer, VerificationType>();

        static {
            for (VerificationType type : EnumSet.allOf(VerificationType.class))
                lookup.put(type.getCode(), type);
        }

        private int code;

        private VerificationType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for any code other than 0 or 1. For example, get(2) gives null, so callers
         * must check the result before using it.
         */
        public static VerificationType get(int code) {
            return lookup.get(code);
        }

    }

    /**
     * Maps numeric-string product codes to constants. EMPTY has the empty string as its own code
     * and is also the fallback, so get("") and an unknown code give the same result.
     */
    public enum ProductType
    {
        UNKNOWN("0"),
        SINGLE("1"),
        SERIESPARENT("2"),
        VOLUME("3"),
        EMPTY("");

        ProductType(String type)
        {
            this.type = type;
        }

        private static final Map<String,ProductType> lookup = new HashMap<String, ProductType>();

        static
        {
            for (ProductType type : EnumSet.allOf(ProductType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * get("2") returns SERIESPARENT, while get("7") and get(null) return EMPTY. UNKNOWN is
         * returned only for the exact code "0".
         */
        public static ProductType get(String code) {
            ProductType type = lookup.get(code);
            if (type == null)
                type = EMPTY;

            return type;
        }
    }

    /**
     * Maps position codes to constants. RANDOM is both the constant for the code "RANDOM" and the
     * fallback for any unmatched code.
     */
    public enum OctoUserIdPosition
    {
        CENTER("C"),
        UPPERLEFT("UL"),
        UPPERRIGHT("UR"),
        LOWERRIGHT("LR"),
        LOWERLEFT("LL"),
        RANDOM("RANDOM");

        OctoUserIdPosition(String type)
        {
            this.type = type;
        }

        private static final Map<String,OctoUserIdPosition> lookup = new HashMap<String, OctoUserIdPosition>();

        static
        {
            for (OctoUserIdPosition type : EnumSet.allOf(OctoUserIdPosition.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * For example, get("UL") returns UPPERLEFT, while get("ul") or get("TOP") returns RANDOM.
         */
        public static OctoUserIdPosition get(String code) {
            OctoUserIdPosition type = lookup.get(code);
            if (type == null)
                type = RANDOM;

            return type;
        }
    }

    /**
     * Maps showcase item codes to constants. EMPTY owns the code "" and is also returned for
     * anything that does not match "1" or "2".
     */
    public enum ShowCaseType
    {
        ShowcaseItemTypeProduct("1"),
        ShowcaseItemTypeURL("2"),
        EMPTY("");

        ShowCaseType(String type)
        {
            this.type = type;
        }

        private static final Map<String,ShowCaseType> lookup = new HashMap<String, ShowCaseType>();

        static
        {
            for (ShowCaseType type : EnumSet.allOf(ShowCaseType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * get("1") returns ShowcaseItemTypeProduct. get("3") and get(null) both return EMPTY.
         */
        public static ShowCaseType get(String code) {
            ShowCaseType type = lookup.get(code);
            if (type == null)
                type = EMPTY;

            return type;
        }
    }

    /**
     * Maps codec codes to constants. No constant uses "8", so that code falls through to UNKNOWN
     * just like "0" does.
     */
    public enum CodecType
    {
        UNKNOWN("0"),
        OPEN("1"),
        PRIRONO("2"),
        OCTOSHAPELIVE("3"),
        CASTUPDRM("4"),
        DISCRETIXDRM("5"),
        ERSTREAMHLS("6"),
        ERSTREAMHLSDRM("7"),
        ERSTREAMHLSLIVEDRM("9");

        CodecType(String type)
        {
            this.type = type;
        }

        private static final Map<String,CodecType> lookup = new HashMap<String, CodecType>();

        static
        {
            for (CodecType type : EnumSet.allOf(CodecType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * Unmatched codes return UNKNOWN. For example, get("9") returns ERSTREAMHLSLIVEDRM, while
         * get("8") and get("09") return UNKNOWN because the whole string must match.
         */
        public static CodecType get(String code) {
            CodecType type = lookup.get(code);
            if (type == null)
                type = UNKNOWN;

            return type;
        }
    }

    /**
     * Maps button codes "0" through "10" to constants. DEFAULT is both the constant for "0" and
     * the fallback.
     */
    public enum ButtonType
    {
        DEFAULT("0"),
        TRAILER("1"),
        SVOD("2"),
        TVOD("3"),
        ESTVOD("4"),
        LOGIN("5"),
        DOWNLOAD("6"),
        WATCH("7"),
        REGISTER("8"),
        RECORD_ORDER("9"),
        CANCEL_RECORD_ORDER("10");

        ButtonType(String type)
        {
            this.type = type;
        }

        private static final Map<String,ButtonType> lookup = new HashMap<String, ButtonType>();

        static
        {
            for (ButtonType type : EnumSet.allOf(ButtonType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * The lookup matches whole strings. get("10") returns CANCEL_RECORD_ORDER, but get(" 10")
         * or get("010") returns DEFAULT.
         */
        public static ButtonType get(String code) {
            ButtonType type = lookup.get(code);
            if (type == null)
                type = DEFAULT;

            return type;
        }
    }

    /**
     * Two record kinds keyed by "1" and "2". An unknown code is treated as EPISODE.
     */
    public enum PVRRecordType
    {
        EPISODE("1"),
        SEASON("2");

        PVRRecordType(String type)
        {
            this.type = type;
        }

        private static final Map<String,PVRRecordType> lookup = new HashMap<String, PVRRecordType>();

        static
        {
            for (PVRRecordType type : EnumSet.allOf(PVRRecordType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * For example, get("2") returns SEASON, while get("3") and get(null) return EPISODE.
         */
        public static PVRRecordType get(String code) {
            PVRRecordType type = lookup.get(code);
            if (type == null)
                type = EPISODE;

            return type;
        }
    }

    /**
     * Maps asset codes to constants. The fallback is DUB, not the first constant ORIGIN.
     */
    public enum AssetType
    {

        ORIGIN("1"),
        DUB("2"),
        MULTI("3");

        AssetType(String type)
        {
            this.type = type;
        }

        private static final Map<String,AssetType> lookup = new HashMap<String, AssetType>();

        static
        {
            for (AssetType type : EnumSet.allOf(AssetType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * get("1") returns ORIGIN and get("3") returns MULTI. Anything else, including null,
         * returns DUB.
         */
        public static AssetType get(String code) {
            AssetType type = lookup.get(code);
            if (type == null)
                type = DUB;

            return type;
        }
    }

    /**
     * Maps language codes to constants. NON owns the code "-" and is also the fallback for
     * unmatched input.
     */
    public enum LanguageVideo
    {
        TR("TR"),
        NON("-"),
        ORG("ORG");

        LanguageVideo(String type)
        {
            this.type = type;
        }

        private static final Map<String,LanguageVideo> lookup = new HashMap<String, LanguageVideo>();

        static
        {
            for (LanguageVideo type : EnumSet.allOf(LanguageVideo.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * For example, get("TR") returns TR, while get("tr") or get("EN") returns NON.
         */
        public static LanguageVideo get(String code) {
            LanguageVideo type = lookup.get(code);
            if (type == null)
                type = NON;

            return type;
        }
    }

    /**
     * Two ticket kinds. CDN has code "0" and is the fallback, so only an exact "1" yields DRM.
     */
    public enum TicketType
    {
        DRM("1"),
        CDN("0");

        TicketType(String type)
        {
            this.type = type;
        }

        private static final Map<String,TicketType> lookup = new HashMap<String, TicketType>();

        static
        {
            for (TicketType type : EnumSet.allOf(TicketType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * get("1") returns DRM. get("0"), get("2") and get(null) all return CDN.
         */
        public static TicketType get(String code) {
            TicketType type = lookup.get(code);
            if (type == null)
                type = CDN;

            return type;
        }
    }

    /**
     * Carries a two-letter code per language but builds no lookup map. Callers read the public
     * code field directly, and nothing here turns a code back into a constant.
     */
    public enum TrackLanguage
    {
        TURKISH("tr"),
        ENGLISH("en"),
        GERMAN("de"),
        FRENCH("fr");

        TrackLanguage(String code)
        {
            this.code = code;
        }

        public String code;
    }

    /**
     * Maps track content codes to constants. Orjinal ("org") and ORJINAL ("orj") differ only by
     * the last letter of their codes. NULL matches the four-letter text "null", not a null
     * reference.
     */
    public enum TrackContent
    {
        Orjinal("org"),
        ORJINAL("orj"),
        Taraftarlı("tar"),
        Dublajlı("dub"),
        OTHER(""),
        NULL("null");

        TrackContent(String type)
        {
            this.type = type;
        }

        private static final Map<String,TrackContent> lookup = new HashMap<String, TrackContent>();

        static
        {
            for (TrackContent type : EnumSet.allOf(TrackContent.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        public String getCode()
        {
            return type;
        }

        /**
         * get("tar") returns Taraftarlı and get("null") returns NULL. A real null reference or an
         * unknown code returns OTHER, the same constant that owns the empty code "".
         */
        public static TrackContent get(String code) {
            TrackContent type = lookup.get(code);
            if (type == null)
                type = OTHER;

            return type;
        }
    }

    /**
     * Maps provider codes to constants. The codes skip "6", and the fallback is ErCdnNoDrm with
     * code "1".
     */
    public enum CdnProviderType {

        ErCdnDrm("0"),
        ErCdnNoDrm("1"),
        ErCdnDrmLive("2"),
        ErCdnNoDrmLive("3"),
        Prirono("4"),
        PrironoLive("5"),
        Akamai("7");

        private static final Map<String,CdnProviderType> lookup = new HashMap<String, CdnProviderType>();

        static
        {
            for (CdnProviderType type : EnumSet.allOf(CdnProviderType.class))
                lookup.put(type.getCode(), type);
        }

        private String type;

        CdnProviderType(String type)
        {
            this.type = type;
        }

        public String getCode()
        {
            return type;
        }

        /**
         * For example, get("7") returns Akamai, while get("6"), get(null) and get("") all return
         * ErCdnNoDrm.
         */
        public static CdnProviderType get(String code) {
            CdnProviderType type = lookup.get(code);
            if (type == null)
                type = ErCdnNoDrm;

            return type;
        }
    }

    /**
     * Maps integer key-time codes 0 to 4 to constants. Its lookup returns null rather than a
     * fallback for unknown codes.
     */
    public enum KeyTimeType {

        NONE(0),
        PREVIOUSLY_ON(1),
        OPENING_CREDITS(2),
        ENDING_CREDITS_1(3),
        ENDING_CREDITS_2(4);

        /**
         * A raw, untyped HashMap. Entries are boxed Integer keys to constants, and reads need the
         * cast seen in valueOf.
         */
        private static Map map = new HashMap();

        static
        {
            for (KeyTimeType type : KeyTimeType.values())
                map.put(type.value, type);
        }

        private int value;

        KeyTimeType(int value)
        {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) that enums get by name. This one boxes the int
         * and looks it up, so valueOf(2) returns OPENING_CREDITS. valueOf(5) finds nothing and
         * returns null, which callers must handle.
         */
        public static KeyTimeType valueOf(int pageType)
        {
            return (KeyTimeType) map.get(pageType);
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * Maps integer removal codes to constants. The code is held as a boxed Integer, and FOLLOWME
     * is the fallback.
     */
    public enum RemoveContentType {

        FOLLOWME(1),
        FAVORITES(2),
        PVR(3);

        private static final Map<Integer, RemoveContentType> lookup = new HashMap<Integer, RemoveContentType>();

        static {
            for (RemoveContentType type : EnumSet.allOf(RemoveContentType.class))
                lookup.put(type.getCode(), type);
        }

        private Integer type;

        private RemoveContentType(Integer type) {
            this.type = type;
        }

        public Integer getCode() {
            return type;
        }

        /**
         * Integer keys compare by value through equals, so get(3) returns PVR. get(7) and
         * get(null) both miss the map and return FOLLOWME.
         */
        public static RemoveContentType get(Integer code) {
            RemoveContentType type = lookup.get(code);
            if(type == null){
                type = FOLLOWME;
            }

            return type;
        }
    }

    /**
     * Plain enum without codes; the downloader state is identified by name only.
     */
    public enum StreamingDownloaderState
    {
        IDLE,
        DOWNLOADING,
        PAUSED
    }

    /**
     * Plain enum without codes or lookup; values are used by name or ordinal only.
     */
    public enum PlayerEvents
    {
        PLAY,
        PAUSE,
        STOP,
        RESUME
    }

}
