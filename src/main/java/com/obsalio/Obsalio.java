package com.obsalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's entry points. Obsalio.init(context, appToken, serviceUrl) starts it once in the
 * application (the startup initializer NMInitializer builds the component and follows the
 * lifecycle); every other call is dropped with a log line until then.
 */
@Singleton
public class Obsalio {

    private static volatile ObsalioDaggerComponent obsalioComponent;

    private static final Logger LOGGER = new Logger();

    private final Context context;
    private final StateManager stateManager;
    private final RequestSender requestSender;
    private final PushManager pushManager;
    private final ActionManager actionManager;
    private final BehaviorManager behaviorManager;

    @Inject
    public Obsalio(Context context, StateManager stateManager, RequestSender requestSender, PushManager pushManager,
                   ActionManager actionManager, BehaviorManager behaviorManager) {
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
        this.pushManager = pushManager;
        this.actionManager = actionManager;
        this.behaviorManager = behaviorManager;
    }

    /**
     * Starts the library for the app: keeps its token and the service address, reports crashes,
     * clears an older integration's data, registers the push token, sets the periodic alarm and
     * sends what was stored.
     */
    public static void init(Context context, String appToken, String serviceUrl) {
        if (obsalioComponent == null) {
            NMMainModule.initializeDI(context.getApplicationContext());
        }
        Obsalio obsalio = obsalioComponent.obsalio();
        obsalio.stateManager.setAppToken(appToken);
        obsalio.stateManager.setServiceUrl(serviceUrl);
        ObsalioCrashTracker.handleExceptions(obsalio.context, obsalio.stateManager, obsalio.requestSender);
        if (!LegacyManager.checkLegacyRemoved(obsalio.context)) {
            RequestRemoveLegacyData legacy = LegacyManager.shouldHandleLegacyData(obsalio.context);
            if (legacy != null) {
                obsalio.requestSender.removeLegacyData(legacy);
            }
        }
        obsalio.pushManager.registerToken();
        obsalio.behaviorManager.scheduleAlarm(false);
        obsalio.behaviorManager.applyBehaviorChanges();
    }

    static void setObsalioComponent(ObsalioDaggerComponent component) {
        obsalioComponent = component;
    }

    /**
     * Null until the library has been initialised.
     */
    public static ObsalioDaggerComponent getObsalioComponent() {
        return obsalioComponent;
    }

    public static Logger logger() {
        return LOGGER;
    }

    /**
     * Stores the event and sends it as soon as the service can be reached.
     */
    public static void sendEvent(ObsalioEvent event) {
        ObsalioDaggerComponent component = obsalioComponent;
        if (component == null || event == null) {
            LOGGER.d("Obsalio is not initialised; event dropped.");
            return;
        }
        component.requestSender().sendEvent(event);
    }

    /**
     * Keeps the user; later events carry its id, and the service is told about it.
     */
    public static void updateUser(ObsalioUser user) {
        ObsalioDaggerComponent component = obsalioComponent;
        if (component == null || user == null) {
            LOGGER.d("Obsalio is not initialised; user not updated.");
            return;
        }
        component.stateManager().setUser(user);
        component.requestSender().updateUser(user);
    }

    /**
     * A Firebase message whose data carry "_nm" becomes a notification; any other is ignored.
     */
    public static void onObsalioPushMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        onObsalioPushMessageReceived(remoteMessage.getData());
    }

    /**
     * The same for a message of Huawei's push service.
     */
    public static void onObsalioPushMessageReceived(com.huawei.hms.push.RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        onObsalioPushMessageReceived(remoteMessage.getDataOfMap());
    }

    private static void onObsalioPushMessageReceived(Map<String, String> data) {
        ObsalioDaggerComponent component = obsalioComponent;
        if (component == null) {
            LOGGER.d("Obsalio is not initialised; push dropped.");
            return;
        }
        component.pushManager().handlePush(PushManager.toBundle(data));
    }

    public static void onObsalioNewToken(String token) {
        ObsalioDaggerComponent component = obsalioComponent;
        if (component == null) {
            LOGGER.d("Obsalio is not initialised; token dropped.");
            return;
        }
        PushManager pushManager = component.pushManager();
        pushManager.onNewToken(token, pushManager.currentProvider());
    }

    /**
     * The app is ready for popups (its main screen is up): a waiting popup is shown now, later ones
     * as they come.
     */
    public static void enablePopupPresentation() {
        ObsalioDaggerComponent component = obsalioComponent;
        if (component == null) {
            LOGGER.d("Obsalio is not initialised.");
            return;
        }
        component.stateManager().setPopupPresentationEnabled(true);
        component.actionManager().presentPendingPopup();
    }

    /**
     * Loads the current popup's web content: its "url", or the service's template "tid" filled
     * with "tprms". A page link to obsalio://close closes the screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void handleWebContent(WebView webView) {
        ObsalioDaggerComponent component = obsalioComponent;
        if (component == null || webView == null) {
            return;
        }
        Popup popup = component.stateManager().getPopup();
        if (popup == null) {
            return;
        }
        ObsalioActionWebView action;
        try {
            action = new ObsalioActionWebView(popup.getAction());
        } catch (Exception e) {
            LOGGER.d("Web content action could not be read.");
            return;
        }
        String url = action.getWebViewUrl();
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(action.getWebViewTemplateId())) {
            Uri.Builder builder = Uri.parse(component.stateManager().getServiceUrl() + "templates/" + action.getWebViewTemplateId()).buildUpon();
            if (action.getWebViewTemplateParams() != null) {
                for (Map.Entry<String, String> entry : action.getWebViewTemplateParams().entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            url = builder.build().toString();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link != null && link.startsWith("obsalio://close")) {
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("com.obsalio.web.content.CLOSE"));
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Log lines of the library, under the "Obsalio" tag.
     */
    public static final class Logger {

        private static final String TAG = "Obsalio";

        public void d(String message) {
            Log.d(TAG, message);
        }

        public void i(String message) {
            Log.i(TAG, message);
        }
    }
}
