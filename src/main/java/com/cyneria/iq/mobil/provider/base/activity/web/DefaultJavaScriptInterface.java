/*
 * Bridges page script in a WebView to native analytics. Screen names and events go to
 * AnalyticsManager, and Firebase events and user properties go to FirebaseAnalytics. Keyed message
 * payloads are parsed with Gson into model objects and turned into Obsalio events. A Firebase
 * "purchase" event also fans out into one Obsalio purchase event per item plus a Firebase
 * free-trial event, and a packages offer button triggers an Adjust event. The only shared state is
 * the context given at construction, which is used for Firebase and, for the livechat message,
 * cast to an Activity and finished.
 */
package com.cyneria.iq.mobil.provider.base.activity.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.webkit.JavascriptInterface;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Action;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Label;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioCancelOrderEvent;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioLoginEvent;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioPurchaseEvent;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioRegisterEvent;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioResetPasswordEvent;
import com.cyneria.iq.models.ObsalioCancelOrderObject;
import com.cyneria.iq.models.ObsalioLoginFailObject;
import com.cyneria.iq.models.ObsalioRegisterObject;
import com.cyneria.iq.models.ObsalioResetPasswordObject;
import com.cyneria.iq.models.PurchaseItemObject;
import com.cyneria.iq.models.PurchaseObject;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.obsalio.Obsalio;
import com.obsalio.ObsalioUser;
import com.obsalio.events.commerce.ObsalioLineItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DefaultJavaScriptInterface
 * JavaScript interface.
 *
 * Comments:
 * Class to use application functionality in the webview.
 *
 */

public class DefaultJavaScriptInterface {

    public static final String TAG = "AndroidWebInterface"; //Log TAG

    /**
     * Used to get the Firebase instance and to send page-load events. It must be an Activity
     * whenever a "livechat" message arrives, because that case casts and finishes it.
     */
    private Context mContext;

    public DefaultJavaScriptInterface(Context context) {
        this.mContext = context;
    }


    /**
     * Sets screen name for google analytics
     */
    @JavascriptInterface
    public void sendGaPageView(String pageName) {
        // A null page name is dropped, so the current screen name is left as it was.
        if (pageName == null) return;

        AnalyticsManager.getInstance().setScreenName(pageName);
    }

    /**
     * Category and action are required and label and value may be null; the four are packed into
     * one Event and handed to AnalyticsManager.
     */
    @JavascriptInterface
    public void sendGaEvent(String categoryName, String actionName, String labelName, Long value) {
        if (categoryName == null) return;
        if (actionName == null) return;

        Category category = new Category(categoryName);

        String action = null;

        try {
            // Names outside the Action enum fall back to Action.undefined instead of failing, so
            // an unknown action is still sent, with the name "undefined".
            action = Action.valueOf(actionName).name();
        } catch (IllegalArgumentException exception) {
            action = Action.undefined.name();
        }

        Label label = null;

        // Without a label name the event is sent with a null label.
        if (labelName != null) {
            label = Label.create(labelName);
        }

        Event event = new Event(category, action, label, value);
        AnalyticsManager.getInstance().sendEvent(event);

    }

    /**
     * Firebase custom event
     */
    @JavascriptInterface
    public void sendFirebasePageLoad(String pageName, String pageTitle) {
        // Page name and title are forwarded unchanged with the stored context.
        FirebaseAnalyticsEvents.sendPageLoadEvent(mContext, pageName, pageTitle);
    }


    /**
     * Native android event with obsalio
     */

