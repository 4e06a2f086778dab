package com.obsalio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles what the push provider delivers: a message becomes a notification (the banner kind is
 * drawn by the banner job), and a token is kept and registered with the service. The app's push
 * receiver hears of both through broadcasts.
 */
@Singleton
public class PushManager {

    public static final String PROVIDER_FIREBASE = "fcm";
    public static final String PROVIDER_HMS = "hms";

    public static final String ACTION_RECEIVE = "com.obsalio.push.intent.RECEIVE";
    public static final String ACTION_REGISTER = "com.obsalio.push.intent.REGISTER";
    public static final String EXTRA_TOKEN = "key.push.token";
    public static final String EXTRA_ERROR = "key.push.error";

    private final Context context;
    private final NotificationHelper notificationHelper;
    private final RequestSender requestSender;
    private final StateManager stateManager;

    @Inject
    public PushManager(Context context, NotificationHelper notificationHelper, RequestSender requestSender, StateManager stateManager) {
        this.context = context;
        this.notificationHelper = notificationHelper;
        this.requestSender = requestSender;
        this.stateManager = stateManager;
    }

    public static Bundle toBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Shows the push carried under "_nm". A payload that cannot be read, or has nothing to show,
     * is ignored. Returns whether a notification was made.
     */
    public boolean handlePush(Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString("_nm"))) {
            return false;
        }
        ObsalioPushObject pushObject = notificationHelper.createPushObjectFromBundle(bundle);
        if (pushObject == null || pushObject.getPushStyle() == null) {
            Obsalio.logger().d("Malformed push payload ignored.");
            return false;
        }

        Intent receiveIntent = new Intent(ACTION_RECEIVE);
        receiveIntent.putExtras(bundle);
        receiveIntent.setPackage(context.getPackageName());
        context.sendBroadcast(receiveIntent);

        if (pushObject.getPushStyle().isBanner()) {
            // The banner images are fetched by the banner job; if it cannot be queued the push is
            // shown as a plain notification below.
            try {
                NMBannerJobService.enqueueWork(context, bundle.getString("_nm"), bundle);
                return true;
            } catch (Exception e) {
                Obsalio.logger().d("Banner job could not be queued.");
            }
        }
        try {
            notificationHelper.notifyNotification(pushObject,
                    notificationHelper.createNotification(bundle, pushObject).build());
        } catch (Exception e) {
            Obsalio.logger().d("Push notification could not be built: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * A new token is kept, registered with the service and announced to the app.
     */
    public void onNewToken(String token, String provider) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        stateManager.setPushToken(token);
        requestSender.registerToken(token, provider);
        Intent intent = new Intent(ACTION_REGISTER);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void onTokenError(String errorMessage) {
        Intent intent = new Intent(ACTION_REGISTER);
        intent.putExtra(EXTRA_ERROR, errorMessage);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Asks the token job to fetch and register the provider's token.
     */
    public void registerToken() {
        try {
            NMTokenJobService.enqueueWork(context);
        } catch (Exception e) {
            Obsalio.logger().d("Token registration could not be queued.");
        }
    }

    public String currentProvider() {
        return ObsalioProviderChecker.isHuaweiAvailable(context) ? PROVIDER_HMS : PROVIDER_FIREBASE;
    }
}
