/*
 * Sends app analytics events to Firebase Analytics. Each public method builds a Bundle of string
 * parameters and logs it under a fixed event name. Two static fields remember the last page sent
 * by sendPageLoadEvent, and getCategory reads them so that most other events get a category
 * suffixed with that page, which means page loads should be logged before the events that happen
 * on a page. Multi-part labels are built by joinToLabel, which joins values with pipe separators.
 */
package com.cyneria.iq.mobil.provider.manager.firebase;

import android.content.Context;
import android.os.Bundle;

import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.models.PlayerExceptionReportModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import javax.annotation.Nullable;

public class FirebaseAnalyticsEvents {

    /**
     * Shared state written only by sendPageLoadEvent and read by getCategory. Both fields stay
     * null until a page with a non-null name is logged.
     */
    private static String lastLoggedPageId;
    private static String lastLoggedPageName;

    /**
     * Appends the current page as a parent to a category. category must not be null because
     * contains is called on it, and every caller substitutes a default first. A category that
     * already holds both braces, such as player/{PLAYER_PPV}, is returned unchanged.
     */
    private static String getCategory(String category) {
        // if it is already written with {}'s just return as is
        if (category.contains("{") && category.contains("}"))
            return category;
        // if the most recently logged page is a menu, package or category detail page use its name as the parent, else its id
        String parent = (lastLoggedPageId != null ? ((lastLoggedPageId.equals(PageMapping.MENU_DETAIL.id) || lastLoggedPageId.equals(PageMapping.PACKAGE_DETAIL.id) || lastLoggedPageId.equals(PageMapping.CATEGORY_DETAIL.id)) ? lastLoggedPageName : lastLoggedPageId) : null);
        return String.format("%s/{%s}", category, parent);
    }