    @JavascriptInterface
    public void sendMessage(String key, String jsonValues) {

        // One Gson instance serves every message case below.
        Gson gson = new Gson();

        // "loginFail" is handled before the switch, which has no case for it, so this key only
        // produces the failed-login event.
        if (key.equals("loginFail")) {

            ObsalioLoginFailObject loginFailObject = gson.fromJson(jsonValues, ObsalioLoginFailObject.class);

            BCObsalioLoginEvent loginEvent = new BCObsalioLoginEvent(null);
            // Html.fromHtml reduces the HTML fail cause to plain text, and the login method is
            // derived from the username through Helper.
            loginEvent.setFailCause(Html.fromHtml(loginFailObject.getFailCause()).toString());
            loginEvent.setMethod(Helper.GetLoginTypeFromUsername(loginFailObject.getUsername()));
            loginEvent.setLoginResult("fail");
            loginEvent.setLoginType("login");
            Obsalio.sendEvent(loginEvent);
        }

        switch (key) {
            case "livechat":
                // Any payload containing the substring "minimize" sets the global flag and any
                // other clears it. The flag is written before finish so it is already set when the
                // activity closes.
                if (jsonValues.contains("minimize")) {
                    GlobalState.isMinimizeLiveChat = true;
                } else {
                    GlobalState.isMinimizeLiveChat = false;
                }
                ((Activity) this.mContext).finish();
                break;
            case "resetPassword":
                // Only the type, referring page, fail cause and result come from the payload; the
                // remaining fields are fixed constants.
                ObsalioResetPasswordObject resetObject = gson.fromJson(jsonValues, ObsalioResetPasswordObject.class);
                BCObsalioResetPasswordEvent resetPasswordEvent = new BCObsalioResetPasswordEvent();
                resetPasswordEvent.setResetPasswordType(resetObject.getResetPasswordType());
                resetPasswordEvent.setOperatingSystem("android");
                resetPasswordEvent.setAppVersion("4.7.3b600");
                resetPasswordEvent.setClickResendSMS(false);
                resetPasswordEvent.setMethod("availablePassword");
                resetPasswordEvent.setReferringPage(resetObject.getReferringPage());
                resetPasswordEvent.setFailCause(resetObject.getFailCause());
                resetPasswordEvent.setResetPasswordResut(resetObject.getResetPasswordResult());
                Obsalio.sendEvent(resetPasswordEvent);

                break;

            case "register":
            case "quickRegister":
                ObsalioRegisterObject registerObject = gson.fromJson(jsonValues, ObsalioRegisterObject.class);
                BCObsalioRegisterEvent registerEvent = new BCObsalioRegisterEvent(registerObject.getAnalyticsId());
                // "register" maps to "longregister" and "quickRegister" to "quickregister".
                String registerType = key.equals("register") ? "longregister" : "quickregister";

                // Only the status string "true" counts as success and attaches the analytics id to
                // the Obsalio user. The event is sent for both outcomes.
                if (registerObject.getStatus().equals("true")) {
                    ObsalioUser user = new ObsalioUser();
                    user.setUserId(registerObject.getAnalyticsId());
                    Obsalio.updateUser(user);
                }

                // Any status other than the exact string "true", including "TRUE", is reported as
                // "fail".
                registerEvent.setRegisterResult(registerObject.getStatus().equals("true") ? "success" : "fail");
                registerEvent.setRegisterType(registerType);
                registerEvent.setPackageName(registerObject.getPackageName());
                registerEvent.setPackageCategory(registerObject.getPackageCategory());
                registerEvent.setScreenCount(registerObject.getScreenCount());
                registerEvent.setIsFreeTrial(registerObject.isFreeTrial());

                Obsalio.sendEvent(registerEvent);
                break;
            case "cancelOrder":

                // Every cancel-order field is copied one to one from the parsed payload.
                ObsalioCancelOrderObject cancelOrderObject = gson.fromJson(jsonValues, ObsalioCancelOrderObject.class);
                BCObsalioCancelOrderEvent cancelOrderEvent = new BCObsalioCancelOrderEvent();
                cancelOrderEvent.setCancelPackageName(cancelOrderObject.getCancelPackageName());
                cancelOrderEvent.setAvailablePackageName(cancelOrderObject.getAvailablePackageName());
                cancelOrderEvent.setScreenCount(cancelOrderObject.getScreenCount());
                cancelOrderEvent.setProductId(cancelOrderObject.getProductId());
                cancelOrderEvent.setPrice(cancelOrderObject.getPrice());
                cancelOrderEvent.setCancelPackageCategory(cancelOrderObject.getCancelPackageCategory());
                cancelOrderEvent.setIsFreeTrial(cancelOrderObject.isFreeTrial());
                cancelOrderEvent.setCancelPackagePeriod(cancelOrderObject.getCancelPackagePeriod());
                Obsalio.sendEvent(cancelOrderEvent);

                break;

        }

    }

