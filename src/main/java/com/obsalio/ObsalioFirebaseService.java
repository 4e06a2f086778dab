/*
 * Receives Firebase push messages and token refreshes and forwards both to PushManager. Each
 * callback first injects from the library's Dagger component, so nothing is forwarded until
 * Obsalio.init() has built it.
 */
package com.obsalio;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.inject.Inject;

/**
 * The library's own Firebase messaging service, for apps that do not forward pushes themselves.
 */
public class ObsalioFirebaseService extends FirebaseMessagingService {

    @Inject
    public PushManager pushManager;

    /**
     * Injects pushManager on every call; it logs and returns false when the component is missing,
     * and callers then skip their work.
     */
    private boolean inject() {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return false;
        }
        obsalioComponent.inject(this);
        return true;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        if (inject()) {
            // The message's data map is copied into a Bundle of strings, the form handlePush
            // reads.
            pushManager.handlePush(PushManager.toBundle(remoteMessage.getData()));
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        if (inject()) {
            // The token is passed with PROVIDER_FIREBASE as its provider.
            pushManager.onNewToken(token, PushManager.PROVIDER_FIREBASE);
        }
    }
}
