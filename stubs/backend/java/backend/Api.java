// Part of the backend stand-in (stubs/backend): a small replacement for the app's service, which can't be had here.
package backend;

import backend.Server.Request;
import backend.Server.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JSON endpoints under /api/, answered from the data file and the request. Field names follow
 * the app's models (com.cyneria.iq.models, provider/network/model). Calls that need a user answer
 * errCode NEEDAUTH without a session; content outside the user's packages is refused.
 */
final class Api {

    static final DateTimeFormatter UTC_MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** Turkey time (fixed UTC+3): the guide's local times and the app's parsing of them. */
    static final ZoneOffset TURKEY = ZoneOffset.ofHours(3);
    static final DateTimeFormatter TR_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(TURKEY);
    static final DateTimeFormatter TR_DATE_SECONDS = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(TURKEY);

    private static final Pattern VOD_CDN = Pattern.compile("/v2/vod/contents/([^/]+)/usages/([^/]+)/assets/([^/]+)/cdn");
    private static final Pattern VOD_TRAILER = Pattern.compile("/v2/vod/contents/([^/]+)/assets/([^/]+)/trailer");
    private static final Pattern LIVE_CDN = Pattern.compile("/v2/live/channels/([^/]+)/cdn");
    private static final Pattern EVENT_CDN = Pattern.compile("/v2/live/events/([^/]+)/usages/([^/]+)/cdn");

    /** Search folds case the Turkish way (İ/i, I/ı). */
    private static final Locale TR = new Locale("tr", "TR");

    private final Store store;
    private final Downloads downloads;
    private final Devices devices;

    Api(Store store, Downloads downloads) {
        this.store = store;
        this.downloads = downloads;
        this.devices = new Devices(store);
    }

    Response handle(Request r, String path) {
        Matcher m;
        if ((m = VOD_CDN.matcher(path)).matches()) {
            return vodCdn(r, m.group(1), m.group(2), m.group(3));
        }
        if ((m = VOD_TRAILER.matcher(path)).matches()) {
            return trailerCdn(m.group(1));
        }
        if ((m = LIVE_CDN.matcher(path)).matches()) {
            return liveCdn(r, m.group(1));
        }
        if ((m = EVENT_CDN.matcher(path)).matches()) {
            return eventCdn(r, m.group(1));
        }
        switch (path) {
            // the start
            case "/init2": return init(r);
            case "/getstartmode": return startMode();
            case "/v2/menunew": return menuNew(r);
            case "/v2/getmainmenu": return mainMenu(r);
            case "/getshowcasenew":
            case "/getshowcase":
            case "/getshowcasebyid": return showCase(r);
            case "/getfeaturedcategoriesbyid": return featuredCategories(r);
            case "/getproductssortinglist": return sortingList("sortingList");
            case "/livesportssortinglist": return sortingList("liveSportsSortingList");
            // login and session
            case "/login2": return loginWithToken(r);
            case "/account/login":
            case "/matchbegins/livesports/login": return loginWithPassword(r);
            case "/logout": return logout(r);
            case "/forgotpassword": return forgotPassword(r);
            case "/setpassword": return setPassword(r);
            case "/changepassword": return changePassword(r);
            case "/sessionexchangebyauthcode": return sessionExchange(r);
            case "/ismultilogin":
            case "/ismultiloginmatchbegins": return multiLogin(r);
            // products
            case "/getproductsbycategoryid": return productsByCategory(r);
            case "/getmodulecontent": return moduleContent(r);
            case "/v2/getproductdetails":
            case "/getproductdetailsfornext": return productDetails(r);
            case "/v2/getepisodes": return episodes(r);
            case "/content/search2":
            case "/search": return search(r, true);
            case "/content/list2": return search(r, false);
            case "/getcontentcount": return contentCount(r);
            case "/getrecommendationbycontent": return recommendations(r);
            // favourites, watch positions, ratings, preferences
            case "/getfavoriteproducts": return favourites(r);
            case "/addfavoriteproduct": return setFavourite(r, true);
            case "/removefavoriteproduct": return setFavourite(r, false);
            case "/useraction/favorites/check": return isFavourite(r);
            case "/removecontentsfromcontentlist": return removeFromList(r);
            case "/setfollowme": return setFollowMe(r);
            case "/getfollowmehistory": return watched(r);
            case "/getfollowmehistorybyepisodeids": return followMeByIds(r);
            case "/content/continuewatching/list": return continueWatching(r);
            case "/setrating": return setRating(r);
            case "/membercontentaction/getuserrating": return userRating(r);
            case "/membercontentaction/getuserpreferredwatchingoption": return preferredOption(r, false);
            case "/membercontentaction/setuserpreferredwatchingoption": return preferredOption(r, true);
            case "/entitlement/check":
            case "/checkentitlementfornext": return entitlement(r, path.endsWith("fornext"));
            case "/getoffers": return offers(r);
            case "/addorder": return addOrder(r, false);
            case "/addorderwithverification": return addOrder(r, true);
            case "/checkverificationcode": return checkVerification(r);
            case "/checkchannelpermission": return channelPermission(r);
            case "/createblackoutrequest": return createBlackoutRequest(r);
            case "/activateblackout": return activateBlackout(r);
            case "/cancelblackout": return cancelBlackout(r);
            case "/sendblackoutsms": return resendBlackoutCode(r);
            case "/gettrailerurl":
            case "/getvodurl": return vodUrl(r, path.equals("/gettrailerurl"));
            case "/v2/vod/contents/ticket": return ticket(r, "products", "id", r.str("content_id"));
            case "/v2/live/channels/ticket": return ticket(r, "channels", "channelId", r.str("channel_id"));
            case "/v2/live/events/ticket": return ticket(r, "matches", "cmsContentId", r.str("event_id"));
            // live tv and guide
            case "/getlivetvchannels": return channels(r);
            case "/getdailytvguide": return dailyGuide(r);
            case "/gettvguidedetails": return programmeDetail(r);
            case "/gettvguide": return playerGuide(r);
            case "/getbroadcastchannels": return broadcastChannels(r);
            case "/getpvrrecords": return pvrRecords(r);
            case "/createpvrorder": return pvrOrder(r, true);
            case "/deletepvrorder": return pvrOrder(r, false);
            case "/deletepvrrecord": return deletePvrRecord(r);
            case "/getsmartcardlist": return smartCards(r);
            case "/setrecordbroadcast": return recordBroadcast(r);
            // sports
            case "/livesportslist":
            case "/livesportslistwithgroup": return liveSports(r, path.endsWith("withgroup"));
            case "/livesportdetail": return liveSportDetail(r);
            case "/getlivesports": return olderLiveSports(r);
            case "/matchbegins/livesports/getdaily": return matchBeginsDaily(r);
            case "/matchbegins/livesports/cdn": return matchBeginsCdn(r);
            case "/matchbegins/livesports/ticket": return matchBeginsTicket(r);
            // account pages and misc
            case "/getlandingpage": return landingPage();
            case "/isavailablefordrm":
            case "/registerdevicefordrm": return drmRefused();
            case "/getoimurl": return oimUrl();
            case "/getsssurl": return sssUrl();
            case "/account/livechaturl": return liveHelpUrl();
            case "/account/getaboutus": return aboutUs();
            case "/getuserprofilelinks": return profileLinks(r);
            case "/getchildlockpincode": return childPin(r);
            case "/verifychildpincode": return verifyChildPin(r);
            case "/adddevicetoken": return addDeviceToken(r);
            case "/contentdetail/forslug": return slug(r);
            // downloads and secure devices
            case "/getdownloadablecontent": return downloadableContent(r);
            case "/securedevice/devices": return devices.list(r);
            case "/securedevice/verify": return devices.verify(r);
            case "/securedevice/resendcode": return devices.resendCode(r);
            case "/securedevice/update": return devices.update(r);
            case "/securedevice/logout": return devices.logout(r);
            default:
                return Response.status(404, "no endpoint " + path);
        }
    }

