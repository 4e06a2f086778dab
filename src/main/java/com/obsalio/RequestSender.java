package com.obsalio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Turns events and library requests into stored requests and hands them to the network layer;
 * reads back the configuration, popups and in-app messages the service answers with.
 */
@Singleton
public class RequestSender {

    private final Context context;
    private final NetworkRequester networkRequester;
    private final StateManager stateManager;
    private final Gson gson;

    @Inject
    public RequestSender(Context context, NetworkRequester networkRequester, StateManager stateManager, @Named("gson") Gson gson) {
        this.context = context;
        this.networkRequester = networkRequester;
        this.stateManager = stateManager;
        this.gson = gson;
    }

    /**
     * An event of the app: stored at once, sent as soon as the service can be reached.
     */
    public void sendEvent(ObsalioEvent event) {
        networkRequester.sendRequest(toRequest(event));
    }

    /**
     * An event of the library itself; it travels the same way as the app's events.
     */
    public void sendRequestEvent(ObsalioEvent event) {
        networkRequester.sendRequest(toRequest(event));
    }

    /**
     * Only stored; it goes out with the next flush (used where the process may be ending).
     */
    public void saveEventForNextFetch(ObsalioEvent event) {
        networkRequester.saveRequest(toRequest(event));
    }

    public void sendPermissionGranted(int permissionType) {
        sendRequestEvent(new EventPermissionState(permissionType, true));
    }

    public void sendPermissionDenied(int permissionType) {
        sendRequestEvent(new EventPermissionState(permissionType, false));
    }

    public void updateUser(ObsalioUser user) {
        networkRequester.sendRequest(new RequestUpdateUser(stateManager.getInstanceId(), user));
    }

    public void registerToken(String token, String provider) {
        networkRequester.sendRequest(new RequestRegisterToken(stateManager.getInstanceId(), token, provider));
    }

    /**
     * Asks the service to forget an older integration's ids; they are cleared here once it has.
     */
    public void removeLegacyData(final RequestRemoveLegacyData request) {
        networkRequester.sendRequest(request, new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                LegacyManager.clearLegacyData(context);
            }

            @Override
            public void onFailure(String reason) {
                Obsalio.logger().d("Legacy data removal failed: " + reason);
            }
        });
    }

    /**
     * Sends whatever is stored.
     */
    public void flush() {
        if (networkRequester instanceof NetworkManager) {
            ((NetworkManager) networkRequester).flush();
        }
    }

    /**
     * Reads the configuration; a popup or in-app message in the answer is kept and presented.
     * The callback (may be null) gets the new configuration, or nothing on failure.
     */
    public void fetchConfig(final ConfigListener listener) {
        networkRequester.sendRequest(new RequestFetchConfig(stateManager.getInstanceId()), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                handleConfigResponse(body, listener);
            }

            @Override
            public void onFailure(String reason) {
                Obsalio.logger().d("Config fetch failed: " + reason);
            }
        });
    }

    public interface ConfigListener {
        void onConfig(AppConfig oldConfig, AppConfig newConfig);
    }

    private void handleConfigResponse(String body, final ConfigListener listener) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        final JsonObject json;
        try {
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            Obsalio.logger().d("Config answer could not be read.");
            return;
        }
        final AppConfig oldConfig = stateManager.getAppConfig();
        AppConfig newConfig = null;
        if (json.has("config") && json.get("config").isJsonObject()) {
            newConfig = gson.fromJson(json.get("config"), AppConfig.class);
            stateManager.setAppConfig(newConfig);
        }
        final Popup popup = json.has("popup") && json.get("popup").isJsonObject()
                ? gson.fromJson(json.get("popup"), Popup.class) : null;
        final InAppMessage inApp = json.has("inApp") && json.get("inApp").isJsonObject()
                ? gson.fromJson(json.get("inApp"), InAppMessage.class) : null;
        final AppConfig config = newConfig;
        // Presenting touches views and activities, so it runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
                if (popup != null) {
                    stateManager.setPopup(popup, true);
                    if (component != null) {
                        component.actionManager().presentPendingPopup();
                    }
                }
                if (inApp != null && component != null) {
                    if (stateManager.getCurrentActivity() != null) {
                        component.inAppMessageManager().show(context, inApp);
                    } else {
                        stateManager.setPendingInAppMessage(inApp);
                    }
                }
                if (listener != null && config != null) {
                    listener.onConfig(oldConfig, config);
                }
            }
        });
    }

    private RequestEvents toRequest(ObsalioEvent event) {
        ObsalioUser user = stateManager.getUser();
        JsonObject data = gson.toJsonTree(event).getAsJsonObject();
        return new RequestEvents(event.eventCode(), event.getCreatedAt(),
                user != null ? user.getUserId() : null, stateManager.getInstanceId(), data);
    }
}