    /**
     * The params JSON is parsed once into a Bundle for Firebase. If parsing fails, the empty
     * Bundle created above is logged instead.
     */
    @JavascriptInterface
    public void sendFirebaseEvent(String key, String params, String pageName) {

        Bundle bundle = new Bundle();

        try {
            JSONObject json = new JSONObject(params);
            bundle = jsonToBundle(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logged for every key, before the purchase and button paths run, so a failure in either
        // of those paths never prevents this event.
        FirebaseAnalytics.getInstance(this.mContext).logEvent(key, bundle);

        // The key is matched case-insensitively here, so "Purchase" also takes this path.
        if (key.equalsIgnoreCase("purchase")) {

            try {

                // Params is parsed a second time, by Gson, into a PurchaseObject. Any exception in
                // this block is printed and ends purchase handling, which can leave some items'
                // events unsent.
                PurchaseObject object = new Gson().fromJson(params, PurchaseObject.class);
                if (object.isFreeTrial()) {


                    String itemVariant = null;
                    String itemId = null;

                    // Only the first item feeds the free-trial event, and its item name is passed
                    // in the id position. With an empty list both values stay null.
                    if (object.getItems().size() > 0) {
                        itemId = object.getItems().get(0).getItemName();
                        itemVariant = object.getItems().get(0).getItemVariant();
                    }
                    FirebaseAnalyticsEvents.sendFreeTrialEvent(this.mContext, itemVariant, null, itemId);
                }

                // Each item becomes its own Obsalio purchase event with one line item of quantity
                // 1, and every event shares the order's transaction id.
                for (PurchaseItemObject item : object.getItems()) {
                    String packageCategory = null;

                    // Category ids are normalised by substring, checked in order. For example,
                    // "X_TARAFTAR_Y" becomes "super_lig". Ids matching none of the substrings pass
                    // through unchanged, and a null id stays null.
                    if (item.getPackageCategoryId() != null) {
                        packageCategory = item.getPackageCategoryId();
                        if (packageCategory.contains("SUPER_LIG") || packageCategory.contains("TARAFTAR"))
                            packageCategory = "super_lig";
                        else if (packageCategory.contains("SPE_PLUS"))
                            packageCategory = "spor_extra";
                        else if (packageCategory.contains("EGLENCE"))
                            packageCategory = "eglence";
                    }

                    List<ObsalioLineItem> items = new ArrayList<>();
                    ObsalioLineItem obsalioLineItems = new ObsalioLineItem.Builder(item.getItemId(), item.getItemName(), item.getPrice(), 1).build();
                    items.add(obsalioLineItems);

                    // The item's price is passed as both of the first two constructor arguments,
                    // alongside the single line item built above.
                    BCObsalioPurchaseEvent purchaseEvent = new BCObsalioPurchaseEvent(item.getPrice(), item.getPrice(), items);
                    purchaseEvent.setTransactionId(object.getTransactionId());
                    purchaseEvent.setIsFreeTrial(item.isFreeTrial());
                    purchaseEvent.setCurrency(item.getCurrency());
                    purchaseEvent.setCoupon(item.getCoupon());
                    purchaseEvent.setPaymentType("credit_card");
                    purchaseEvent.setPackageCategory(packageCategory);
                    purchaseEvent.setPackageType("package");
                    purchaseEvent.setAutoRenew(item.getAutoRenew());
                    purchaseEvent.setScreenCount(item.getNumOfScreens());
                    // Spaces become underscores and the text is lower-cased, so "1 Month" becomes
                    // "1_month".
                    purchaseEvent.setPeriod(item.getPeriod().replace(" ", "_").toLowerCase());
                    purchaseEvent.setProductName(item.getProductName());
                    purchaseEvent.setProductId(item.getItemId());
                    Obsalio.sendEvent(purchaseEvent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The Adjust path needs three things: the key "button", a params category of exactly
        // "button/{PACKAGES}", and a pageName that holds a JSON object rather than a plain page
        // name.
        if (key.equals("button") && bundle.get("category") != null && bundle.get("category").equals("button/{PACKAGES}")) {
            if (pageName != null) {
                try {
                    JSONObject object = new JSONObject(pageName);

                    // getString throws JSONException when "buttonType" or "catalogCode" is
                    // missing; the exception is caught and printed below.
                    if (object.getString("buttonType").equals("offer")) {
                        AdjustEvent adjustEvent = null;
                        // Each of the three catalog codes selects its own Adjust event token.
                        switch (object.getString("catalogCode")) {
                            case "SUPER_LIG_OTT_WEB_KATALOGU":
                                adjustEvent = new AdjustEvent("b5wm75");
                                break;
                            case "SPE_PLUS_OTT_WEB_KATALOGU":
                                adjustEvent = new AdjustEvent("e2k2kp");
                                break;
                            case "EGLENCE_OTT_WEB_KATALOGU":
                                adjustEvent = new AdjustEvent("7cyd7x");
                                break;
                        }

                        Adjust.trackEvent(adjustEvent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JavascriptInterface
    public void setFirebaseUserProperty(String key, String value) {
        // Key and value are passed straight to Firebase with no checks.
        FirebaseAnalytics.getInstance(mContext).setUserProperty(key, value);
    }


    /**
     * Recursively converts a JSONObject into a Bundle. Arrays become lists of Bundles, nested
     * objects become nested Bundles, and numbers, booleans and strings are stored by their type. A
     * null input returns null, which the array loop relies on.
     */
    private Bundle jsonToBundle(JSONObject json) {
        if (json == null) return null;

        Bundle bundle = new Bundle();
        Iterator<String> jsonIterator = json.keys();
        while (jsonIterator.hasNext()) {
            String key = jsonIterator.next();
            // optJSONArray, optJSONObject and opt return null or the raw value without throwing.
            // Each key is probed all three ways and the first matching branch below wins.
            JSONArray arrayValue = json.optJSONArray(key);
            JSONObject objectValue = json.optJSONObject(key);
            Object value = json.opt(key);

            if (arrayValue != null) {
                ArrayList<Bundle> bundleList = new ArrayList<>();
                for (int i = 0; i < arrayValue.length(); i++) {
                    // Array elements that are not objects give null and are skipped, so [1,
                    // {"a":2}] yields a one-element list.
                    Bundle b = jsonToBundle(arrayValue.optJSONObject(i));
                    if (b != null) {
                        bundleList.add(b);
                    }
                }
                bundle.putParcelableArrayList(key, bundleList);
            } else if (objectValue != null) {
                bundle.putParcelable(key, jsonToBundle(objectValue));
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                // Integers are widened to long, so 5 and 5000000000 reach Firebase as the same
                // numeric type.
                bundle.putLong(key, ((Integer) value).longValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                // Values of any other kind, such as JSONObject.NULL, are left out of the Bundle.
                bundle.putString(key, (String) value);

            }
        }

        return bundle;
    }
}