    // ---- common answers -------------------------------------------------------------------

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", "OK");
        o.addProperty("message", "");
        return o;
    }

    static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("ErrorMessage", code);
        o.addProperty("message", message);
        return o;
    }

    private Response needAuth() {
        return Response.json(error("NEEDAUTH", store.setting("needAuthMessage", "Please log in to continue.")));
    }

    private JsonObject sessionUser(Request r) {
        return r.session == null ? null : store.user(r.session.username);
    }

    /** Free content (no package) is open to all; else the user must hold the package. */
    private boolean entitled(JsonObject user, JsonObject content) {
        String pack = Json.str(content, "package");
        if (pack == null || pack.isEmpty() || "free".equalsIgnoreCase(pack)) {
            return true;
        }
        if (user == null) {
            return false;
        }
        // a title the user's data lists as rented or bought plays outside the packages
        String id = Json.str(content, "id");
        if (id != null && (Json.strings(user, "rentals").contains(id) || Json.strings(user, "purchases").contains(id))) {
            return true;
        }
        return Json.strings(user, "packages").contains(pack);
    }

    private String packageName(String id) {
        JsonObject p = store.find("packages", "id", id);
        return p == null ? id : Json.str(p, "name", id);
    }

    // ---- the start ------------------------------------------------------------------------

    /** Compares the client's version (ClientVersion, e.g. 4.7.3b600) with the data's versions. */
    private Response init(Request r) {
        String client = r.str("ClientVersion");
        JsonObject settings = store.settings();
        JsonObject data = new JsonObject();
        data.addProperty("errCode", "OK");
        String message = "";
        String updateUrl = "";
        boolean forced = false;
        if (client != null && !client.isEmpty()) {
            if (compareVersions(client, Json.str(settings, "minimumVersion", "0")) < 0) {
                message = Json.str(settings, "forcedUpdateMessage", "");
                updateUrl = Json.str(settings, "updateUrl", "");
                forced = true;
            } else if (compareVersions(client, Json.str(settings, "latestVersion", "0")) < 0) {
                message = Json.str(settings, "updateMessage", "");
                updateUrl = Json.str(settings, "updateUrl", "");
            }
        }
        data.addProperty("message", message);
        data.addProperty("dialogType", forced ? "FORCED" : message.isEmpty() ? "" : "OPTIONAL");
        data.addProperty("updateUrl", updateUrl);
        data.addProperty("isForced", forced);
        data.add("bitrates", settings.has("bitrates") ? settings.get("bitrates").deepCopy() : new JsonArray());
        data.addProperty("heartbeatFrekans", Json.integer(settings, "heartbeatSeconds", 30));
        if (r.session != null) {
            data.addProperty("sessionKey", r.session.token);
        }
        JsonObject values = settings.has("initialValues") ? settings.getAsJsonObject("initialValues").deepCopy() : new JsonObject();
        // pages of the stand-in ("/...") as full addresses: some open outside the app
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/")) {
                e.setValue(new com.google.gson.JsonPrimitive(store.abs(e.getValue().getAsString())));
            }
        }
        values.addProperty("loginCookieName", store.cookieName());
        data.add("InitialValues", values);
        JsonObject answer = ok();
        answer.add("InitData", data);
        return Response.json(answer);
    }

    /** Numeric parts compared in order: "4.7.3b600" reads as 4.7.3.600. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        int n = Math.max(x.length, y.length);
        for (int i = 0; i < n; i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private Response startMode() {
        JsonObject answer = ok();
        answer.addProperty("StartMode", Json.integer(store.settings(), "startMode", 0));
        return Response.json(answer);
    }

    /** Menus for the user: items marked loggedInOnly are left out without a session. */
    private List<JsonObject> visibleMenus(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject menu : store.list("menus")) {
            if (Json.bool(menu, "loggedInOnly", false) && r.session == null) {
                continue;
            }
            out.add(menu);
        }
        return out;
    }

    private JsonObject menuListItem(JsonObject menu, String parentId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Json.str(menu, "id"));
        item.addProperty("parentId", parentId);
        item.addProperty("type", Json.integer(menu, "type", 0));
        item.addProperty("title", Json.str(menu, "title"));
        item.addProperty("message", Json.str(menu, "message"));
        item.addProperty("slug", Json.str(menu, "slug", Json.str(menu, "id")));
        item.addProperty("hasItems", !Json.objects(menu, "subMenu").isEmpty() || !Json.objects(menu, "modules").isEmpty());
        item.addProperty("isFeatured", Json.bool(menu, "isFeatured", false));
        item.addProperty("iconUrl", store.abs(Json.str(menu, "iconUrl")));
        item.addProperty("imageUrl", store.abs(Json.str(menu, "imageUrl")));
        item.addProperty("seltanorPrefix", Json.str(menu, "seltanorPrefix", ""));
        item.addProperty("seltanorCg", Json.str(menu, "seltanorCg", Json.str(menu, "title")));
        item.addProperty("SearchTerm", Json.str(menu, "searchTerm", ""));
        JsonArray modules = new JsonArray();
        for (JsonObject module : Json.objects(menu, "modules")) {
            modules.add(moduleJson(module));
        }
        item.add("ModuleList", modules);
        JsonArray sub = new JsonArray();
        for (JsonObject child : subMenus(menu)) {
            sub.add(menuListItem(child, Json.str(menu, "id")));
        }
        item.add("subMenu", sub);
        if (parentId != null) {
            // sub-menu slugs carry a leading slash (the push target lookup matches "/" + slug)
            item.addProperty("slug", "/" + Json.str(menu, "slug", Json.str(menu, "id")));
        }
        item.addProperty("hasItems", sub.size() > 0 || modules.size() > 0);
        return item;
    }

    /** A menu's module (ModuleListItem). */
    private JsonObject moduleJson(JsonObject module) {
        JsonObject m = new JsonObject();
        m.addProperty("moduleId", Json.str(module, "moduleId"));
        m.addProperty("header", Json.str(module, "header", categoryTitle(Json.str(module, "moduleId"))));
        m.addProperty("text", Json.str(module, "header", categoryTitle(Json.str(module, "moduleId"))));
        m.addProperty("emptyContentMessage", Json.str(module, "emptyContentMessage", ""));
        m.addProperty("displayEvenNoContent", Json.bool(module, "displayEvenNoContent", false));
        m.addProperty("displayEvenNotLoginUsers", Json.bool(module, "displayEvenNotLoginUsers", true));
        return m;
    }

    /**
     * A menu's sub-menus: its own, or for a menu marked channelCategoryTabs (live TV) one tab for
     * all channels (id "0", which the channel list reads as all) and one per channel category in
     * the data (id the categoryId, title its categoryName), in the order the channels list them.
     */
    private List<JsonObject> subMenus(JsonObject menu) {
        if (!Json.bool(menu, "channelCategoryTabs", false)) {
            return Json.objects(menu, "subMenu");
        }
        List<JsonObject> tabs = new ArrayList<>();
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("title", Json.str(menu, "allChannelsTitle", "Tümü"));
        all.addProperty("searchTerm", Json.str(menu, "searchTerm", "") + "/TUMU");
        all.addProperty("type", Json.integer(menu, "type", 0));
        all.addProperty("slug", Json.str(menu, "slug", "") + "/tumu");
        tabs.add(all);
        List<String> seen = new ArrayList<>();
        for (JsonObject c : store.list("channels")) {
            String id = Json.str(c, "categoryId");
            if (id != null && !seen.contains(id)) {
                seen.add(id);
                JsonObject tab = new JsonObject();
                tab.addProperty("id", id);
                tab.addProperty("title", Json.str(c, "categoryName", id));
                tab.addProperty("searchTerm", Json.str(menu, "searchTerm", "") + "/" + id.toUpperCase(Locale.ROOT));
                tab.addProperty("type", Json.integer(menu, "type", 0));
                tab.addProperty("slug", Json.str(menu, "slug", "") + "/" + id);
                tabs.add(tab);
            }
        }
        return tabs;
    }

    private Response menuNew(Request r) {
        JsonArray items = new JsonArray();
        for (JsonObject menu : visibleMenus(r)) {
            items.add(menuListItem(menu, null));
        }
        JsonObject answer = ok();
        answer.add("MenuItems", items);
        return Response.json(answer);
    }

    /**
     * The older menu shape (MenuCategoriesModel): sub-menus, or else the modules, become sub-menus.
     * Its type is the older menu's screen code (Enums.IntentType): a menu's own mainMenuType, else
     * its parent's, else mainMenu.types for the menu's type; a module's from mainMenu.moduleTypes.
     */
    private JsonObject categoriesModel(JsonObject menu, String parentId, int parentType) {
        JsonObject older = store.data().getAsJsonObject("mainMenu");
        int ownType = Json.integer(menu, "type", 0);
        int type = Json.integer(menu, "mainMenuType", parentType >= 0 ? parentType
                : Json.integer(older == null ? null : older.getAsJsonObject("types"), String.valueOf(ownType), ownType));
        JsonObject item = new JsonObject();
        item.addProperty("id", Json.str(menu, "id"));
        item.addProperty("parentId", parentId);
        item.addProperty("title", Json.str(menu, "title"));
        item.addProperty("type", String.valueOf(type));
        item.addProperty("imageUrl", store.abs(Json.str(menu, "imageUrl")));
        item.addProperty("iconUrl", store.abs(Json.str(menu, "iconUrl")));
        item.addProperty("message", Json.str(menu, "message"));
        item.addProperty("seltanorPrefix", false);
        item.addProperty("seltanorCg", Json.str(menu, "seltanorCg", Json.str(menu, "title")));
        item.addProperty("isFeatured", Json.bool(menu, "isFeatured", false));
        List<JsonObject> children = subMenus(menu);
        if (Json.strings(older, "leagueTabs").contains(Json.str(menu, "id"))) {
            children = leagueTabs();
        }
        JsonArray sub = new JsonArray();
        for (JsonObject child : children) {
            sub.add(categoriesModel(child, Json.str(menu, "id"), type));
        }
        for (JsonObject module : children.isEmpty() ? Json.objects(menu, "modules") : new ArrayList<JsonObject>()) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Json.str(module, "moduleId"));
            m.addProperty("parentId", Json.str(menu, "id"));
            m.addProperty("title", Json.str(module, "header", categoryTitle(Json.str(module, "moduleId"))));
            m.addProperty("type", String.valueOf(Json.integer(older == null ? null : older.getAsJsonObject("moduleTypes"), Json.str(module, "moduleId"), type)));
            m.addProperty("hasItems", false);
            m.add("subMenu", new JsonArray());
            sub.add(m);
        }
        item.addProperty("hasItems", sub.size() > 0);
        item.add("subMenu", sub);
        return item;
    }

    /** One tab per league of the matches: id and title the league's name (getlivesports' CategoryId). */
    private List<JsonObject> leagueTabs() {
        List<JsonObject> tabs = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject m : sortedMatches()) {
            String league = Json.str(m, "leagueName");
            if (league != null && !seen.contains(league)) {
                seen.add(league);
                JsonObject tab = new JsonObject();
                tab.addProperty("id", league);
                tab.addProperty("title", league);
                tabs.add(tab);
            }
        }
        return tabs;
    }

    /** The older main menu: the menus, and the older menu's own (mainMenu.menus) after the menu each names, else last. */
    private Response mainMenu(Request r) {
        List<JsonObject> own = Json.objects(store.data().getAsJsonObject("mainMenu"), "menus");
        JsonArray items = new JsonArray();
        for (JsonObject menu : visibleMenus(r)) {
            items.add(categoriesModel(menu, null, -1));
            for (JsonObject extra : own) {
                if (Json.str(menu, "id").equals(Json.str(extra, "after"))) {
                    items.add(categoriesModel(extra, null, -1));
                }
            }
        }
        for (JsonObject extra : own) {
            if (Json.str(extra, "after") == null) {
                items.add(categoriesModel(extra, null, -1));
            }
        }
        JsonObject answer = ok();
        answer.add("MenuItems", items);
        return Response.json(answer);
    }

    private String categoryTitle(String id) {
        JsonObject c = store.find("categories", "id", id);
        return c == null ? id : Json.str(c, "title", id);
    }

    /**
     * Showcase of a catalog (a menu id or search term, e.g. ANASAYFA, or a category id): the
     * products marked for it (type 1, data = product id) and the data's links for it (type 2).
     */
    private Response showCase(Request r) {
        String catalog = r.str("Catalog");
        if (catalog == null) {
            catalog = r.str("CategoryId");
        }
        if (catalog == null) {
            // the older main page asks with neither: the main page's showcase
            catalog = "ANASAYFA";
        }
        JsonObject answer = ok();
        answer.add("showCaseData", showCaseItems(catalog));
        return Response.json(answer);
    }

    private JsonArray showCaseItems(String catalog) {
        List<String> keys = new ArrayList<>();
        if (catalog != null) {
            keys.add(catalog.toUpperCase(Locale.ROOT));
            JsonObject menu = store.find("menus", "id", catalog);
            if (menu != null && Json.str(menu, "searchTerm") != null) {
                keys.add(Json.str(menu, "searchTerm").toUpperCase(Locale.ROOT));
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject product : store.list("products")) {
            for (String key : Json.strings(product, "showcase")) {
                if (keys.contains(key.toUpperCase(Locale.ROOT)) || Json.strings(product, "categories").contains(catalog)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", Json.str(product, "titleRegional", Json.str(product, "titleOriginal")));
                    item.addProperty("imgUrl", store.abs(Json.str(product, "bigPosterUrl", Json.str(product, "posterUrl"))));
                    item.addProperty("type", "1");
                    item.addProperty("data", Json.str(product, "id"));
                    items.add(item);
                    break;
                }
            }
        }
        for (JsonObject link : store.list("showcaseLinks")) {
            if (catalog != null && keys.contains(Json.str(link, "catalog", "").toUpperCase(Locale.ROOT))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", Json.str(link, "title"));
                item.addProperty("imgUrl", store.abs(Json.str(link, "imgUrl")));
                item.addProperty("type", "2");
                item.addProperty("data", store.abs(Json.str(link, "url")));
                items.add(item);
            }
        }
        return items;
    }

    /** Categories under the given one (parentId), as featured categories. */
    private Response featuredCategories(Request r) {
        String id = r.str("CategoryId");
        JsonArray items = new JsonArray();
        for (JsonObject category : store.list("categories")) {
            if (id != null && id.equals(Json.str(category, "parentId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("featuredCategoryId", Json.str(category, "id"));
                item.addProperty("featuredCategoryName", Json.str(category, "title"));
                item.addProperty("text", Json.str(category, "title"));
                item.addProperty("emptyContentMessage", "");
                item.addProperty("displayEvenNoContent", false);
                item.addProperty("displayEvenNotLoginUsers", true);
                items.add(item);
            }
        }
        JsonObject answer = ok();
        answer.add("featuredCategories", items);
        return Response.json(answer);
    }

    private Response sortingList(String name) {
        JsonArray items = new JsonArray();
        for (JsonObject s : store.list(name)) {
            items.add(s.deepCopy());
        }
        JsonObject answer = ok();
        answer.add("orderFieldList", items);
        return Response.json(answer);
    }

    // ---- login ----------------------------------------------------------------------------

    private JsonObject userJson(JsonObject user, Store.Session session) {
        JsonObject u = new JsonObject();
        u.addProperty("status", Json.str(user, "status", "ACTIVE"));
        u.addProperty("username", Json.str(user, "username"));
        u.addProperty("isOttUser", Json.bool(user, "isOttUser", false));
        u.addProperty("userType", Json.str(user, "userType", "ST"));
        u.addProperty("nielsenId", Json.str(user, "nielsenId"));
        u.addProperty("SessionKey", session.token);
        u.addProperty("analyticsId", Json.str(user, "analyticsId"));
        u.addProperty("accountNumber", Json.str(user, "accountNumber"));
        u.add("userSegmentInfo", user.has("segment") ? user.get("segment").deepCopy() : new JsonObject());
        u.addProperty("partyRoleId", Json.str(user, "partyRoleId"));
        u.addProperty("serviceAccountId", Json.str(user, "serviceAccountId"));
        u.addProperty("phoneNumber", Json.str(user, "phoneNumber"));
        u.addProperty("fullName", Json.str(user, "fullName"));
        u.addProperty("email", Json.str(user, "email"));
        return u;
    }

    private Response loggedIn(JsonObject user, String deviceId, Request r) {
        Store.Session session = store.openSession(Json.str(user, "username"), deviceId);
        session.userAgent = r.headers.get("user-agent");
        session.address = r.remoteAddress;
        JsonObject answer = ok();
        answer.addProperty("isLogin", true);
        answer.add("user", userJson(user, session));
        return Response.json(answer).cookie(store.cookieName() + "=" + session.token + "; Path=/; HttpOnly");
    }

    /** Username (or e-mail, or account number) and password, as the native login sends them. */
    private Response loginWithPassword(Request r) {
        String login = r.str("Username");
        String password = r.str("Password");
        JsonObject user = store.checkPassword(login, password);
        if (user == null) {
            return Response.json(error("LOGIN_FAILED", store.setting("loginFailedMessage", "Username or password is wrong.")));
        }
        return loggedIn(user, r.str("DeviceId"), r);
    }

    /** The web login's code from /Account/Authorize?token=..., redeemed once. */
    private Response loginWithToken(Request r) {
        String username = store.redeemAuthCode(r.str("token"));
        JsonObject user = username == null ? null : store.user(username);
        if (user == null) {
            return Response.json(error("LOGIN_INV_TOKEN", store.setting("loginFailedMessage", "Username or password is wrong.")));
        }
        return loggedIn(user, r.str("DeviceId"), r);
    }

    private Response sessionExchange(Request r) {
        String username = store.redeemAuthCode(r.str("AuthCode"));
        JsonObject user = username == null ? null : store.user(username);
        if (user == null) {
            return Response.json(error("INVALID_AUTH_CODE", "The code is not valid."));
        }
        return loggedIn(user, "qr", r);
    }

    /**
     * Forgotten password ({GsmNumber}: a phone number, without country code or leading zero, or
     * an e-mail): a six-digit reset key is "sent" (the stand-in's SMS or mail gateway prints it;
     * Store.resetKey gives it to tests) and kept while it runs.
     */
    private Response forgotPassword(Request r) {
        JsonObject user = store.userByPhoneOrEmail(r.str("GsmNumber"));
        if (user == null) {
            return Response.json(error("USER_NOT_FOUND", store.setting("userNotFoundMessage", "No account has this phone number or e-mail.")));
        }
        store.startPasswordReset(user, Json.integer(store.settings(), "verificationSeconds", 180));
        JsonObject answer = ok();
        answer.addProperty("message", store.setting("resetKeySentMessage", "A reset code was sent."));
        return Response.json(answer);
    }

    /** Sets a new password ({resetKey, password, GsmNumber}) when the reset key is the one sent; a wrong or expired key is refused. */
    private Response setPassword(Request r) {
        JsonObject user = store.userByPhoneOrEmail(r.str("GsmNumber"));
        String password = r.str("password");
        if (password == null || password.length() < 6) {
            return Response.json(error("INVALID_PASSWORD", store.setting("registerInvalidMessage", "The password needs at least 6 characters.")));
        }
        if (user == null || !store.redeemPasswordReset(Json.str(user, "username"), r.str("resetKey"))) {
            return Response.json(error("INVALID_RESET_KEY", store.setting("invalidCodeMessage", "The code is wrong or has expired.")));
        }
        synchronized (store) {
            user.addProperty("password", password);
        }
        JsonObject answer = ok();
        answer.addProperty("message", store.setting("passwordChangedMessage", "Your password was changed."));
        return Response.json(answer);
    }

    /** The older change-password screen ({OldPassword, NewPassword}): the current password must be right. */
    private Response changePassword(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String password = r.str("NewPassword");
        if (!Json.str(user, "password", "").equals(r.str("OldPassword"))) {
            return Response.json(error("WRONG_PASSWORD", store.setting("passwordWrongMessage", "The current password is wrong.")));
        }
        if (password == null || password.length() < 6) {
            return Response.json(error("INVALID_PASSWORD", store.setting("registerInvalidMessage", "The password needs at least 6 characters.")));
        }
        synchronized (store) {
            user.addProperty("password", password);
        }
        JsonObject answer = ok();
        answer.addProperty("message", store.setting("passwordChangedMessage", "Your password was changed."));
        return Response.json(answer);
    }

    private Response logout(Request r) {
        boolean closed = store.closeSession(r.session);
        JsonObject answer = closed ? ok() : error("NEEDAUTH", "No open session.");
        answer.addProperty("isLogin", false);
        return Response.json(answer).cookie(store.cookieName() + "=; Path=/; Max-Age=0");
    }

    /**
     * The players' watchdog (every 240 s, with its playSessionKey): more plays seen in the last
     * five minutes than the user's maxSessions is a multi-login, answered result false.
     */
    private Response multiLogin(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String play = r.str("playSessionKey");
        Map<String, Long> plays = store.state(r.session.username).plays;
        long now = System.currentTimeMillis();
        int active;
        synchronized (plays) {
            plays.put(play == null || play.isEmpty() ? r.session.token : play, now);
            plays.values().removeIf(seen -> now - seen > 300_000L);
            active = plays.size();
        }
        boolean allowed = active <= Json.integer(user, "maxSessions", 2);
        JsonObject answer = ok();
        answer.addProperty("result", allowed);
        answer.addProperty("logoutAction", !allowed);
        if (!allowed) {
            answer.addProperty("message", store.setting("multiLoginMessage", "Your account is being watched on too many devices."));
        }
        return Response.json(answer);
    }

    // ---- products -------------------------------------------------------------------------

    JsonObject productJson(JsonObject p, JsonObject user) {
        JsonObject o = new JsonObject();
        String id = Json.str(p, "id");
        o.addProperty("id", id);
        o.addProperty("text", Json.str(p, "titleRegional", Json.str(p, "titleOriginal")));
        o.addProperty("type", typeCode(p));
        o.addProperty("titleOriginal", Json.str(p, "titleOriginal"));
        o.addProperty("titleRegional", Json.str(p, "titleRegional", Json.str(p, "titleOriginal")));
        o.addProperty("posterUrl", store.abs(Json.str(p, "posterUrl")));
        o.addProperty("longDescription", Json.str(p, "longDescription"));
        o.addProperty("shortDescription", Json.str(p, "shortDescription"));
        o.addProperty("description", Json.str(p, "shortDescription"));
        o.addProperty("shareUrl", store.abs(store.setting("shareBaseUrl", "/share/")) + id);
        o.addProperty("webUrl", store.abs(store.setting("shareBaseUrl", "/share/")) + id);
        o.addProperty("isFavorite", user != null && store.state(Json.str(user, "username")).favourites.contains(id));
        o.addProperty("needPvr", false);
        o.addProperty("parentId", Json.str(p, "parentId"));
        o.addProperty("episodeNo", Json.integer(p, "episodeNo", 0));
        o.addProperty("seasonNo", Json.integer(p, "seasonNo", 0));
        // the data keeps minutes, the app reads seconds
        o.addProperty("totalDuration", Json.integer(p, "totalDuration", 0) * 60);
        o.addProperty("year", Json.str(p, "year"));
        if ("EPISODE".equalsIgnoreCase(Json.str(p, "type")) && p.has("episodeNo")) {
            o.addProperty("listTitleOfSeasonEpisode", Json.integer(p, "seasonNo", 1) + ". Sezon " + Json.integer(p, "episodeNo", 1) + ". Bölüm");
        }
        // always present (null when nothing was watched): the older episode parser reads it by name
        o.add("followme", user == null ? null : followMeJson(Json.str(user, "username"), id));
        JsonArray seasons = new JsonArray();
        for (JsonObject season : Json.objects(p, "seasons")) {
            seasons.add(seasonJson(season));
        }
        o.add("season", seasons);
        JsonArray keyTimes = new JsonArray();
        for (JsonObject k : Json.objects(p, "keyTimes")) {
            keyTimes.add(k.deepCopy());
        }
        o.add("keyTimes", keyTimes);
        return o;
    }

    /**
     * The app's product type code (Enums.ProductType) for the data's kind: "1" a film, "2" a
     * series, "3" an episode (volume).
     */
    static String typeCode(JsonObject p) {
        switch (Json.str(p, "type", "MOVIE").toUpperCase(Locale.ROOT)) {
            case "SERIES": return "2";
            case "EPISODE": return "3";
            default: return "1";
        }
    }

    private static JsonObject seasonJson(JsonObject season) {
        JsonObject s = new JsonObject();
        s.addProperty("seasonId", Json.str(season, "id"));
        s.addProperty("seasonName", Json.str(season, "title"));
        s.addProperty("seasonNo", Json.integer(season, "seasonNo", 1));
        return s;
    }

    private JsonObject followMeJson(String username, String productId) {
        long[] position = store.state(username).positions.get(productId);
        if (position == null) {
            return null;
        }
        JsonObject f = new JsonObject();
        f.addProperty("productId", productId);
        f.addProperty("time", position[0]);
        f.addProperty("duration", position[1]);
        f.addProperty("percent", position[1] > 0 ? (int) Math.min(100, position[0] * 100 / position[1]) : 0);
        return f;
    }

    /** The older menu names a (sub-)menu id as its category: that menu's modules' categories; else the id itself. */
    private List<String> menuCategories(String id) {
        List<String> out = new ArrayList<>();
        for (JsonObject menu : store.list("menus")) {
            List<JsonObject> candidates = new ArrayList<>(Json.objects(menu, "subMenu"));
            candidates.add(0, menu);
            for (JsonObject m : candidates) {
                if (id != null && id.equals(Json.str(m, "id"))) {
                    for (JsonObject module : Json.objects(m, "modules")) out.add(Json.str(module, "moduleId"));
                }
            }
        }
        if (out.isEmpty()) out.add(id);
        return out;
    }

    private List<JsonObject> productsIn(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if (categoryId != null && Json.strings(p, "categories").contains(categoryId)) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Sorts by the sorting list's field: 1 newest first (added), 2 title, 3 year, 4 rating, each
     * ascending unless mode is 1. Unknown fields keep the data's order.
     */
    static void sort(List<JsonObject> products, int field, int mode) {
        Comparator<JsonObject> c;
        switch (field) {
            case 1: c = Comparator.comparing((JsonObject p) -> Json.str(p, "added", "")).reversed(); break;
            case 2: c = Comparator.comparing(p -> Json.str(p, "titleRegional", Json.str(p, "titleOriginal", "")).toLowerCase(Locale.ROOT)); break;
            case 3: c = Comparator.comparingInt(p -> Json.integer(p, "year", 0)); break;
            case 4: c = Comparator.comparingDouble(p -> Json.number(p, "rating", 0)); break;
            default: return;
        }
        if (mode == 1 && field != 1) {
            c = c.reversed();
        }
        products.sort(c);
    }

    /** Page p (1-based; 0 reads as 1) of size n. */
    static <T> List<T> page(List<T> items, int page, int size) {
        if (size <= 0) {
            return items;
        }
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= items.size()) {
            return Collections.emptyList();
        }
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private JsonArray productArray(List<JsonObject> products, JsonObject user) {
        JsonArray array = new JsonArray();
        for (JsonObject p : products) {
            array.add(productJson(p, user));
        }
        return array;
    }

    private Response productList(List<JsonObject> products, JsonObject user, int total) {
        JsonObject answer = ok();
        answer.add("products", productArray(products, user));
        answer.addProperty("totalCount", total);
        return Response.json(answer);
    }

    private Response productsByCategory(Request r) {
        List<JsonObject> products = new ArrayList<>();
        for (String category : menuCategories(r.str("CategoryId"))) {
            for (JsonObject p : productsIn(category)) {
                if (!products.contains(p)) products.add(p);
            }
        }
        sort(products, r.integer("SortingType", 0), r.integer("SortingMode", 0));
        return productList(page(products, r.integer("Page", 1), r.integer("Count", 20)), sessionUser(r), products.size());
    }

    /** The user's own lists by module reference: rented and bought titles (from the user's data) and recordings. */
    private static final Map<String, String> USER_LISTS = Map.of(
            "SALONLAR/KIRALADIKLARIM", "rentals",
            "SALONLAR/SATIN_ALDIKLARIM", "purchases",
            "KAYDETTIKLERIM", "recordings");

    private List<JsonObject> idsToProducts(List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject p = store.find("products", "id", id);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** The user's recordings, most recent first, each as a title (recordingTitle). */
    private List<JsonObject> recordedProducts(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : store.recordings(Json.str(user, "username"))) {
            out.add(0, recordingTitle(rec));
        }
        return out;
    }

    /**
     * A module's contents: its category's products, the user's lists for the modules named
     * CONTINUE_WATCHING and FAVORITES, or (signed in only) the rented, bought and recorded titles
     * for SALONLAR/KIRALADIKLARIM, SALONLAR/SATIN_ALDIKLARIM and Kaydettiklerim.
     */
    private Response moduleContent(Request r) {
        String ref = r.str("MobileComRefId");
        String type = r.str("ModuleType");
        JsonObject user = sessionUser(r);
        List<JsonObject> products;
        if ("CONTINUE_WATCHING".equalsIgnoreCase(ref) || "CONTINUE_WATCHING".equalsIgnoreCase(type)) {
            products = user == null ? new ArrayList<>() : watchedProducts(user);
        } else if ("FAVORITES".equalsIgnoreCase(ref) || "FAVORITES".equalsIgnoreCase(type)) {
            products = user == null ? new ArrayList<>() : favouriteProducts(user);
        } else if (USER_LISTS.containsKey(ref == null ? "" : ref.toUpperCase(Locale.ROOT))) {
            if (user == null) {
                return needAuth();
            }
            String list = USER_LISTS.get(ref.toUpperCase(Locale.ROOT));
            products = "recordings".equals(list) ? recordedProducts(user) : idsToProducts(Json.strings(user, list));
        } else {
            products = productsIn(store.find("categories", "id", type) != null ? type : ref);
        }
        sort(products, r.integer("OrderField", 0), r.integer("OrderMode", 0));
        return productList(page(products, r.integer("PageIndex", 1), r.integer("PageSize", 50)), user, products.size());
    }

    private Response productDetails(Request r) {
        String id = r.str("ProductId");
        JsonObject p = store.find("products", "id", id);
        if (p == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        JsonObject user = sessionUser(r);
        JsonObject detail = productJson(p, user);
        detail.addProperty("bigPosterUrl", store.abs(Json.str(p, "bigPosterUrl", Json.str(p, "posterUrl"))));
        detail.addProperty("studio", Json.str(p, "studio"));
        detail.addProperty("episodeOrderField", Json.str(p, "episodeOrderField", "episodeNo"));
        detail.addProperty("episodeOrderMode", Json.str(p, "episodeOrderMode", "asc"));
        Integer rating = user == null ? null : store.state(Json.str(user, "username")).ratings.get(id);
        detail.addProperty("user_rating", rating == null ? 0 : rating);
        JsonArray metadata = new JsonArray();
        addMeta(metadata, "Tür", Json.str(p, "genre"));
        addMeta(metadata, "Yapım Yılı", Json.str(p, "year"));
        addMeta(metadata, "Yönetmen", Json.str(p, "director"));
        addMeta(metadata, "Oyuncular", String.join(", ", Json.strings(p, "cast")));
        addMeta(metadata, "Puan", Json.str(p, "rating"));
        addMeta(metadata, "Paket", packageName(Json.str(p, "package", "free")));
        detail.add("metadata", metadata);
        detail.addProperty("isEntitled", entitled(user, p));
        JsonArray seasons = new JsonArray();
        for (JsonObject season : Json.objects(p, "seasons")) {
            JsonObject s = seasonJson(season);
            List<JsonObject> episodes = new ArrayList<>();
            for (String episodeId : Json.strings(season, "episodes")) {
                JsonObject e = store.find("products", "id", episodeId);
                if (e != null) {
                    episodes.add(e);
                }
            }
            s.add("episodes", productArray(episodes, user));
            seasons.add(s);
        }
        detail.add("season", seasons);
        JsonArray assets = new JsonArray();
        for (JsonObject a : Json.objects(p, "assets")) {
            JsonObject asset = new JsonObject();
            asset.addProperty("assetId", Json.str(a, "assetId"));
            asset.addProperty("usageSpecId", Json.str(a, "usageSpecId"));
            asset.addProperty("label", Json.str(a, "label"));
            asset.addProperty("hd", Json.bool(a, "hd", false));
            assets.add(asset);
        }
        detail.add("assets", assets);
        JsonObject answer = ok();
        answer.add("ProductDetails", detail);
        return Response.json(answer);
    }

    private static void addMeta(JsonArray metadata, String field, String value) {
        if (value != null && !value.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("field", field);
            m.addProperty("value", value);
            metadata.add(m);
        }
    }

    /**
     * A season's episodes, sorted by episodeOrderField (episodeNo, seasonNo, title or added; the
     * series' own field by default) and episodeOrderMode (asc or desc), paged (Page 1-based,
     * Count), with the season's trailer in trailers when it has one. Each episode also carries its
     * buttons and offerButtons, which the older episode list reads.
     */
    private Response episodes(Request r) {
        String seasonId = r.str("SeasonId");
        JsonObject season = season(seasonId);
        if (season == null) {
            return Response.json(error("NOT_FOUND", "The season was not found."));
        }
        JsonObject user = sessionUser(r);
        List<JsonObject> episodes = new ArrayList<>();
        for (String id : Json.strings(season, "episodes")) {
            JsonObject e = store.find("products", "id", id);
            if (e != null) {
                episodes.add(e);
            }
        }
        JsonObject series = episodes.isEmpty() ? null : store.find("products", "id", Json.str(episodes.get(0), "parentId"));
        String field = r.str("episodeOrderField");
        if (field == null || field.isEmpty()) {
            field = Json.str(series, "episodeOrderField", "episodeNo");
        }
        String mode = r.str("episodeOrderMode");
        if (mode == null || mode.isEmpty()) {
            mode = Json.str(series, "episodeOrderMode", "asc");
        }
        Comparator<JsonObject> order;
        switch (field.toLowerCase(Locale.ROOT)) {
            case "title": order = Comparator.comparing(e -> Json.str(e, "titleRegional", "").toLowerCase(TR)); break;
            case "added": order = Comparator.comparing(e -> Json.str(e, "added", "")); break;
            case "seasonno": order = Comparator.comparingInt((JsonObject e) -> Json.integer(e, "seasonNo", 0))
                    .thenComparingInt(e -> Json.integer(e, "episodeNo", 0)); break;
            default: order = Comparator.comparingInt(e -> Json.integer(e, "episodeNo", 0));
        }
        if ("desc".equalsIgnoreCase(mode) || "1".equals(mode)) {
            order = order.reversed();
        }
        episodes.sort(order);
        JsonArray products = new JsonArray();
        for (JsonObject e : page(episodes, r.integer("Page", 1), r.integer("Count", 20))) {
            JsonObject item = productJson(e, user);
            boolean entitled = entitled(user, e);
            item.add("buttons", buttons(user, e, entitled, user != null && store.state(Json.str(user, "username")).positions.containsKey(Json.str(e, "id"))));
            JsonArray offerButtons = new JsonArray();
            JsonObject pack = store.find("packages", "id", Json.str(e, "package"));
            if (user != null && !entitled && pack != null) {
                JsonObject o = button(Json.str(pack, "id"), Json.str(pack, "name"), "2");
                o.addProperty("price", Json.str(pack, "price"));
                o.addProperty("basePrice", Json.str(pack, "price"));
                o.addProperty("message", store.setting("notEntitledMessage", ""));
                o.addProperty("needVerification", needsVerification(pack));
                o.addProperty("verificationMessage", needsVerification(pack) ? store.setting("verificationSentMessage", "") : "");
                offerButtons.add(o);
            }
            item.add("offerButtons", offerButtons);
            products.add(item);
        }
        JsonArray trailers = new JsonArray();
        if (Json.str(season, "trailerUrl") != null) {
            JsonObject t = new JsonObject();
            t.addProperty("trailerAssetId", trailerAssetId(seasonId));
            t.addProperty("trailerCmsContentId", seasonId);
            trailers.add(t);
        }
        JsonObject answer = ok();
        answer.add("products", products);
        answer.addProperty("totalCount", episodes.size());
        answer.add("trailers", trailers);
        return Response.json(answer);
    }

    /** A query matches titles: the original or regional title holds it (folded the Turkish way). */
    private static boolean matches(JsonObject p, String keyword) {
        String k = keyword.toLowerCase(TR).trim();
        for (String field : new String[]{"titleOriginal", "titleRegional"}) {
            String v = Json.str(p, field);
            if (v != null && v.toLowerCase(TR).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Search (Keyword) or list (SearchKeyword, faceTitle): titles whose name holds the query,
     * faceted by type (resultFaceItems: one face per product type with its count), paged and
     * sorted. A blank query answers no products and no faces.
     */
    private Response search(Request r, boolean facets) {
        String keyword = r.str("Keyword");
        if (keyword == null) {
            keyword = r.str("SearchKeyword");
        }
        if (keyword == null) {
            keyword = r.str("SearchText");
        }
        String face = r.str("faceTitle");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if ("EPISODE".equalsIgnoreCase(Json.str(p, "type"))) {
                continue;
            }
            // a blank query finds nothing (the app shows its empty state)
            if (keyword != null && !keyword.trim().isEmpty() && matches(p, keyword)) {
                found.add(p);
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : found) {
            counts.merge(Json.str(p, "type", "MOVIE"), 1, Integer::sum);
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject p : found) {
            if (face == null || face.isEmpty() || face.equalsIgnoreCase(Json.str(p, "type", "MOVIE"))) {
                shown.add(p);
            }
        }
        sort(shown, r.integer("OrderField", 0), r.integer("OrderMode", 0));
        JsonObject answer = ok();
        if (r.path.endsWith("/search")) {
            answer.addProperty("message", "OK");   // the older search reads success from the message
        }
        answer.add("products", productArray(page(shown, r.integer("Page", 1), r.integer("Count", 20)), sessionUser(r)));
        answer.addProperty("totalCount", shown.size());
        if (facets && !found.isEmpty()) {
            JsonArray faces = new JsonArray();
            int key = 1;
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject f = new JsonObject();
                f.addProperty("faceCount", e.getValue());
                f.addProperty("faceKey", key++);
                f.addProperty("faceTitle", e.getKey());
                f.addProperty("faceLabel", store.setting("typeLabel." + e.getKey(), e.getKey()));
                faces.add(f);
            }
            answer.add("resultFaceItems", faces);
        }
        return Response.json(answer);
    }

    /** How many titles a category holds (ProductTotalCountObject: data {catId, count}). */
    private Response contentCount(Request r) {
        String categoryId = r.str("CategoryId");
        JsonObject data = new JsonObject();
        data.addProperty("catId", categoryId);
        data.addProperty("count", String.valueOf(categoryId == null ? store.list("products").size() : productsIn(categoryId).size()));
        JsonObject answer = ok();
        answer.add("data", data);
        return Response.json(answer);
    }

    /** Titles sharing a category with the given one, most shared first. */
    private Response recommendations(Request r) {
        String id = r.str("contentId") != null ? r.str("contentId") : r.str("ProductId");
        JsonObject p = store.find("products", "id", id);
        List<JsonObject> out = new ArrayList<>();
        if (p != null) {
            List<String> categories = Json.strings(p, "categories");
            for (JsonObject other : store.list("products")) {
                if (other == p || "EPISODE".equalsIgnoreCase(Json.str(other, "type"))) {
                    continue;
                }
                for (String c : Json.strings(other, "categories")) {
                    if (categories.contains(c)) {
                        out.add(other);
                        break;
                    }
                }
            }
        }
        return productList(out, sessionUser(r), out.size());
    }

    // ---- favourites and watch positions ---------------------------------------------------

    private List<JsonObject> favouriteProducts(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids;
        Store.UserState state = store.state(Json.str(user, "username"));
        synchronized (state.favourites) {
            ids = new ArrayList<>(state.favourites);
        }
        Collections.reverse(ids);
        for (String id : ids) {
            JsonObject p = store.find("products", "id", id);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    private List<JsonObject> watchedProducts(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, long[]> positions = store.state(Json.str(user, "username")).positions;
        List<String> ids;
        synchronized (positions) {
            ids = new ArrayList<>(positions.keySet());
        }
        Collections.reverse(ids);
        for (String id : ids) {
            JsonObject p = store.find("products", "id", id);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    private Response favourites(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        List<JsonObject> all = favouriteProducts(user);
        return productList(page(all, r.integer("Page", 1), r.integer("Count", 20)), user, all.size());
    }

    private Response setFavourite(Request r, boolean add) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String id = r.str("ProductId");
        if (store.find("products", "id", id) == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        Store.UserState state = store.state(Json.str(user, "username"));
        synchronized (state.favourites) {
            if (add) {
                state.favourites.remove(id);
                state.favourites.add(id);
            } else {
                state.favourites.remove(id);
            }
        }
        return Response.json(ok());
    }

    private Response isFavourite(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject answer = ok();
        // ProductFavouriteModel reads this spelling
        answer.addProperty("isFavourite", store.state(Json.str(user, "username")).favourites.contains(r.str("ProductId")));
        return Response.json(answer);
    }

    /**
     * Removes the contents from one of the user's lists (Enums.RemoveContentType): 1 the watched
     * list (follow-me positions), 2 favourites, 3 PVR recordings.
     */
    private Response removeFromList(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        Store.UserState state = store.state(Json.str(user, "username"));
        int type = r.integer("Type", 1);
        JsonElement ids = r.member("ContentIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (type == 1) {
                    state.positions.remove(id.getAsString());
                } else if (type == 2) {
                    state.favourites.remove(id.getAsString());
                } else if (type == 3) {
                    removeRecordings(Json.str(user, "username"), id.getAsString());
                }
            }
        }
        return Response.json(ok());
    }

    private Response setFollowMe(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String id = r.str("ProductId");
        if (store.find("products", "id", id) == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        store.savePosition(Json.str(user, "username"), id, r.integer("Time", 0), r.integer("Duration", 0));
        return Response.json(ok());
    }

    private Response watched(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        List<JsonObject> all = watchedProducts(user);
        return productList(all, user, all.size());
    }

    private Response followMeByIds(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonArray list = new JsonArray();
        JsonElement ids = r.member("ProductEpisodeIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject f = followMeJson(Json.str(user, "username"), id.getAsString());
                if (f != null) {
                    list.add(f);
                }
            }
        }
        JsonObject answer = ok();
        answer.add("followMeList", list);
        return Response.json(answer);
    }

    private Response continueWatching(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : watchedProducts(user)) {
            long[] pos = store.state(Json.str(user, "username")).positions.get(Json.str(p, "id"));
            // finished titles (95% and more) are not continued
            if (pos != null && (pos[1] <= 0 || pos[0] * 100 / pos[1] < 95)) {
                all.add(p);
            }
        }
        // StartIndex is the 1-based page number (ContinueWatchingDataSource), 0 reads as 1
        return productList(page(all, r.integer("StartIndex", 1), r.integer("PageSize", 20)), user, all.size());
    }

    private Response setRating(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String id = r.str("ContentId");
        if (id == null) {
            id = r.str("ProductId");
        }
        int value = r.integer("RatingValue", r.integer("Rating", 0));
        if (id == null || value < 1 || value > 5) {
            return Response.json(error("INVALID_RATING", "The rating must be 1 to 5."));
        }
        store.state(Json.str(user, "username")).ratings.put(id, value);
        JsonObject answer = ok();
        answer.addProperty("MemberAction", "RATED");
        answer.addProperty("SdpMessage", "");
        answer.addProperty("SdpMessageCode", "OK");
        return Response.json(answer);
    }

    private Response userRating(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String id = r.str("ContentId");
        Integer value = store.state(Json.str(user, "username")).ratings.get(id);
        JsonObject answer = ok();
        // null until the user rated the title
        if (value == null) {
            answer.add("userRating", null);
        } else {
            JsonObject rating = new JsonObject();
            rating.addProperty("contentId", id);
            rating.addProperty("rating", value);
            answer.add("userRating", rating);
        }
        return Response.json(answer);
    }

    private Response preferredOption(Request r, boolean set) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        Store.UserState state = store.state(Json.str(user, "username"));
        if (set) {
            state.preferredWatchingOption = Server.GSON.toJson(r.json);
            return Response.json(ok());
        }
        JsonObject answer = ok();
        JsonObject saved = state.preferredWatchingOption == null ? new JsonObject()
                : com.google.gson.JsonParser.parseString(state.preferredWatchingOption).getAsJsonObject();
        answer.addProperty("subtitleType", Json.str(saved, "subtitleType", "-"));
        answer.addProperty("voiceType", Json.str(saved, "voiceType", "-"));
        return Response.json(answer);
    }

    // ---- entitlement and purchase ---------------------------------------------------------

    /**
     * What the user may do with a title: its buttons (Enums.ButtonType codes), its versions to play
     * or the package offer to buy, where to continue and which episode follows. Without a session
     * the buttons are login and register (and the trailer). The "fornext" call answers for the
     * episode after the given one.
     */
    private Response entitlement(Request r, boolean next) {
        JsonObject user = sessionUser(r);
        String id = r.str("ProductId");
        if (id == null) {
            id = r.str("ContentId");
        }
        JsonObject p = store.find("products", "id", id);
        if (p != null && next) {
            p = nextEpisode(p);
            if (p == null) {
                return Response.json(error("NO_NEXT_EPISODE", "This is the last episode."));
            }
        }
        if (p == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        boolean entitled = entitled(user, p);
        JsonObject data = new JsonObject();
        data.addProperty("productId", Json.str(p, "id"));
        data.addProperty("errCode", "OK");
        data.addProperty("message", entitled ? "" : user == null ? store.setting("needAuthMessage", "") : store.setting("notEntitledMessage", ""));
        data.addProperty("PosterUrl", store.abs(Json.str(p, "posterUrl")));
        data.addProperty("TitleOriginal", Json.str(p, "titleOriginal"));
        data.addProperty("TitleRegional", Json.str(p, "titleRegional"));
        data.addProperty("recommendedCatalog", recommendedCatalog(p));
        // the episode that follows: for "fornext" the answered one itself, else the one after it
        JsonObject following = next ? p : nextEpisode(p);
        if (following != null) {
            JsonObject season = seasonOf(following);
            data.addProperty("NextEpisodeCmsContentId", Json.str(following, "id"));
            data.addProperty("NextEpisodeCmsSeasonId", season == null ? null : Json.str(season, "id"));
            data.addProperty("NextEpisodeInfoShort", Json.integer(following, "seasonNo", 1) + ".S " + Json.integer(following, "episodeNo", 1) + ".B");
            data.addProperty("NextEpisodeInfo", Json.str(following, "titleRegional"));
        }
        JsonObject resume = user == null ? null : resumePoint(Json.str(user, "username"), p);
        if (resume != null) {
            long[] position = store.state(Json.str(user, "username")).positions.get(Json.str(resume, "id"));
            JsonObject season = seasonOf(resume);
            JsonObject cw = new JsonObject();
            cw.addProperty("duration", String.valueOf(position[1]));
            cw.addProperty("elapsed", String.valueOf(position[0]));
            cw.addProperty("percent", String.valueOf(position[1] > 0 ? position[0] * 100 / position[1] : 0));
            cw.addProperty("episodeID", Json.str(resume, "id"));
            cw.addProperty("seasonID", season == null ? null : Json.str(season, "id"));
            data.add("ContinueWatching", cw);
        }
        JsonArray versions = new JsonArray();
        for (JsonObject a : Json.objects(p, "assets")) {
            JsonObject version = new JsonObject();
            version.addProperty("name", Json.str(a, "label"));
            // Enums.ProductActionType codes
            version.addProperty("action", entitled ? "Play" : "Offer");
            version.addProperty("recommendedCatalog", recommendedCatalog(p));
            JsonArray assets = new JsonArray();
            assets.add(versionAsset(a));
            version.add("assets", assets);
            JsonArray offers = new JsonArray();
            if (!entitled) {
                JsonObject pack = store.find("packages", "id", Json.str(p, "package"));
                if (pack != null) {
                    offers.add(versionOffer(pack, user, Json.str(a, "usageSpecId")));
                }
            }
            version.add("offers", offers);
            versions.add(version);
        }
        data.add("versions", versions);
        data.add("downloadableVersions", downloadableVersions(p, entitled));
        data.add("Buttons", buttons(user, p, entitled, resume != null));
        JsonObject answer = ok();
        answer.add("Data", data);
        return Response.json(answer);
    }

    /**
     * The download qualities of a title the user may watch and that can be downloaded (action
     * "Download", Enums.ProductActionType); none otherwise.
     */
    private JsonArray downloadableVersions(JsonObject p, boolean entitled) {
        JsonArray versions = new JsonArray();
        if (!entitled || Downloads.downloadInfo(store, p) == null) {
            return versions;
        }
        List<JsonObject> assets = Json.objects(p, "assets");
        for (JsonObject q : Json.objects(store.settings(), "downloadQualities")) {
            JsonObject version = new JsonObject();
            version.addProperty("name", Json.str(q, "name"));
            version.addProperty("action", "Download");
            version.addProperty("recommendedCatalog", recommendedCatalog(p));
            JsonObject asset = new JsonObject();
            asset.addProperty("UsageSpecId", assets.isEmpty() ? null : Json.str(assets.get(0), "usageSpecId"));
            asset.addProperty("AssetId", Json.str(p, "id") + "-" + Json.integer(q, "quality", 1));
            asset.addProperty("AssetLabel", Json.str(q, "name"));
            asset.addProperty("AssetType", "1");
            JsonArray list = new JsonArray();
            list.add(asset);
            version.add("assets", list);
            version.add("offers", new JsonArray());
            versions.add(version);
        }
        return versions;
    }

    /**
     * A download of a title ({ProductId, Quality} 1 low, 2 high): its licence window and rules from
     * the data, and a ticket for the media bytes; only for a downloadable title the user may watch.
     */
    private Response downloadableContent(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject p = store.find("products", "id", r.str("ProductId"));
        if (p == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        if (!entitled(user, p)) {
            return Response.json(error("NOT_ENTITLED", store.setting("notEntitledMessage", "")));
        }
        JsonObject info = Downloads.downloadInfo(store, p);
        if (info == null) {
            return Response.json(error("NOT_DOWNLOADABLE", store.setting("notDownloadableMessage", "This content can't be downloaded.")));
        }
        JsonObject quality = Downloads.quality(store, r.integer("Quality", -1));
        if (quality == null) {
            return Response.json(error("INVALID_QUALITY", store.setting("notDownloadableMessage", "This content can't be downloaded.")));
        }
        return Response.json(downloads.ticketAnswer(user, p, info, quality));
    }

    /** A version's asset (VersionAsset): its type is an Enums.AssetType code, "1" original unless the data says. */
    private static JsonObject versionAsset(JsonObject a) {
        JsonObject asset = new JsonObject();
        asset.addProperty("UsageSpecId", Json.str(a, "usageSpecId"));
        asset.addProperty("AssetId", Json.str(a, "assetId"));
        asset.addProperty("AssetLabel", Json.str(a, "label"));
        asset.addProperty("AssetType", Json.str(a, "assetType", "1"));
        return asset;
    }

    private String recommendedCatalog(JsonObject p) {
        String own = Json.str(p, "recommendedCatalog");
        if (own != null) {
            return own;
        }
        JsonObject parent = store.find("products", "id", Json.str(p, "parentId"));
        List<String> categories = Json.strings(parent != null ? parent : p, "categories");
        return categories.isEmpty() ? null : categories.get(0);
    }

    /**
     * The title's buttons ({id, text, buttonType}, Enums.ButtonType codes): without a session login
     * "5" and register "8"; with one watch "7" (its text says play, continue, or, when the title is
     * outside the user's packages, the watching options that lead to the offer); trailer "1" when
     * the title has one. Texts come from settings.buttonTexts.
     */
    private JsonArray buttons(JsonObject user, JsonObject p, boolean entitled, boolean resumable) {
        JsonArray buttons = new JsonArray();
        if (user == null) {
            buttons.add(button("login", buttonText("login", "Giriş Yap"), "5"));
            buttons.add(button("register", buttonText("register", "Üye Ol"), "8"));
        } else {
            String text = !entitled ? buttonText("options", "İzleme Seçenekleri")
                    : resumable ? buttonText("resume", "Devam Et") : buttonText("watch", "İzle");
            buttons.add(button(Json.str(p, "id"), text, "7"));
        }
        if (Json.str(p, "trailerUrl") != null) {
            buttons.add(button(trailerAssetId(Json.str(p, "id")), buttonText("trailer", "Fragman"), "1"));
        }
        return buttons;
    }

    private static JsonObject button(String id, String text, String type) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("text", text);
        b.addProperty("buttonType", type);
        return b;
    }

    private String buttonText(String name, String fallback) {
        JsonObject texts = store.settings().has("buttonTexts") ? store.settings().getAsJsonObject("buttonTexts") : null;
        return Json.str(texts, name, fallback);
    }

    /** The trailer's asset id as the trailer button and the season trailers name it. */
    static String trailerAssetId(String contentId) {
        return contentId + "-trailer";
    }

    /**
     * Where the user continues: for a series its most recently watched episode, else the title
     * itself when it has a saved position; null when there is none.
     */
    private JsonObject resumePoint(String username, JsonObject p) {
        Map<String, long[]> positions = store.state(username).positions;
        if (!"SERIES".equalsIgnoreCase(Json.str(p, "type"))) {
            return positions.containsKey(Json.str(p, "id")) ? p : null;
        }
        List<String> episodes = new ArrayList<>();
        for (JsonObject season : Json.objects(p, "seasons")) {
            episodes.addAll(Json.strings(season, "episodes"));
        }
        String latest = null;
        long latestTime = -1;
        synchronized (positions) {
            for (Map.Entry<String, long[]> e : positions.entrySet()) {
                if (episodes.contains(e.getKey()) && e.getValue()[2] >= latestTime) {
                    latest = e.getKey();
                    latestTime = e.getValue()[2];
                }
            }
        }
        return latest == null ? null : store.find("products", "id", latest);
    }

    /** The season (of its series in the data) that lists the episode; null for other titles. */
    private JsonObject seasonOf(JsonObject episode) {
        JsonObject series = store.find("products", "id", Json.str(episode, "parentId"));
        for (JsonObject season : Json.objects(series, "seasons")) {
            if (Json.strings(season, "episodes").contains(Json.str(episode, "id"))) {
                return season;
            }
        }
        return null;
    }

    private JsonObject nextEpisode(JsonObject episode) {
        JsonObject series = store.find("products", "id", Json.str(episode, "parentId"));
        if (series == null) {
            return null;
        }
        List<String> order = new ArrayList<>();
        for (JsonObject season : Json.objects(series, "seasons")) {
            order.addAll(Json.strings(season, "episodes"));
        }
        int at = order.indexOf(Json.str(episode, "id"));
        return at >= 0 && at + 1 < order.size() ? store.find("products", "id", order.get(at + 1)) : null;
    }

    private JsonObject offerData(JsonObject pack, JsonObject user, String usageSpecId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", Json.str(pack, "name"));
        o.addProperty("billFrequency", "1");
        o.addProperty("billFrequencyTypeCd", "MONTH");
        o.addProperty("offerFromId", "");
        o.addProperty("offerToId", Json.str(pack, "id"));
        o.addProperty("serviceAccountId", Json.str(user, "serviceAccountId"));
        o.addProperty("usageSpecId", usageSpecId);
        o.addProperty("currency", "TL");
        o.addProperty("price", Json.number(pack, "amount", 0));
        o.addProperty("discount", 0);
        o.addProperty("variant", Json.str(pack, "id"));
        o.addProperty("paymentType", "INVOICE");
        o.addProperty("autoRenew", true);
        o.addProperty("type", "SUBSCRIPTION");
        o.addProperty("periodText", "Aylık");
        return o;
    }

    private JsonObject versionOffer(JsonObject pack, JsonObject user, String usageSpecId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", Json.str(pack, "name"));
        o.addProperty("text", Json.str(pack, "name"));
        o.addProperty("priceText", Json.str(pack, "price"));
        o.addProperty("description", Json.str(pack, "description", ""));
        o.addProperty("verificationRequired", needsVerification(pack));
        o.addProperty("verificationMessage", needsVerification(pack) ? store.setting("verificationSentMessage", "") : "");
        o.addProperty("currency", "TL");
        o.addProperty("price", Json.number(pack, "amount", 0));
        o.addProperty("discount", 0);
        o.addProperty("variant", Json.str(pack, "id"));
        o.addProperty("paymentType", "INVOICE");
        o.addProperty("autoRenew", true);
        o.addProperty("periodText", "Aylık");
        o.addProperty("type", "SUBSCRIPTION");
        o.addProperty("ButtonTitle", "Satın Al");
        o.add("orderData", offerData(pack, user, usageSpecId));
        return o;
    }

    /** The title, channel or match a usage spec id names (the stand-in's usage spec ids are content ids). */
    private JsonObject contentOf(String id) {
        JsonObject content = store.find("products", "id", id);
        if (content == null) {
            content = store.find("channels", "channelId", id);
        }
        if (content == null) {
            content = store.find("matches", "id", id);
        }
        return content;
    }

    private static boolean needsVerification(JsonObject pack) {
        return Json.bool(pack, "verificationRequired", false);
    }

    /**
     * Offers for a title, channel or match (usageSpecId carries its id): the package it needs;
     * needVerification follows the package's verificationRequired flag.
     */
    private Response offers(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String id = r.str("usageSpecId");
        JsonObject content = contentOf(id);
        JsonArray list = new JsonArray();
        boolean verification = false;
        if (content != null && !entitled(user, content)) {
            JsonObject pack = store.find("packages", "id", Json.str(content, "package"));
            if (pack != null) {
                list.add(offerData(pack, user, id));
                verification = needsVerification(pack);
            }
        }
        JsonObject answer = ok();
        answer.addProperty("needVerification", verification);
        answer.add("offers", list);
        return Response.json(answer);
    }

    /**
     * An order for the package named by OfferToId (or for the package of the content UsageSpecId
     * names). Purchases stay in force: the stand-in takes no payment, so an order never grants a
     * package. It is recorded as waiting for payment and answered PAYMENT_PENDING with a message
     * the app shows; entitlement comes only from the user's packages in the data. A package marked
     * verificationRequired must be ordered through addorderwithverification, which sends a code
     * (the stand-in's SMS gateway prints it; Store.verificationCode gives it to tests) and answers
     * OK with the code's lifetime in duration (ms); checkverificationcode then records the order.
     */
    private Response addOrder(Request r, boolean withVerification) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String packageId = r.str("OfferToId");
        String usageSpecId = r.str("UsageSpecId");
        if ((packageId == null || packageId.isEmpty()) && contentOf(usageSpecId) != null) {
            packageId = Json.str(contentOf(usageSpecId), "package");
        }
        JsonObject pack = store.find("packages", "id", packageId);
        if (pack == null) {
            return Response.json(error("INVALID_OFFER", store.setting("invalidOfferMessage", "The offer was not found.")));
        }
        if (Json.strings(user, "packages").contains(packageId)) {
            return Response.json(error("ALREADY_OWNED", store.setting("alreadyOwnedMessage", "This package is already yours.")));
        }
        String username = Json.str(user, "username");
        if (withVerification) {
            int seconds = Json.integer(store.settings(), "verificationSeconds", 180);
            store.startVerification(username, Json.str(user, "phoneNumber"), packageId, usageSpecId, seconds);
            JsonObject answer = ok();
            answer.addProperty("message", store.setting("verificationSentMessage", "Enter the code sent to your phone."));
            // SmsVerificationActivity counts this down 1000 per second: milliseconds
            answer.addProperty("duration", seconds * 1000);
            return Response.json(answer);
        }
        if (needsVerification(pack)) {
            return Response.json(error("VERIFICATION_REQUIRED", store.setting("verificationRequiredMessage", "This order needs a verification code.")));
        }
        store.recordOrder(username, packageId, usageSpecId);
        return paymentPending();
    }

    /** The code of the user's pending order: a wrong or expired code is refused; the right one records the order. */
    private Response checkVerification(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        Store.Verification pending = store.redeemVerification(Json.str(user, "username"), r.str("VerificationCode"));
        if (pending == null) {
            return Response.json(error("INVALID_VERIFICATION_CODE", store.setting("invalidCodeMessage", "The code is wrong or has expired.")));
        }
        store.recordOrder(Json.str(user, "username"), pending.packageId, pending.usageSpecId);
        return paymentPending();
    }

    private Response paymentPending() {
        JsonObject answer = error("PAYMENT_PENDING", store.setting("paymentPendingMessage", "Your order is recorded and waits for payment."));
        answer.addProperty("duration", 0);
        return Response.json(answer);
    }

    /**
     * The older live gate ({ChannelName, ChannelId, Filter}; productId also reads): a channel plays
     * when the user holds its package; a blacked-out channel answers OK with blackoutData and no
     * stream until the user lifts the blackout in this session.
     */
    private Response channelPermission(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String id = r.str("ChannelId") != null && !r.str("ChannelId").isEmpty() ? r.str("ChannelId") : r.str("productId");
        JsonObject channel = channelByIdOrNo(id);
        if (channel == null) {
            return Response.json(error("NOT_FOUND", "The channel was not found."));
        }
        id = Json.str(channel, "channelId");
        boolean entitled = entitled(user, channel);
        JsonObject answer = entitled ? ok() : error("NOT_ENTITLED", store.setting("notEntitledMessage", ""));
        answer.addProperty("productId", id);
        answer.addProperty("needToBuy", !entitled);
        answer.addProperty("needSmsToBuy", false);
        if (entitled && blackoutPending(r, channel, "channel:" + id)) {
            JsonObject blackout = new JsonObject();
            blackout.addProperty("accountNumber", Json.str(user, "accountNumber"));
            blackout.addProperty("gsmNumber", Json.str(user, "phoneNumber"));
            blackout.addProperty("blackoutMessage", store.setting("blackoutMessage", ""));
            blackout.addProperty("sendSms", Json.bool(channel, "blackoutSms", false));
            blackout.addProperty("smsTimeOut", blackoutMillis());
            answer.add("blackoutData", blackout);
        } else if (entitled) {
            JsonObject stream = new JsonObject();
            stream.addProperty("streamSdUrl", store.abs(Json.str(channel, "streamUrl")));
            stream.addProperty("streamHdUrl", store.abs(Json.str(channel, "streamUrl")));
            stream.addProperty("productTitle", Json.str(channel, "name"));
            stream.addProperty("isLiveSport", "spor".equals(Json.str(channel, "categoryId")));
            stream.addProperty("isCancelableBlackout", blackedOut(channel, user));
            answer.add("streamUrlData", stream);
        } else {
            JsonArray offers = new JsonArray();
            JsonObject pack = store.find("packages", "id", Json.str(channel, "package"));
            if (pack != null) {
                offers.add(offerData(pack, user, id));
            }
            answer.add("offers", offers);
        }
        return Response.json(answer);
    }

    // ---- blackout -------------------------------------------------------------------------

    /** A channel or match marked blackout in the data, for a user outside its blackoutExempt packages. */
    private static boolean blackedOut(JsonObject content, JsonObject user) {
        return Json.bool(content, "blackout", false) && !holdsAny(user, Json.strings(content, "blackoutExempt"));
    }

    /** Blacked out and not lifted in this session. */
    private boolean blackoutPending(Request r, JsonObject content, String key) {
        return blackedOut(content, sessionUser(r)) && !r.session.liftedBlackouts.contains(key);
    }

    private int blackoutMillis() {
        return Json.integer(store.settings(), "verificationSeconds", 180) * 1000;
    }

    /** The blackout key ("channel:ID" or "event:ID") for a channel id or number, or a match id, cms id or "usageSpecId|id"; null when none. */
    private String blackoutKey(String id) {
        if (id == null) {
            return null;
        }
        String v = id.contains("|") ? id.substring(id.lastIndexOf('|') + 1) : id;
        JsonObject channel = channelByIdOrNo(v);
        if (channel != null) {
            return "channel:" + Json.str(channel, "channelId");
        }
        JsonObject match = store.find("matches", "id", v) != null ? store.find("matches", "id", v) : store.find("matches", "cmsContentId", v);
        return match == null ? null : "event:" + Json.str(match, "id");
    }

    private JsonObject blackoutContent(String key) {
        String id = key.substring(key.indexOf(':') + 1);
        return key.startsWith("channel:") ? store.find("channels", "channelId", id) : store.find("matches", "id", id);
    }

    /** The blackout answer of a CDN call: action blackoutrequest, the message and a token (event_data) for createblackoutrequest. */
    private Response blackoutAnswer(Request r, String key, boolean live) {
        JsonObject answer = ok();
        answer.addProperty("action", "blackoutrequest");
        answer.add("cdn_list", new JsonArray());
        JsonObject blackout = new JsonObject();
        blackout.addProperty("message", store.setting("blackoutMessage", ""));
        blackout.addProperty("isCancelBlackout", false);
        answer.add("blackout", blackout);
        answer.addProperty("event_data", r.session.blackoutTokens.computeIfAbsent(key, k -> java.util.UUID.randomUUID().toString()));
        answer.addProperty("live_event", live);
        return Response.json(answer);
    }

    /**
     * Asks to lift a blackout ({from, id, eventData}): eventData, when sent, must be the token of
     * the blackout answer. A channel or match marked blackoutSms gets a six-digit code by SMS
     * (printed; Store.blackoutCode gives it to tests); smsTimeOut is its lifetime in ms.
     */
    private Response createBlackoutRequest(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String key = blackoutKey(r.str("id"));
        JsonObject content = key == null ? null : blackoutContent(key);
        if (content == null) {
            return Response.json(error("NOT_FOUND", "The channel was not found."));
        }
        if (!blackedOut(content, user)) {
            return Response.json(error("NO_BLACKOUT", store.setting("noBlackoutMessage", "This broadcast has no blackout.")));
        }
        String token = r.str("eventData");
        if (token != null && !token.isEmpty() && !token.equals(r.session.blackoutTokens.get(key))) {
            return Response.json(error("INVALID_BLACKOUT_TOKEN", store.setting("blackoutNoRequestMessage", "")));
        }
        boolean sms = Json.bool(content, "blackoutSms", false);
        int seconds = Json.integer(store.settings(), "verificationSeconds", 180);
        if (sms) {
            store.startBlackoutCode(r.session, Json.str(user, "phoneNumber"), key, seconds);
        } else {
            r.session.blackoutCode = new Store.Verification(null, key, null, System.currentTimeMillis() + seconds * 1000L);
        }
        JsonObject answer = ok();
        answer.addProperty("sendSms", sms);
        answer.addProperty("smsTimeOut", sms ? seconds * 1000 : 0);
        return Response.json(answer);
    }

    /**
     * Lifts the requested blackout for this session ({ProductId, SmsPassword, SmsFlag}): where a
     * code was sent, SmsPassword must be it and unexpired; else "0" is sent.
     */
    private Response activateBlackout(Request r) {
        if (sessionUser(r) == null) {
            return needAuth();
        }
        String key = blackoutKey(r.str("ProductId"));
        Store.Verification pending = r.session.blackoutCode;
        if (key == null || pending == null || !key.equals(pending.packageId) || System.currentTimeMillis() > pending.expires) {
            return Response.json(error("BLACKOUT_NOT_REQUESTED", store.setting("blackoutNoRequestMessage", "")));
        }
        String code = r.str("SmsPassword");
        if (pending.code != null && (code == null || !pending.code.equals(code.trim()))) {
            return Response.json(error("INVALID_VERIFICATION_CODE", store.setting("invalidCodeMessage", "The code is wrong or has expired.")));
        }
        r.session.blackoutCode = null;
        r.session.liftedBlackouts.add(key);
        return Response.json(ok());
    }

    /** The player's "send back to TV" ({playSessionId, usageSpecId, channelId}): the blackout applies again. */
    private Response cancelBlackout(Request r) {
        if (sessionUser(r) == null) {
            return needAuth();
        }
        String key = blackoutKey(r.str("channelId"));
        if (key == null) {
            return Response.json(error("NOT_FOUND", "The channel was not found."));
        }
        r.session.liftedBlackouts.remove(key);
        r.session.blackoutTokens.remove(key);
        return Response.json(ok());
    }

    /** Sends the pending blackout code again (a new code, a new lifetime in smsTimeout, ms). */
    private Response resendBlackoutCode(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        Store.Verification pending = r.session.blackoutCode;
        if (pending == null || pending.code == null) {
            JsonObject answer = error("BLACKOUT_NOT_REQUESTED", store.setting("blackoutNoRequestMessage", ""));
            answer.addProperty("smsTimeout", "0");
            return Response.json(answer);
        }
        int seconds = Json.integer(store.settings(), "verificationSeconds", 180);
        store.startBlackoutCode(r.session, Json.str(user, "phoneNumber"), pending.packageId, seconds);
        JsonObject answer = ok();
        answer.addProperty("message", store.setting("blackoutCodeSentMessage", ""));
        answer.addProperty("smsTimeout", String.valueOf(seconds * 1000));
        return Response.json(answer);
    }

    /** The older VOD address calls: a trailer is open to all, a title needs its package. */
    private Response vodUrl(Request r, boolean trailer) {
        JsonObject p = store.find("products", "id", r.str("productId"));
        if (p == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        JsonObject user = sessionUser(r);
        if (!trailer && user == null) {
            return needAuth();
        }
        if (!trailer && !entitled(user, p)) {
            return Response.json(error("NOT_ENTITLED", store.setting("notEntitledMessage", "")));
        }
        String url = trailer ? Json.str(p, "trailerUrl") : Json.objects(p, "assets").isEmpty() ? null : Json.str(Json.objects(p, "assets").get(0), "uri");
        if (url == null) {
            return Response.json(error("NOT_FOUND", "No stream."));
        }
        JsonObject stream = new JsonObject();
        stream.addProperty("streamSdUrl", store.abs(url));
        stream.addProperty("streamHdUrl", store.abs(url));
        // Enums.CodecType: the stand-in's streams carry no DRM, "6" HLS or "1" open
        stream.addProperty("codecType", url.endsWith(".m3u8") ? "6" : "1");
        stream.addProperty("duration", String.valueOf(Json.integer(p, "totalDuration", 0) * 60));
        JsonObject analytics = new JsonObject();
        analytics.addProperty("pn", Json.str(p, "titleOriginal"));
        analytics.addProperty("genre", Json.str(p, "genre"));
        analytics.addProperty("directors", Json.str(p, "director"));
        analytics.addProperty("casts", String.join(", ", Json.strings(p, "cast")));
        analytics.addProperty("season", Json.str(p, "seasonNo"));
        analytics.addProperty("ep", Json.str(p, "episodeNo"));
        analytics.addProperty("actdur", String.valueOf(Json.integer(p, "totalDuration", 0) * 60));
        stream.add("seltanorData", analytics);
        if (user != null) {
            long[] position = store.state(Json.str(user, "username")).positions.get(Json.str(p, "id"));
            stream.addProperty("followMeTime", position == null ? "0" : String.valueOf(position[0]));
        }
        JsonObject answer = ok();
        answer.add("streamUrlData", stream);
        answer.addProperty("usageSpecId", r.str("releaseID"));
        answer.addProperty("assetType", trailer ? "TRAILER" : "MAIN");
        return Response.json(answer);
    }

    // ---- playback addresses ---------------------------------------------------------------

    /**
     * One CDN address (CdnData). provider is an Enums.CdnProviderType code: the stand-in's streams
     * carry no DRM, so "1" (ErCdnNoDrm) for titles and "3" (ErCdnNoDrmLive) for channels and
     * events; asset_type an Enums.AssetType code. The live player picks an entry labelled "auto"
     * by its hd flag.
     */
    private JsonObject cdnEntry(String label, String uri, String assetId, boolean hd, boolean live, String assetType) {
        JsonObject c = new JsonObject();
        c.addProperty("label", label);
        c.addProperty("provider", live ? "3" : "1");
        c.addProperty("provider_str", live ? "ErCdnNoDrmLive" : "ErCdnNoDrm");
        c.addProperty("uri", store.abs(uri));
        c.addProperty("hd", hd);
        c.addProperty("asset_id", assetId);
        c.addProperty("has_drm", false);
        c.addProperty("asset_type", assetType);
        c.addProperty("stream_format", uri != null && uri.endsWith(".mpd") ? "DASH" : "HLS");
        return c;
    }

    /**
     * Content outside the user's packages: action "offer" (Enums.ActionType) with the package's
     * offer (ProductOfferModelNew). Channels and events answer errCode OK, so the live screens
     * open the offers; a title answers NOT_ENTITLED with the message.
     */
    private Response refused(JsonObject content, JsonObject user, String usageSpecId, boolean live) {
        JsonObject answer = live ? ok() : error("NOT_ENTITLED", store.setting("notEntitledMessage", "This content is not in your packages."));
        answer.addProperty("message", store.setting("notEntitledMessage", "This content is not in your packages."));
        answer.addProperty("action", "offer");
        answer.add("cdn_list", new JsonArray());
        JsonObject offer = new JsonObject();
        JsonArray offers = new JsonArray();
        JsonObject pack = store.find("packages", "id", Json.str(content, "package"));
        if (pack != null) {
            offers.add(baseOffer(pack, user, usageSpecId));
        }
        offer.add("offers", offers);
        offer.addProperty("verification_message", pack != null && needsVerification(pack) ? store.setting("verificationSentMessage", "") : "");
        offer.addProperty("verification_required", pack != null && needsVerification(pack));
        offer.addProperty("recommended_catalog", Json.str(content, "recommendedCatalog", Json.str(content, "package")));
        answer.add("offer", offer);
        return Response.json(answer);
    }

    /** A package offer in the CDN answers' snake-case form (OfferBaseDataObject). */
    private JsonObject baseOffer(JsonObject pack, JsonObject user, String usageSpecId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", Json.str(pack, "name"));
        o.addProperty("description", Json.str(pack, "description", ""));
        o.addProperty("price_text", Json.str(pack, "price"));
        o.addProperty("button_title", buttonText("buy", "Satın Al"));
        o.addProperty("currency", "TL");
        o.addProperty("payment_type", "INVOICE");
        o.addProperty("variant", Json.str(pack, "id"));
        o.addProperty("period_text", "Aylık");
        o.addProperty("type", "SUBSCRIPTION");
        o.addProperty("price", Json.number(pack, "amount", 0));
        o.addProperty("discount", 0);
        o.addProperty("auto_renew", true);
        JsonObject order = new JsonObject();
        order.addProperty("bill_frequency", "1");
        order.addProperty("bill_frequency_type_cd", "MONTH");
        order.addProperty("offer_from_id", "");
        order.addProperty("offer_to_id", Json.str(pack, "id"));
        order.addProperty("service_account_id", Json.str(user, "serviceAccountId"));
        order.addProperty("usage_spec_id", usageSpecId);
        o.add("order_info", order);
        return o;
    }

    private Response vodCdn(Request r, String contentId, String usageSpecId, String assetId) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject p = store.find("products", "id", contentId);
        if (p == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        if (!entitled(user, p)) {
            return refused(p, user, usageSpecId, false);
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : Json.objects(p, "assets")) {
            if (assetId == null || assetId.equals(Json.str(a, "assetId")) || "0".equals(assetId)) {
                // the address names its asset in its query; the app appends "&" and the ticket
                list.add(cdnEntry(Json.str(a, "label"), Json.str(a, "uri") + "?asset=" + Json.str(a, "assetId"), Json.str(a, "assetId"), Json.bool(a, "hd", false), false, Json.str(a, "assetType", "1")));
            }
        }
        JsonObject answer = ok();
        answer.add("cdn_list", list);
        answer.addProperty("action", "play");
        answer.addProperty("live_event", false);
        answer.addProperty("cdn_request_type", "VOD");
        return Response.json(answer);
    }

    /** A title's trailer, or a season's (the season trailers of v2/getepisodes name the season). */
    private Response trailerCdn(String contentId) {
        JsonObject p = store.find("products", "id", contentId);
        if (p == null) {
            p = season(contentId);
        }
        if (p == null || Json.str(p, "trailerUrl") == null) {
            return Response.json(error("NOT_FOUND", "No trailer."));
        }
        JsonArray list = new JsonArray();
        list.add(cdnEntry("Trailer", Json.str(p, "trailerUrl"), trailerAssetId(contentId), false, false, "1"));
        JsonObject answer = ok();
        answer.add("cdn_list", list);
        answer.addProperty("action", "play");
        answer.addProperty("live_event", false);
        answer.addProperty("cdn_request_type", "TRAILER");
        return Response.json(answer);
    }

    /** A season of a series in the data, by its id; null when none has it. */
    private JsonObject season(String seasonId) {
        return store.season(seasonId);
    }

    private Response liveCdn(Request r, String channelId) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject channel = store.find("channels", "channelId", channelId);
        if (channel == null) {
            return Response.json(error("NOT_FOUND", "The channel was not found."));
        }
        if (!entitled(user, channel)) {
            return refused(channel, user, channelId, true);
        }
        String key = "channel:" + Json.str(channel, "channelId");
        if (blackoutPending(r, channel, key)) {
            return blackoutAnswer(r, key, false);
        }
        JsonArray list = new JsonArray();
        list.add(cdnEntry("auto", Json.str(channel, "streamUrl"), channelId, true, true, "1"));
        JsonObject answer = ok();
        answer.add("cdn_list", list);
        answer.addProperty("action", "play");
        addLifted(answer, channel, user);
        answer.addProperty("live_event", false);
        answer.addProperty("cdn_request_type", "LIVE");
        return Response.json(answer);
    }

    /** Playing a blacked-out channel or match whose blackout was lifted: blackout {isCancelBlackout true} lets the player put it back. */
    private void addLifted(JsonObject answer, JsonObject content, JsonObject user) {
        if (blackedOut(content, user)) {
            JsonObject blackout = new JsonObject();
            blackout.addProperty("message", "");
            blackout.addProperty("isCancelBlackout", true);
            answer.add("blackout", blackout);
        }
    }

    private Response eventCdn(Request r, String eventId) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject match = store.find("matches", "id", eventId);
        if (match == null) {
            match = store.find("matches", "cmsContentId", eventId);
        }
        if (match == null) {
            return Response.json(error("NOT_FOUND", "The event was not found."));
        }
        if (!entitled(user, match)) {
            return refused(match, user, Json.str(match, "usageSpecId"), true);
        }
        if (!matchOn(match)) {
            return Response.json(error("MATCH_NOT_ON", notOnMessage(match)));
        }
        String key = "event:" + Json.str(match, "id");
        if (blackoutPending(r, match, key)) {
            return blackoutAnswer(r, key, true);
        }
        JsonObject channel = store.find("channels", "channelId", Json.str(match, "channelId"));
        JsonArray list = new JsonArray();
        list.add(cdnEntry("auto", Json.str(match, "streamUrl", channel == null ? null : Json.str(channel, "streamUrl")), eventId, true, true, "1"));
        JsonObject answer = ok();
        answer.add("cdn_list", list);
        answer.addProperty("action", "play");
        answer.addProperty("event_data", Json.str(match, "id"));
        answer.addProperty("live_event", true);
        answer.addProperty("cdn_request_type", "EVENT");
        addLifted(answer, match, user);
        return Response.json(answer);
    }

    /**
     * A play ticket for the session and the content the request names (content_id, channel_id or
     * event_id), refused outside the user's packages. The stand-in's streams need no DRM, so the
     * list holds one CDN ticket (ticket_type "0", Enums.TicketType) with the address it opens.
     */
    private Response ticket(Request r, String list, String key, String id) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject content = store.find(list, key, id);
        if (content == null && "matches".equals(list)) {
            content = store.find(list, "id", id);
        }
        if (content == null) {
            return Response.json(error("NOT_FOUND", "The content was not found."));
        }
        if (!entitled(user, content)) {
            return Response.json(error("NOT_ENTITLED", store.setting("notEntitledMessage", "")));
        }
        // a query pair, as the app adds it to the address ("uri?t=1")
        String ticket = "ticket=" + r.session.token.substring(0, 16) + "-" + Long.toHexString(System.currentTimeMillis());
        store.issuePlayTicket(ticket.substring("ticket=".length()), id);
        JsonObject answer = ok();
        JsonArray tickets = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("ticket", ticket);
        t.addProperty("ticket_type", "0");
        t.addProperty("ticket_type_str", "CDN");
        String uri = r.str("cdn_uri");
        t.addProperty("cdn_uri_with_ticket", uri == null || uri.isEmpty() ? null : uri + (uri.contains("?") ? "&" : "?") + ticket);
        tickets.add(t);
        answer.add("ticket_list", tickets);
        answer.addProperty("multi_play_session_key", r.session.token);
        answer.addProperty("proxy_url", "");
        answer.addProperty("drm_token", "");
        answer.addProperty("usage_spec_id", r.str("usage_spec_id") != null ? r.str("usage_spec_id") : Json.str(content, "usageSpecId"));
        answer.addProperty("channel_content_id", "channels".equals(list) ? Json.str(content, "channelId") : null);
        return Response.json(answer);
    }

    // ---- live tv and guide ----------------------------------------------------------------

    /**
     * One day (a date in Turkey time) of a channel's programmes, from its daily schedule in the
     * data file, whose starts are Turkey local times; utcStart/utcEnd are those moments in UTC.
     */
    List<JsonObject> programmes(JsonObject channel, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> schedule = Json.objects(channel, "schedule");
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject slot = schedule.get(i);
            LocalTime start = LocalTime.parse(Json.str(slot, "start"));
            int minutes = Json.integer(slot, "duration", 60);
            ZonedDateTime begin = ZonedDateTime.of(day, start, TURKEY);
            ZonedDateTime end = begin.plusMinutes(minutes);
            String epgId = Json.str(channel, "channelId") + "-" + day.toString().replace("-", "") + "-" + Json.str(slot, "start").replace(":", "");
            JsonObject p = new JsonObject();
            p.addProperty("programId", Long.parseLong(epgId.replace("-", "").replaceAll("[^0-9]", "")));
            p.addProperty("epgProgramId", epgId);
            p.addProperty("programName", Json.str(slot, "title"));
            p.addProperty("text", Json.str(slot, "title"));
            p.addProperty("channelId", Long.parseLong(Json.str(channel, "channelId").replaceAll("[^0-9]", "0")));
            p.addProperty("channelName", Json.str(channel, "name"));
            p.addProperty("duration", minutes);
            p.addProperty("durationSeconds", minutes * 60);
            p.addProperty("productId", Json.str(slot, "productId"));
            p.addProperty("utcStartDateTime", UTC_MILLIS.format(begin));
            p.addProperty("utcEndDateTime", UTC_MILLIS.format(end));
            p.addProperty("genre", Json.str(slot, "genre"));
            p.addProperty("description", Json.str(slot, "description"));
            p.addProperty("imageUrl", store.abs(Json.str(slot, "imageUrl")));
            out.add(p);
        }
        return out;
    }

    private JsonObject nowOrNext(JsonObject channel, boolean next) {
        Instant now = Instant.now();
        LocalDate today = LocalDate.now(TURKEY);
        List<JsonObject> all = new ArrayList<>(programmes(channel, today.minusDays(1)));
        all.addAll(programmes(channel, today));
        all.addAll(programmes(channel, today.plusDays(1)));
        for (int i = 0; i < all.size(); i++) {
            Instant start = Instant.from(UTC_MILLIS.parse(Json.str(all.get(i), "utcStartDateTime")));
            Instant end = Instant.from(UTC_MILLIS.parse(Json.str(all.get(i), "utcEndDateTime")));
            if (!now.isBefore(start) && now.isBefore(end)) {
                if (!next) {
                    all.get(i).addProperty("isCurrentProgramme", true);
                    return all.get(i);
                }
                return i + 1 < all.size() ? all.get(i + 1) : null;
            }
        }
        return null;
    }

    JsonObject channelJson(JsonObject channel, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("channelId", Json.str(channel, "channelId"));
        o.addProperty("channelNo", Json.str(channel, "channelNo"));
        o.addProperty("channelType", Json.str(channel, "channelType", "TV"));
        o.addProperty("name", Json.str(channel, "name"));
        o.addProperty("logoUrl", store.abs(Json.str(channel, "logoUrl")));
        o.addProperty("isMobile", Json.bool(channel, "isMobile", true));
        JsonObject now = nowOrNext(channel, false);
        JsonObject next = nowOrNext(channel, true);
        o.add("nowProgram", now);
        o.add("nextProgram", next);
        boolean permitted = user != null && entitled(user, channel);
        o.addProperty("isPermitted", permitted);
        o.addProperty("customMessage", permitted ? "" : user == null ? store.setting("needAuthMessage", "") : store.setting("notEntitledMessage", ""));
        o.addProperty("errorOnProduct", permitted ? "" : user == null ? "NEEDAUTH" : "NOT_ENTITLED");
        o.addProperty("channelCategoryId", Json.str(channel, "categoryId"));
        o.addProperty("ottPackageType", Json.str(channel, "package"));
        o.addProperty("categoryName", Json.str(channel, "categoryName"));
        o.addProperty("nowProgramEpgId", now == null ? null : Json.str(now, "epgProgramId"));
        o.addProperty("nowProgramDuration", now == null ? 0 : Json.integer(now, "duration", 0));
        return o;
    }

    /** Channels filtered by category (Filter; blank, ALL, TUMU or 0 for all) and name or number (Query), paged. */
    private Response channels(Request r) {
        String filter = r.str("Filter");
        String query = r.str("Query");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject c : store.list("channels")) {
            if (filter != null && !filter.isEmpty() && !"ALL".equalsIgnoreCase(filter) && !"TUMU".equalsIgnoreCase(filter) && !filter.equals("0")
                    && !filter.equalsIgnoreCase(Json.str(c, "categoryId")) && !filter.equalsIgnoreCase(Json.str(c, "categoryName"))) {
                continue;
            }
            if (query != null && !query.trim().isEmpty()
                    && !Json.str(c, "name", "").toLowerCase(TR).contains(query.trim().toLowerCase(TR))
                    && !query.trim().equals(Json.str(c, "channelNo"))) {
                continue;
            }
            matching.add(c);
        }
        JsonObject user = sessionUser(r);
        JsonArray list = new JsonArray();
        for (JsonObject c : page(matching, r.integer("Page", 1), r.integer("Count", 50))) {
            list.add(channelJson(c, user));
        }
        JsonObject answer = ok();
        answer.add("channelList", list);
        return Response.json(answer);
    }

    private JsonObject channelByIdOrNo(String key) {
        JsonObject c = store.find("channels", "channelNo", key);
        return c != null ? c : store.find("channels", "channelId", key);
    }

    /**
     * Day is the tab's id, a moment "yyyy-MM-dd HH:mm:ss" in UTC (now plus or minus n days); the
     * guide's day is that moment's date in Turkey time. A bare date or a day offset also reads.
     */
    static LocalDate day(String value) {
        if (value == null || value.length() < 10) {
            return LocalDate.now(TURKEY);
        }
        String v = value.trim();
        try {
            if (v.length() >= 19) {
                return java.time.LocalDateTime.parse(v.substring(0, 19).replace(' ', 'T'))
                        .atOffset(ZoneOffset.UTC).withOffsetSameInstant(TURKEY).toLocalDate();
            }
            return LocalDate.parse(v.substring(0, 10));
        } catch (RuntimeException e) {
            try {
                return LocalDate.now(TURKEY).plusDays(Integer.parseInt(v));
            } catch (NumberFormatException n) {
                return LocalDate.now(TURKEY);
            }
        }
    }

    private Response dailyGuide(Request r) {
        JsonObject channel = channelByIdOrNo(r.str("ChannelNo"));
        if (channel == null) {
            return Response.json(error("NOT_FOUND", "The channel was not found."));
        }
        JsonObject answer = ok();
        answer.addProperty("channelId", Json.str(channel, "channelId"));
        answer.addProperty("channelName", Json.str(channel, "name"));
        answer.add("programmes", Json.array(programmes(channel, day(r.str("Day")))));
        return Response.json(answer);
    }

    /**
     * EpgBroadcastId is "channel-yyyyMMdd-HHmm" (Turkey date and time); the answer lists the
     * title's airings this week that have not ended.
     */
    private Response programmeDetail(Request r) {
        String epgId = r.str("EpgBroadcastId");
        JsonObject channel = channelByIdOrNo(r.str("ChannelId"));
        if (epgId == null || channel == null) {
            return Response.json(error("NOT_FOUND", "The programme was not found."));
        }
        String[] parts = epgId.split("-");
        LocalDate date;
        try {
            date = LocalDate.parse(parts[parts.length - 2], DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return Response.json(error("NOT_FOUND", "The programme was not found."));
        }
        JsonObject found = null;
        for (JsonObject p : programmes(channel, date)) {
            if (epgId.equals(Json.str(p, "epgProgramId"))) {
                found = p;
            }
        }
        if (found == null) {
            return Response.json(error("NOT_FOUND", "The programme was not found."));
        }
        JsonObject answer = ok();
        answer.addProperty("id", epgId);
        answer.addProperty("channelName", Json.str(channel, "name"));
        answer.addProperty("programName", Json.str(found, "programName"));
        answer.addProperty("programDescription", Json.str(found, "description"));
        answer.addProperty("genre", Json.str(found, "genre"));
        answer.addProperty("duration", String.valueOf(Json.integer(found, "duration", 0)));
        answer.addProperty("programDate", TR_DATE.format(Instant.from(UTC_MILLIS.parse(Json.str(found, "utcStartDateTime")))));
        answer.addProperty("programImagePath", Json.str(found, "imageUrl"));
        answer.addProperty("trailerPath", "");
        // this week's airings of the title that have not ended, the asked one included (the
        // user picks one of them to remind or record); dates in Turkey time as the app parses them
        JsonArray others = new JsonArray();
        LocalDate today = LocalDate.now(TURKEY);
        Instant now = Instant.now();
        for (int d = -1; d < 7; d++) { // from yesterday: an airing that crosses midnight may still be on
            for (JsonObject p : programmes(channel, today.plusDays(d))) {
                Instant start = Instant.from(UTC_MILLIS.parse(Json.str(p, "utcStartDateTime")));
                Instant end = Instant.from(UTC_MILLIS.parse(Json.str(p, "utcEndDateTime")));
                if (Json.str(p, "programName").equals(Json.str(found, "programName")) && end.isAfter(now)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Json.str(p, "programId"));
                    o.addProperty("epgBroadcastId", Json.str(p, "epgProgramId"));
                    o.addProperty("programStartDate", TR_DATE_SECONDS.format(start));
                    o.addProperty("programEndDate", TR_DATE_SECONDS.format(end));
                    o.addProperty("programmeDate", TR_DATE.format(start));
                    others.add(o);
                }
            }
        }
        answer.add("otherProgrammes", others);
        return Response.json(answer);
    }

    /**
     * The player's guide of a channel ({channelNo}): yesterday's and today's programmes (Turkey
     * dates) in time order, the span the player seeks back over.
     */
    private Response playerGuide(Request r) {
        JsonObject channel = channelByIdOrNo(r.str("channelNo"));
        if (channel == null) {
            return Response.json(error("NOT_FOUND", "The channel was not found."));
        }
        LocalDate today = LocalDate.now(TURKEY);
        List<JsonObject> programmes = new ArrayList<>(programmes(channel, today.minusDays(1)));
        programmes.addAll(programmes(channel, today));
        JsonObject answer = ok();
        answer.addProperty("channelId", Json.str(channel, "channelId"));
        answer.addProperty("channelName", Json.str(channel, "name"));
        answer.add("programmes", Json.array(programmes));
        return Response.json(answer);
    }

    /** The older guide's channel list: the channels that have a guide (a schedule), filtered and paged like getlivetvchannels. */
    private Response broadcastChannels(Request r) {
        Response all = channels(r);
        JsonObject answer = com.google.gson.JsonParser.parseString(all.body).getAsJsonObject();
        JsonArray kept = new JsonArray();
        for (JsonElement c : answer.getAsJsonArray("channelList")) {
            JsonObject channel = store.find("channels", "channelId", Json.str(c.getAsJsonObject(), "channelId"));
            if (!Json.objects(channel, "schedule").isEmpty()) {
                kept.add(c);
            }
        }
        answer.add("channelList", kept);
        return Response.json(answer);
    }

    /**
     * A recording as a title: the catalogue title its programme names (productId; a series'
     * airing stays under the series as parentId), else one made from the recorded programme.
     */
    private JsonObject recordingTitle(JsonObject rec) {
        JsonObject named = store.find("products", "id", Json.str(rec, "productId"));
        if (named != null && !"SERIES".equalsIgnoreCase(Json.str(named, "type"))) {
            return named;
        }
        JsonObject p = new JsonObject();
        String name = Json.str(rec, "recordName", Json.str(rec, "programName"));
        p.addProperty("id", Json.str(rec, "epgBroadcastId"));
        p.addProperty("type", named != null ? "EPISODE" : "MOVIE");
        p.addProperty("parentId", named != null ? Json.str(named, "id") : null);
        p.addProperty("titleOriginal", name);
        p.addProperty("titleRegional", named != null ? Json.str(named, "titleRegional") + " - " + Json.str(rec, "recordStartDate") : name);
        p.addProperty("shortDescription", Json.str(rec, "description"));
        p.addProperty("posterUrl", named != null ? Json.str(named, "posterUrl") : Json.str(rec, "imageUrl"));
        p.addProperty("added", Json.str(rec, "created"));
        // minutes, as the data keeps a title's (productJson sends seconds)
        p.addProperty("totalDuration", Json.integer(rec, "duration", 0));
        return p;
    }

    /**
     * The user's recordings (PVR), or those of one series (SeriesParentId: the airings whose
     * programme names the series or one of its episodes), by recording time (episodeOrderMode
     * asc/desc), paged (page 1-based, count). hasPvr says whether the series' new airings are
     * recorded (createpvrorder).
     */
    private Response pvrRecords(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String series = r.str("SeriesParentId");
        List<JsonObject> titles = new ArrayList<>();
        for (JsonObject rec : store.recordings(Json.str(user, "username"))) {
            JsonObject named = store.find("products", "id", Json.str(rec, "productId"));
            boolean ofSeries = named != null && (series != null && (series.equals(Json.str(named, "id")) || series.equals(Json.str(named, "parentId"))));
            if (series == null || series.isEmpty() || ofSeries) {
                titles.add(recordingTitle(rec));
            }
        }
        if ("desc".equalsIgnoreCase(r.str("episodeOrderMode")) || "1".equals(r.str("episodeOrderMode"))) {
            Collections.reverse(titles);
        }
        JsonObject answer = ok();
        answer.add("products", productArray(page(titles, r.integer("page", 1), r.integer("count", 20)), user));
        answer.addProperty("totalCount", titles.size());
        answer.addProperty("listTitleOfSeasonEpisode", 0);
        answer.addProperty("hasPvr", series != null && store.state(Json.str(user, "username")).pvrOrders.containsKey(series));
        answer.addProperty("NextVolumeEpisodeNo", titles.size() + 1);
        return Response.json(answer);
    }

    /** Records a series' new airings ({SeriesParentId, RecordType}) or stops that ({SeriesParentId}). */
    private Response pvrOrder(Request r, boolean create) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String series = r.str("SeriesParentId");
        JsonObject p = store.find("products", "id", series);
        if (p == null || !"SERIES".equalsIgnoreCase(Json.str(p, "type"))) {
            return Response.json(error("NOT_FOUND", "The series was not found."));
        }
        Map<String, String> orders = store.state(Json.str(user, "username")).pvrOrders;
        if (create) {
            if (!entitled(user, p) || Json.objects(user, "smartCards").isEmpty()) {
                return Response.json(error("NOT_ENTITLED", store.setting("notEntitledMessage", "")));
            }
            orders.put(series, r.str("RecordType") == null ? "" : r.str("RecordType"));
        } else if (orders.remove(series) == null) {
            return Response.json(error("NOT_FOUND", "No recording order for this series."));
        }
        JsonObject answer = ok();
        answer.addProperty("message", store.setting(create ? "pvrOrderSavedMessage" : "pvrOrderDeletedMessage", ""));
        return Response.json(answer);
    }

    /** Deletes one recording ({VolumeId}: its broadcast id, or the title its programme names). */
    private Response deletePvrRecord(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        if (!removeRecordings(Json.str(user, "username"), r.str("VolumeId"))) {
            return Response.json(error("NOT_FOUND", "The recording was not found."));
        }
        JsonObject answer = ok();
        answer.addProperty("message", store.setting("pvrRecordDeletedMessage", ""));
        return Response.json(answer);
    }

    private boolean removeRecordings(String username, String id) {
        List<JsonObject> recordings = store.state(username).recordings;
        synchronized (recordings) {
            return id != null && recordings.removeIf(rec -> id.equals(Json.str(rec, "epgBroadcastId")) || id.equals(Json.str(rec, "productId")));
        }
    }

    /** The programme an EpgBroadcastId ("channel-yyyyMMdd-HHmm") names on the channel; null when none. */
    private JsonObject programmeByEpgId(JsonObject channel, String epgId) {
        if (channel == null || epgId == null) {
            return null;
        }
        String[] parts = epgId.split("-");
        try {
            for (JsonObject p : programmes(channel, LocalDate.parse(parts[parts.length - 2], DateTimeFormatter.BASIC_ISO_DATE))) {
                if (epgId.equals(Json.str(p, "epgProgramId"))) {
                    return p;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private JsonObject channelOfEpgId(String epgId) {
        return epgId == null ? null : store.find("channels", "channelId", epgId.split("-")[0]);
    }

    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(TURKEY);

    /**
     * Recording a programme ({ChannelId, EpgBroadcastId}): the user's smart cards (smartCards in
     * the data), start times to pick (up to 10 minutes early) and end times (up to 15 minutes
     * late) as Turkey times "HH:mm:ss", and the repeat choices (settings.recordFrequencyTypes).
     */
    private Response smartCards(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String epgId = r.str("EpgBroadcastId");
        JsonObject channel = channelByIdOrNo(r.str("ChannelId"));
        if (channel == null) {
            channel = channelOfEpgId(epgId);
        }
        JsonObject programme = programmeByEpgId(channel, epgId);
        if (programme == null) {
            return Response.json(error("NOT_FOUND", "The programme was not found."));
        }
        Instant start = Instant.from(UTC_MILLIS.parse(Json.str(programme, "utcStartDateTime")));
        Instant end = Instant.from(UTC_MILLIS.parse(Json.str(programme, "utcEndDateTime")));
        if (!end.isAfter(Instant.now())) {
            return Response.json(error("PROGRAMME_ENDED", store.setting("recordInvalidMessage", "")));
        }
        JsonObject answer = ok();
        answer.addProperty("broadcastId", epgId);
        answer.addProperty("epgBroadCatsId", epgId);
        answer.addProperty("channelNo", Json.str(channel, "channelNo"));
        JsonArray cards = new JsonArray();
        if (entitled(user, channel)) {
            for (JsonObject c : Json.objects(user, "smartCards")) {
                cards.add(c.deepCopy());
            }
        }
        answer.add("smartCards", cards);
        answer.addProperty("recordDescription", Json.str(programme, "programName") + " - " + TR_DATE.format(start));
        answer.addProperty("recordDate", TR_DATE_SECONDS.format(start));
        JsonArray starts = new JsonArray();
        for (int m = 0; m <= 10; m += 5) {
            starts.add(HMS.format(start.minusSeconds(m * 60L)));
        }
        JsonArray ends = new JsonArray();
        for (int m = 0; m <= 15; m += 5) {
            ends.add(HMS.format(end.plusSeconds(m * 60L)));
        }
        answer.add("recordStartsList", starts);
        answer.add("recordEndsList", ends);
        JsonArray frequencies = new JsonArray();
        for (JsonObject f : Json.objects(store.settings(), "recordFrequencyTypes")) {
            frequencies.add(f.deepCopy());
        }
        answer.add("frequencyTypes", frequencies);
        return Response.json(answer);
    }

    /**
     * Records a programme ({EpgBroadcastId, SmartCardId, OutletLocation, ChannelNo,
     * RecordStartDate, RecordEndDate as "dd.MM.yyyy HH:mm:ss" Turkey time[, RecordName,
     * FrequencyType]}) on one of the user's smart cards; kept while the stand-in runs
     * (Store.recordings) and listed under Kaydettiklerim.
     */
    private Response recordBroadcast(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        String epgId = r.str("EpgBroadcastId");
        JsonObject channel = channelOfEpgId(epgId);
        if (channel == null) {
            channel = channelByIdOrNo(r.str("ChannelNo"));
        }
        JsonObject programme = programmeByEpgId(channel, epgId);
        JsonObject card = null;
        for (JsonObject c : Json.objects(user, "smartCards")) {
            if (Json.str(c, "smartCardId", "").equals(r.str("SmartCardId"))) {
                card = c;
            }
        }
        Instant start;
        Instant end;
        try {
            start = Instant.from(TR_DATE_SECONDS.parse(r.str("RecordStartDate")));
            end = Instant.from(TR_DATE_SECONDS.parse(r.str("RecordEndDate")));
        } catch (RuntimeException e) {
            start = null;
            end = null;
        }
        if (programme == null || card == null || start == null || !end.isAfter(start) || !end.isAfter(Instant.now())) {
            return Response.json(error("INVALID_RECORD", store.setting("recordInvalidMessage", "")));
        }
        if (!entitled(user, channel)) {
            return Response.json(error("NOT_ENTITLED", store.setting("notEntitledMessage", "")));
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("epgBroadcastId", epgId);
        rec.addProperty("channelId", Json.str(channel, "channelId"));
        rec.addProperty("channelNo", Json.str(channel, "channelNo"));
        rec.addProperty("smartCardId", Json.str(card, "smartCardId"));
        rec.addProperty("outletLocation", r.str("OutletLocation") != null ? r.str("OutletLocation") : Json.str(card, "outletLocation"));
        rec.addProperty("recordStartDate", r.str("RecordStartDate"));
        rec.addProperty("recordEndDate", r.str("RecordEndDate"));
        rec.addProperty("recordName", r.str("RecordName"));
        rec.addProperty("frequencyType", r.str("FrequencyType"));
        rec.addProperty("programName", Json.str(programme, "programName"));
        rec.addProperty("description", Json.str(programme, "description"));
        rec.addProperty("imageUrl", Json.str(programme, "imageUrl"));
        rec.addProperty("productId", Json.str(programme, "productId"));
        rec.addProperty("duration", (int) ((end.getEpochSecond() - start.getEpochSecond()) / 60));
        rec.addProperty("created", UTC_MILLIS.format(Instant.now()));
        store.state(Json.str(user, "username")).recordings.add(rec);
        JsonObject answer = ok();
        answer.addProperty("message", store.setting("recordSavedMessage", ""));
        return Response.json(answer);
    }

    // ---- sports ---------------------------------------------------------------------------

    /** A match's start: its day offset from today and its hour (UTC). */
    static ZonedDateTime matchStart(JsonObject match) {
        if (match.has("start")) { // a moment a test pinned (ISO, UTC): no day to resolve, so no race at midnight
            return ZonedDateTime.ofInstant(Instant.parse(Json.str(match, "start")), ZoneOffset.UTC);
        }
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(Json.integer(match, "dayOffset", 0));
        return ZonedDateTime.of(day, LocalTime.parse(Json.str(match, "hour", "20:00")), ZoneOffset.UTC);
    }

    /** A match is on from its start for its duration (minutes); only then does its event play. */
    static boolean matchOn(JsonObject m) {
        ZonedDateTime start = matchStart(m);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        return !now.isBefore(start) && now.isBefore(start.plusMinutes(Json.integer(m, "duration", 110)));
    }

    /** Why a match that is not on does not play: it has not started, or it has ended. */
    private String notOnMessage(JsonObject m) {
        boolean started = !ZonedDateTime.now(ZoneOffset.UTC).isBefore(matchStart(m));
        return store.setting(started ? "matchEndedMessage" : "matchNotStartedMessage", "");
    }

    JsonObject matchJson(JsonObject m) {
        ZonedDateTime start = matchStart(m);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        boolean playing = matchOn(m);
        JsonObject o = new JsonObject();
        o.addProperty("text", Json.str(m, "homeTeamName") + " - " + Json.str(m, "visitorTeamName"));
        Json.copy(m, o, "homeTeamName", "homeTeamId", "visitorTeamName", "visitorTeamId",
                "cmsContentId", "leagueName", "channelName", "recommendedCatalog");
        o.addProperty("homeTeamLogo", store.abs(Json.str(m, "homeTeamLogo")));
        o.addProperty("visitorTeamLogo", store.abs(Json.str(m, "visitorTeamLogo")));
        o.addProperty("id", Json.str(m, "id"));
        o.addProperty("usageSpecId", Json.integer(m, "usageSpecId", 0));
        o.addProperty("channelId", Json.integer(m, "channelId", 0));
        o.addProperty("hour", Json.str(m, "hour"));
        o.addProperty("eventDayInfo", dayText(start.toLocalDate()));
        o.addProperty("eventPlayInfo", playing ? "LIVE" : now.isBefore(start) ? "SOON" : "ENDED");
        o.addProperty("isPlay", playing);
        return o;
    }

    private static final DateTimeFormatter TR_DAY = DateTimeFormatter.ofPattern("d MMMM EEEE", TR);

    /** A day as the app shows it: "Bugün", "Yarın", else e.g. "19 Aralık Cumartesi" (texts from settings). */
    String dayText(LocalDate day) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        if (day.equals(today)) {
            return store.setting("todayText", "Bugün");
        }
        if (day.equals(today.plusDays(1))) {
            return store.setting("tomorrowText", "Yarın");
        }
        return TR_DAY.format(day);
    }

    private List<JsonObject> sortedMatches() {
        List<JsonObject> matches = store.list("matches");
        matches.sort(Comparator.comparing(Api::matchStart));
        return matches;
    }

    /**
     * The week's matches (IsDaily: today's only), sorted by start and paged (SportPageIndex is
     * 1-based, 0 reads as 1, SportPageSize). The grouped list follows OrderFieldValue (the
     * liveSportsSortingList): 2 groups by league (leagues A-Z), anything else by day; a day group
     * has isDayGroup with the day's text in dayInfo.
     */
    private Response liveSports(Request r, boolean grouped) {
        boolean daily = "true".equalsIgnoreCase(r.str("IsDaily")) || "1".equals(r.str("IsDaily"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject m : sortedMatches()) {
            if (!daily || matchStart(m).toLocalDate().equals(today)) {
                matches.add(m);
            }
        }
        boolean byLeague = r.integer("OrderFieldValue", 1) == 2;
        if (grouped && byLeague) {
            // stable: within a league the matches stay in start order
            matches.sort(Comparator.comparing(m -> Json.str(m, "leagueName", "").toLowerCase(TR)));
        }
        List<JsonObject> shown = page(matches, r.integer("SportPageIndex", 1), r.integer("SportPageSize", 20));
        JsonArray slider = new JsonArray();
        for (JsonObject m : shown) {
            slider.add(matchJson(m));
        }
        JsonObject answer = ok();
        answer.add("liveSportsSliderList", slider);
        JsonArray groups = new JsonArray();
        if (grouped) {
            Map<String, JsonArray> byKey = new LinkedHashMap<>();
            for (JsonObject m : shown) {
                String key = byLeague ? Json.str(m, "leagueName", "") : dayText(matchStart(m).toLocalDate());
                byKey.computeIfAbsent(key, k -> new JsonArray()).add(matchJson(m));
            }
            for (Map.Entry<String, JsonArray> e : byKey.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("isDayGroup", !byLeague);
                g.addProperty("dayInfo", byLeague ? null : e.getKey());
                g.addProperty("catalogName", e.getKey());
                g.add("liveSportsSliderDataList", e.getValue());
                groups.add(g);
            }
        }
        answer.add("liveSportsListDataGroup", groups);
        return Response.json(answer);
    }

    private Response liveSportDetail(Request r) {
        JsonObject m = store.find("matches", "cmsContentId", r.str("CmsContentId"));
        if (m == null) {
            m = store.find("matches", "id", r.str("MatchId"));
        }
        if (m == null) {
            return Response.json(error("NOT_FOUND", "The match was not found."));
        }
        JsonObject answer = ok();
        JsonArray slider = new JsonArray();
        slider.add(matchJson(m));
        answer.add("liveSportsSliderList", slider);
        answer.add("liveSportsListDataGroup", new JsonArray());
        return Response.json(answer);
    }

    /** Match-beginning mode: today's matches, paged (Page is a start index, Count a page size). */
    private Response matchBeginsDaily(Request r) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject m : sortedMatches()) {
            if (matchStart(m).toLocalDate().equals(today)) {
                matches.add(m);
            }
        }
        int start = Math.max(0, r.integer("Page", 0));
        int count = r.integer("Count", 20);
        JsonArray models = new JsonArray();
        for (int i = start; i < Math.min(matches.size(), start + count); i++) {
            JsonObject m = matches.get(i);
            JsonObject item = matchJson(m);
            ZonedDateTime begin = matchStart(m);
            JsonObject o = new JsonObject();
            o.addProperty("text", Json.str(item, "text"));
            o.addProperty("CmsContentId", Json.str(m, "cmsContentId"));
            o.addProperty("Name", Json.str(item, "text"));
            o.addProperty("UrlSlug", "match/" + Json.str(m, "id"));
            o.addProperty("UsageSpecId", Json.str(m, "usageSpecId"));
            o.addProperty("HomeTeamName", Json.str(m, "homeTeamName"));
            o.addProperty("VisitorTeamName", Json.str(m, "visitorTeamName"));
            o.addProperty("HomeTeamLogo", store.abs(Json.str(m, "homeTeamLogo")));
            o.addProperty("AwayTeamLogo", store.abs(Json.str(m, "visitorTeamLogo")));
            o.addProperty("ChannelName", Json.str(m, "channelName"));
            o.addProperty("IsLive", Json.bool(item, "isPlay", false));
            // starting: the first quarter hour of a match that is on (the app reads it only with IsLive)
            o.addProperty("IsMatchStarting", matchOn(m) && now.isBefore(begin.plusMinutes(15)));
            o.addProperty("Hour", Json.str(m, "hour"));
            o.addProperty("StreamFormat", 1);
            o.addProperty("EventPlayInfo", Json.str(item, "eventPlayInfo"));
            o.addProperty("LeagueName", Json.str(m, "leagueName"));
            o.addProperty("ChannelId", Json.integer(m, "channelId", 0));
            o.addProperty("EventDayInfo", Json.str(item, "eventDayInfo"));
            o.addProperty("recommendedCatalog", Json.str(m, "recommendedCatalog"));
            o.addProperty("HomeTeamId", Json.str(m, "homeTeamId"));
            o.addProperty("VisitorTeamId", Json.str(m, "visitorTeamId"));
            models.add(o);
        }
        JsonObject answer = ok();
        answer.add("Models", models);
        return Response.json(answer);
    }

    /**
     * Match-beginning playback: NextAction 3 plays (CdnDtoList) when the user's packages hold the
     * match and it is on, 2 asks about a blackout (a match marked blackout in the data, for users
     * outside its blackoutExempt packages, until the session lifts it), 1 shows the message otherwise.
     */
    private Response matchBeginsCdn(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject m = store.find("matches", "cmsContentId", r.str("CmsContentId"));
        if (m == null) {
            return Response.json(error("NOT_FOUND", "The match was not found."));
        }
        JsonObject answer = ok();
        answer.addProperty("event_data", Json.str(m, "id"));
        answer.addProperty("live_event", true);
        answer.addProperty("stream_format", "HLS");
        answer.addProperty("cdnRequestType", "EVENT");
        JsonArray list = new JsonArray();
        if (!entitled(user, m)) {
            answer.addProperty("message", store.setting("notEntitledMessage", ""));
            answer.addProperty("PlayRequestStatus", 0);
            answer.addProperty("NextAction", 1);
        } else if (!matchOn(m)) {
            answer.addProperty("message", notOnMessage(m));
            answer.addProperty("PlayRequestStatus", 0);
            answer.addProperty("NextAction", 1);
        } else if (blackoutPending(r, m, "event:" + Json.str(m, "id"))) {
            JsonObject blackout = new JsonObject();
            blackout.addProperty("IsBlackout", true);
            blackout.addProperty("IsCancelBlackout", false);
            blackout.addProperty("Message", store.setting("blackoutMessage", ""));
            blackout.addProperty("VerificationRequired", false);
            answer.add("BlackOutDto", blackout);
            answer.addProperty("PlayRequestStatus", 0);
            answer.addProperty("NextAction", 2);
        } else {
            JsonObject channel = store.find("channels", "channelId", Json.str(m, "channelId"));
            JsonObject cdn = new JsonObject();
            // CdnDtoData.toCdnData: hd from Resolution "HD"; the live player takes the "auto" entry
            cdn.addProperty("Resolution", "HD");
            cdn.addProperty("ResolutionLabel", "auto");
            cdn.addProperty("CdnProvider", 3);
            cdn.addProperty("CdnUri", store.abs(Json.str(m, "streamUrl", channel == null ? null : Json.str(channel, "streamUrl"))));
            cdn.addProperty("CdnProviderStr", "ErCdnNoDrmLive");
            cdn.addProperty("StreamFormat", "HLS");
            list.add(cdn);
            answer.addProperty("PlayRequestStatus", 1);
            answer.addProperty("NextAction", 3);
        }
        answer.add("CdnDtoList", list);
        return Response.json(answer);
    }

    private static boolean holdsAny(JsonObject user, List<String> packages) {
        for (String p : packages) {
            if (Json.strings(user, "packages").contains(p)) {
                return true;
            }
        }
        return false;
    }

    private Response matchBeginsTicket(Request r) {
        if (r.session == null) {
            return needAuth();
        }
        JsonArray tickets = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("Ticket", r.session.token.substring(0, 16) + "-" + Long.toHexString(System.currentTimeMillis()));
        tickets.add(t);
        JsonObject answer = ok();
        answer.addProperty("MultiPlaySessionKey", r.session.token);
        answer.add("TicketDtoList", tickets);
        return Response.json(answer);
    }

    /**
     * The older sports list ({CategoryId}: a league name or catalogue, blank for all): the week's
     * matches in start order (LiveSportObject), live and finished from the clock.
     */
    private Response olderLiveSports(Request r) {
        String category = r.str("CategoryId");
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        JsonArray list = new JsonArray();
        for (JsonObject m : sortedMatches()) {
            if (category != null && !category.isEmpty() && !category.equalsIgnoreCase(Json.str(m, "leagueName"))
                    && !category.equalsIgnoreCase(Json.str(m, "recommendedCatalog"))) {
                continue;
            }
            ZonedDateTime start = matchStart(m);
            ZonedDateTime end = start.plusMinutes(Json.integer(m, "duration", 110));
            JsonObject o = new JsonObject();
            o.addProperty("matchProductId", Json.str(m, "id"));
            o.addProperty("homeTeamName", Json.str(m, "homeTeamName"));
            o.addProperty("awayTeamName", Json.str(m, "visitorTeamName"));
            o.addProperty("homeTeamLogoUrl", store.abs(Json.str(m, "homeTeamLogo")));
            o.addProperty("awayTeamLogoUrl", store.abs(Json.str(m, "visitorTeamLogo")));
            // the older list's adapter reads its start as "yyyy.MM.dd HH:mm"
            o.addProperty("startDateTime", DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm").withZone(TURKEY).format(start));
            o.addProperty("homeTeamScore", Json.str(m, "homeTeamScore", ""));
            o.addProperty("awayTeamScore", Json.str(m, "visitorTeamScore", ""));
            o.addProperty("isLive", !now.isBefore(start) && now.isBefore(end));
            o.addProperty("isFinished", !now.isBefore(end));
            list.add(o);
        }
        JsonObject answer = ok();
        answer.add("liveSportList", list);
        return Response.json(answer);
    }

    // ---- account pages and misc -----------------------------------------------------------

    /**
     * The landing page for signed-out users (LandingPageModel): its buttons from
     * settings.landingPage.buttons (deep links of the stand-in's pages as full addresses) and its
     * headlines from the showcase of settings.landingPage.catalog.
     */
    private Response landingPage() {
        JsonObject landing = store.settings().has("landingPage") ? store.settings().getAsJsonObject("landingPage") : new JsonObject();
        JsonArray buttons = new JsonArray();
        for (JsonObject b : Json.objects(landing, "buttons")) {
            JsonObject o = new JsonObject();
            o.addProperty("DeepLink", store.abs(Json.str(b, "deepLink")));
            o.addProperty("Text", Json.str(b, "text"));
            buttons.add(o);
        }
        JsonArray headlines = showCaseItems(Json.str(landing, "catalog", "ANASAYFA"));
        JsonObject answer = ok();
        answer.add("Buttons", buttons);
        answer.add("HeadLines", headlines);
        return Response.json(answer);
    }

    /** Device registration for the player's DRM: the stand-in never passes a DRM or licence check, so it answers not available. */
    private Response drmRefused() {
        return Response.json(error("DRM_NOT_AVAILABLE", store.setting("drmNotAvailableMessage", "This device can't be registered for protected content.")));
    }

    private Response oimUrl() {
        JsonObject url = new JsonObject();
        url.addProperty("Url", store.abs(store.setting("oimUrl", "")));
        JsonObject answer = ok();
        answer.add("OIMUrl", url);
        return Response.json(answer);
    }

    private Response sssUrl() {
        JsonObject answer = ok();
        answer.addProperty("SSSURL", store.abs(store.setting("sssUrl", "")));
        return Response.json(answer);
    }

    private Response liveHelpUrl() {
        JsonObject answer = ok();
        answer.addProperty("liveHelpPageUrl", store.abs(store.setting("liveHelpUrl", "")));
        return Response.json(answer);
    }

    private Response aboutUs() {
        JsonObject answer = ok();
        JsonObject about = store.settings().has("aboutUs") ? store.settings().getAsJsonObject("aboutUs").deepCopy() : new JsonObject();
        answer.add("aboutUs", about);
        return Response.json(answer);
    }

    private Response profileLinks(Request r) {
        if (r.session == null) {
            return needAuth();
        }
        JsonObject user = sessionUser(r);
        boolean ott = Json.bool(user, "isOttUser", false);
        JsonArray links = new JsonArray();
        for (JsonObject l : store.list("profileLinks")) {
            links.add(profileLink(l, ott));
        }
        JsonObject answer = ok();
        answer.add("links", links);
        return Response.json(answer);
    }

    /** A profile link {text, url, subItems}; sub-items marked hideForOttUser (rented, bought) are left out for an OTT user. */
    private static JsonObject profileLink(JsonObject link, boolean ott) {
        JsonObject o = new JsonObject();
        o.addProperty("text", Json.str(link, "text"));
        o.addProperty("url", Json.str(link, "url"));
        JsonArray sub = new JsonArray();
        for (JsonObject item : Json.objects(link, "subItems")) {
            if (!(ott && Json.bool(item, "hideForOttUser", false))) {
                sub.add(profileLink(item, ott));
            }
        }
        o.add("subItems", sub);
        return o;
    }

    /** The user's child lock (its age) when one is set; absent when none is (the app then offers to set one). */
    private Response childPin(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject answer = ok();
        JsonObject lock = user.has("childLock") ? user.getAsJsonObject("childLock") : null;
        if (lock != null) {
            JsonObject pin = new JsonObject();
            pin.addProperty("Age", Json.integer(lock, "age", 7));
            answer.add("GetChildLockPinCode", pin);
        }
        return Response.json(answer);
    }

    private Response verifyChildPin(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return needAuth();
        }
        JsonObject lock = user.has("childLock") ? user.getAsJsonObject("childLock") : null;
        String pin = r.str("PinCode");
        boolean valid = lock != null && pin != null && pin.equals(Json.str(lock, "pin"));
        JsonObject result = new JsonObject();
        result.addProperty("IsValid", valid);
        JsonObject answer = valid ? ok() : error("INVALID_PIN", "The PIN is wrong.");
        answer.add("VerifyChildPinCodeResponseItem", result);
        return Response.json(answer);
    }

    private Response addDeviceToken(Request r) {
        String token = r.str("DeviceToken");
        if (token == null || token.isEmpty()) {
            return Response.json(error("INVALID_TOKEN", "No token."));
        }
        if (r.session != null) {
            store.state(r.session.username).deviceTokens.add(token);
        }
        // kept per device as well, with the user when there is a session
        store.saveDeviceToken(r.str("DeviceUniqueId"), token, r.session == null ? null : r.session.username);
        return Response.json(ok());
    }

    /**
     * A push's slug (the part of its address after "tr/", sent with a leading "/"): "channel/ID",
     * "match/ID", "product/ID", a menu's slug, "menuSlug/subMenuSlug" or "menuSlug/moduleId".
     * The type is the app's: 1 menu (menuItem), 2 sub menu (menuItem of the parent menu, whose
     * sub-menu slugs carry a leading "/"; slug names the sub-menu), 3 menu and module (menuItem,
     * moduleItem), 4 live channel (channelDetail), 5 match (matchDetail), 6 VOD (vodDetail).
     */
    private Response slug(Request r) {
        String slug = r.str("Slug");
        String s = slug == null ? "" : slug.trim();
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        s = s.replaceAll("^/+", "").replaceAll("/+$", "");
        if (s.isEmpty()) {
            return Response.json(error("NOT_FOUND", "No slug."));
        }
        JsonObject answer = ok();
        answer.addProperty("slug", s);
        String[] parts = s.split("/");
        String kind = parts[0].toLowerCase(Locale.ROOT);
        String id = parts.length > 1 ? parts[1] : "";
        JsonObject user = sessionUser(r);
        JsonObject match = store.find("matches", "id", id) != null ? store.find("matches", "id", id) : store.find("matches", "cmsContentId", id);
        if (kind.equals("channel") && channelByIdOrNo(id) != null) {
            answer.addProperty("type", 4);
            answer.add("channelDetail", channelJson(channelByIdOrNo(id), user));
        } else if (kind.equals("match") && match != null) {
            answer.addProperty("type", 5);
            answer.add("matchDetail", matchJson(match));
        } else if (kind.equals("product") && store.find("products", "id", id) != null) {
            answer.addProperty("type", 6);
            JsonObject vod = ok();
            vod.add("ProductDetails", productJson(store.find("products", "id", id), user));
            answer.add("vodDetail", vod);
        } else {
            for (JsonObject menu : visibleMenus(r)) {
                String menuSlug = Json.str(menu, "slug", Json.str(menu, "id"));
                if (menuSlug.equalsIgnoreCase(s)) {
                    answer.addProperty("type", 1);
                    answer.add("menuItem", menuListItem(menu, null));
                    return Response.json(answer);
                }
                if (parts.length != 2 || !menuSlug.equalsIgnoreCase(parts[0])) {
                    continue;
                }
                for (JsonObject child : subMenus(menu)) {
                    String childSlug = Json.str(child, "slug", Json.str(child, "id"));
                    if (childSlug.equalsIgnoreCase(s) || childSlug.equalsIgnoreCase(parts[1])) {
                        answer.addProperty("slug", childSlug);
                        answer.addProperty("type", 2);
                        answer.add("menuItem", menuListItem(menu, null));
                        return Response.json(answer);
                    }
                }
                for (JsonObject module : Json.objects(menu, "modules")) {
                    if (parts[1].equalsIgnoreCase(Json.str(module, "moduleId"))) {
                        answer.addProperty("type", 3);
                        answer.add("menuItem", menuListItem(menu, null));
                        answer.add("moduleItem", moduleJson(module));
                        return Response.json(answer);
                    }
                }
            }
            return Response.json(error("NOT_FOUND", "Nothing is linked to " + slug));
        }
        return Response.json(answer);
    }
}
