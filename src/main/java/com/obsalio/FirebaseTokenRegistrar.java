package com.obsalio;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Inject;

/**
 * Token registration through Firebase Cloud Messaging. The outcome is also broadcast to the app's
 * push receiver (onPushRegister).
 */
public class FirebaseTokenRegistrar implements NMTokenRegistrar {

    @Inject
    public PushManager pushManager;

    public FirebaseTokenRegistrar() {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component != null) {
            component.inject(this);
        }
    }

    @Override
    public void registerToken(final Context context, Intent intent) {
        try {
            // Runs on the token job's worker thread, so waiting for the task is allowed.
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            pushManager.onNewToken(token, PushManager.PROVIDER_FIREBASE);
        } catch (Exception e) {
            pushManager.onTokenError(e.getMessage());
        }
    }
}