    /**
     * Join strings with " | " chars if the strings are not null. It does not append the ones that are null to the string but keeps their space
     */
    private static String joinToLabel(String... args) {
        // Every argument except the last is followed by " |", and every non-null argument after
        // the first gets a leading space, so a null slot adds only its pipe. Example: (a, null, c)
        // gives "a | | c", (null, b) gives " | b", and a trailing null leaves a trailing pipe, as
        // (a, b, null) gives "a | b |". With no arguments the result is empty.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg != null) {
                if (i > 0)
                    s.append(" ");
                s.append(arg);
            }
            if (i < args.length - 1)
                s.append(" |");
        }
        return s.toString();
    }

    /**
     * Logs a page view and records it as the parent for later categories. A null name is dropped
     * without changing state. A name equal to the last one logged is ignored even if its id
     * differs, so repeated resumes of the same page send one event in a row.
     */
    public static void sendPageLoadEvent(Context context, String pageId, String pageName) {
        if (pageName != null && !pageName.equals(lastLoggedPageName)) {
            lastLoggedPageId = pageId;
            lastLoggedPageName = pageName;

            Bundle bundle = new Bundle();
            // Page loads use the raw page name as the category, without getCategory, so no parent
            // suffix is added.
            bundle.putString("category", pageName);
            FirebaseAnalytics.getInstance(context).logEvent("page_load", bundle);
            String log = "page_load " + bundle.toString();
        } else {
            String log = "Duplicate page_load is ignored for : " + pageName;
        }
    }

    /**
     * label2 and label3 are concatenated around a backslash into one slot, so a null in either
     * appears as the text null. The trailing null argument leaves the label ending in a pipe.
     * Example: (tap, x, a, b) gives "tap | x | a \ b |".
     */
    public static void sendPlayerClickEvent(Context context, String category, String event, String label1, String label2, String label3) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "player"));
        bundle.putString("label", joinToLabel(event, label1, label2 + " \\ " + label3, null));
        FirebaseAnalytics.getInstance(context).logEvent("player_click", bundle);
        String log = "player_click " + bundle.toString();
    }

    /**
     * Chooses the label layout by category. The exact pay-per-view category gets the media,
     * package and player names in three slots. Any other category gets four slots with empty ends,
     * and packageName, or mediaName when packageName is null, in the second slot. Example: (null,
     * pkg, plyr, null) gives " | pkg | plyr |". Neither path passes a league name.
     */
    public static void sendPlayerHeartbeatEvent(Context context, String category, String sessionId, String mediaName, String packageName, String playerName) {

        if (category != null && category.equals("player/{PLAYER_PPV}"))
            sendPlayerHeartbeatEvent(context, category, sessionId, joinToLabel(mediaName, packageName, playerName), null);
        else
            sendPlayerHeartbeatEvent(context, category, sessionId, joinToLabel(null, packageName != null ? packageName : mediaName, playerName, null), null);
    }
    /**
     * Builds a three-slot label of player, a duration slot joined by a backslash, and match, and
     * passes leagueName through. durationType and duration are concatenated, so a null in either
     * becomes the text null.
     */
    public static void sendPlayerHeartbeatEvent(Context context, String category, String sessionId, String player, String durationType, String duration, String match, String leagueName) {

        sendPlayerHeartbeatEvent(context, category, sessionId, joinToLabel(player, durationType + " \\ " + duration, match), leagueName);
    }

    /**
     * Shared sender for both public overloads; the label arrives already joined. A null category
     * falls back to player before getCategory adds the page suffix. leagueName is added only when
     * it is non-null, while player_session_id is always put, even when it is null.
     */
    private static void sendPlayerHeartbeatEvent(Context context, String category, String sessionId, String label, @Nullable String leagueName) {

        category = category != null ? category : "player";
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category));
        bundle.putString("label", label);
        if (leagueName != null) {
            bundle.putString("leagueName", leagueName);
        }
        bundle.putString("player_session_id", sessionId);

        FirebaseAnalytics.getInstance(context).logEvent("GA_Player_Heartbeat", bundle);
        String log = "player_heartbeat " + bundle.toString();
    }

    public static void sendSocialEvent(Context context, String category, String socialAction, String socialAccount, String socialActionTarget, String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "social"));
        // The label slot order is target, account, action, page title, which differs from the
        // parameter order.
        bundle.putString("label", joinToLabel(socialActionTarget, socialAccount, socialAction, pageTitle));
        FirebaseAnalytics.getInstance(context).logEvent("social", bundle);
        String log = "social " + bundle.toString();
    }

    public static void sendMenuEvent(Context context, String category, String menuAction, String actionTarget) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "menu"));
        bundle.putString("label", joinToLabel(menuAction, actionTarget));
        FirebaseAnalytics.getInstance(context).logEvent("menu", bundle);
        String log = "menu " + bundle.toString();
    }

    public static void sendSearchEvent(Context context, String category, String searchValue) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "search"));
        // The search value is sent twice, as search_term and as label, without going through
        // joinToLabel.
        bundle.putString("search_term", searchValue);
        bundle.putString("label", searchValue);
        FirebaseAnalytics.getInstance(context).logEvent("search", bundle);
        String log = "search " + bundle.toString();
    }

    public static void sendItemListClickEvent(Context context, String category, int index, String id, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "itemlist"));
        bundle.putString("action", "click");
        bundle.putString("contentTitle", id);
        // The index becomes the first label slot as text, and id is also sent on its own as
        // contentTitle. Example: index 3, id A and type T give the label "3 | A | T".
        bundle.putString("label", joinToLabel(String.valueOf(index), id, typeName));
        FirebaseAnalytics.getInstance(context).logEvent("itemlist", bundle);
        String log = "itemlist " + bundle.toString();
    }

    public static void sendItemListLazyLoadEvent(Context context, String category, int firstVisibleIndex, int lastVisibleIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "itemlist"));
        bundle.putString("action", "lazyload");
        // The label holds the visible range, so 4 and 9 give "4 | 9". This shares the itemlist
        // event name with clicks and differs from them only by action.
        bundle.putString("label", joinToLabel(String.valueOf(firstVisibleIndex), String.valueOf(lastVisibleIndex)));
        FirebaseAnalytics.getInstance(context).logEvent("itemlist", bundle);
        String log = "itemlist " + bundle.toString();
    }

    public static void sendSushiBarClickEvent(Context context, String category, int index, String sushiBarPosition, String sushiBarposName) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "sushi"));
        bundle.putString("action", "click");
        // Same shape as the item list click, with the bar position as contentTitle, under the
        // sushibar event name.
        bundle.putString("contentTitle", sushiBarPosition);
        bundle.putString("label", joinToLabel(String.valueOf(index), sushiBarPosition, sushiBarposName));
        FirebaseAnalytics.getInstance(context).logEvent("sushibar", bundle);
        String log = "sushibar " + bundle.toString();
    }

    public static void sendSliderClickEvent(Context context, String category, int index, String name, String mediaType, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "slider"));
        bundle.putString("action", "click");
        bundle.putString("contentTitle", name);
        bundle.putString("label", joinToLabel(String.valueOf(index), name, mediaType, id));
        FirebaseAnalytics.getInstance(context).logEvent("slider", bundle);
        String log = "slider " + bundle.toString();
    }

    public static void sendSliderSelectEvent(Context context, String category, int index, String sliderAction, String rowCount, String colCount, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "slider"));
        // The action prefixes sliderAction with swipe:, so a null sliderAction gives swipe:null.
        bundle.putString("action", "swipe:" + sliderAction);
        bundle.putString("label", joinToLabel(String.valueOf(index), rowCount, colCount, typeName));
        FirebaseAnalytics.getInstance(context).logEvent("slider", bundle);
        String log = "slider " + bundle.toString();
    }

    public static void sendButtonClickEvent(Context context, String category, String buttonText, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "button"));
        bundle.putString("label", joinToLabel(buttonText, id));
        FirebaseAnalytics.getInstance(context).logEvent("button", bundle);
        String log = "button " + bundle.toString();
    }

    public static void sendLinkEvent(Context context, String category, String linkTag, String clickUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "link"));
        bundle.putString("label", joinToLabel(linkTag, clickUrl));
        bundle.putString("contentTitle", linkTag);
        FirebaseAnalytics.getInstance(context).logEvent("link", bundle);
        String log = "link " + bundle.toString();
    }

    public static void sendCheckboxEvent(Context context, String category, boolean selected, String checkboxText, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "checkbox"));
        // The boolean becomes the action text checked or unchecked.
        bundle.putString("action", selected ? "checked" : "unchecked");
        bundle.putString("label", joinToLabel(checkboxText, id));
        FirebaseAnalytics.getInstance(context).logEvent("checkbox", bundle);
        String log = "checkbox " + bundle.toString();
    }

    public static void sendTextboxEvent(Context context, String category, String textboxTag, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "textbox"));
        bundle.putString("label", joinToLabel(textboxTag, id));
        FirebaseAnalytics.getInstance(context).logEvent("textbox", bundle);
        String log = "textbox " + bundle.toString();
    }

    public static void sendDialogDisplayEvent(Context context, String category, String dialogType, String message) {
        // message must not be null because its length is read. A message over 20 chars is cut to
        // its first 10, three dots and its last 10, so a 25-char message becomes 23 chars; a
        // message of exactly 20 is kept whole. The trailing null in the label leaves it ending in
        // a pipe.
        String shortMessage = message.length() > 20 ? (message.substring(0, 10) + "..." + message.substring(message.length() - 10)) : message;
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "dialog"));
        bundle.putString("action", "display");
        bundle.putString("label", joinToLabel(dialogType, shortMessage, null));
        FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
        String log = "dialog " + bundle.toString();
    }

    public static void sendDialogClickEvent(Context context, String category, String dialogType, String message, String id, String buttonTag) {
        // Shortens the message the same way as sendDialogDisplayEvent, then adds id and button tag
        // as two more label slots.
        String shortMessage = message.length() > 20 ? (message.substring(0, 10) + "..." + message.substring(message.length() - 10)) : message;
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "dialog"));
        bundle.putString("action", "click");
        bundle.putString("label", joinToLabel(dialogType, shortMessage, id, buttonTag));
        FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
        String log = "dialog " + bundle.toString();
    }

    public static void sendCompanionEvent(Context context, String category, String companionId, String companionTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("category", getCategory(category != null ? category : "companion"));
        // The trailing null leaves the label as "id | title |".
        bundle.putString("label", joinToLabel(companionId, companionTitle, null));
        FirebaseAnalytics.getInstance(context).logEvent("companion", bundle);
        String log = "companion " + bundle.toString();
    }

    public static void sendFreeTrialEvent(Context context, String eventName, String pId, String pName) {
        Bundle bundle = new Bundle();
        // This event has no category or label; eventName is stored under the pNumofScreens key,
        // alongside the product id and name.
        bundle.putString("pNumofScreens", eventName);
        bundle.putString("pId", pId);
        bundle.putString("pName", pName);
        FirebaseAnalytics.getInstance(context).logEvent("Freetrial", bundle);
        String log = "freetrial " + bundle.toString();
    }

    /*
     *
     * Network type event
     *
     */
    public static void sendNetworkType(Context context, String eventName) {
        Bundle bundle = new Bundle();
        // Uses a fixed category instead of getCategory, so no page suffix is added.
        bundle.putString("category", "networkType");
        bundle.putString("label", eventName);
        FirebaseAnalytics.getInstance(context).logEvent("networkType", bundle);
    }

    public static void sendException(Context context, String methodName, String exceptionMessage) {
        Bundle bundle = new Bundle();
        // Sends only the method name and message, under the Error event, with no category.
        bundle.putString("methodName", methodName);
        bundle.putString("exMessage", exceptionMessage);
        FirebaseAnalytics.getInstance(context).logEvent("Error", bundle);
        String log = "Error" + bundle.toString();
    }

    public static void sendPlayerException(Context context, PlayerExceptionReportModel fallbackReportModel) {
        Bundle bundle = new Bundle();
        // fallbackReportModel must not be null. Its five getters fill the PlayerError parameters
        // directly.
        bundle.putString("connectionType", fallbackReportModel.getConnectionType());
        bundle.putString("exMessage", fallbackReportModel.getException());
        bundle.putString("userId", fallbackReportModel.getUserId());
        bundle.putString("proxyUrl", fallbackReportModel.getProxyUrl());
        bundle.putString("cdnUrl", fallbackReportModel.getCdnUrl());
        FirebaseAnalytics.getInstance(context).logEvent("PlayerError", bundle);
        String log = "Player Error" + bundle.toString();
    }
}
