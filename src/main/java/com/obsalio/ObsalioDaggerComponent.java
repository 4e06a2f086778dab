/*
 * Declares the singleton-scoped Dagger component built from ObsalioDaggerModule. Its inject
 * methods fill the public @Inject fields of activities, services and receivers, which call them
 * from their entry points before touching those fields. Its provision methods hand the Context,
 * managers, RequestSender and the Obsalio instance to code that is not injected.
 */
package com.obsalio;

import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ObsalioDaggerModule.class)
public interface ObsalioDaggerComponent {

    /**
     * Provision methods let code without field injection, such as static helpers, reach singletons
     * through Obsalio.getObsalioComponent().
     */
    Context context();

    void inject(ObsalioActivityWebView obsalioActivityWebView);

    void inject(ObsalioFirebaseService obsalioFirebaseService);

    void inject(FirebaseTokenRegistrar firebaseTokenRegistrar);

    void inject(ObsalioHMService obsalioFirebaseService);

    void inject(HMSTokenRegistrar HMSTokenRegistrar);

    void inject(ObsalioLifeCycleManager obsalioLifeCycleManager);

    StateManager stateManager();

    void inject(ObsalioGeofenceReceiver receiver);

    NetworkManager networkManager();

    ActionManager actionManager();

    NMLocationManager locationManager();

    PushManager pushManager();

    InAppMessageManager inAppMessageManager();

    BehaviorManager behaviorManager();

    void inject(ObsalioGeofenceService obsalioGeofenceService);

    void inject(ObsalioReceiverLocationProvider obsalioReceiverLocationProvider);

    void inject(ObsalioReceiverLocationMode obsalioReceiverLocationMode);

    void inject(NMProviderReceiver nmProviderReceiver);

    void inject(ObsalioInAppMessageBroadcastReceiver obsalioInAppMessageBroadcastReceiver);

    void inject(ObsalioPushBroadcastReceiver obsalioPushBroadcastReceiver);

    void inject(ObsalioBootReceiver obsalioBootReceiver);

    void inject(NMTokenService nmTokenService);

    void inject(NMTokenJobService nmTokenJobService);

    void inject(NMBannerService nmBannerService);

    void inject(NMBannerJobService nmBannerJobService);

    void inject(ObsalioActivityWebViewPopup obsalioActivityWebViewPopup);

    void inject(ObsalioActivityWebViewFullScreen obsalioActivityWebViewFullScreen);

    void inject(ObsalioBehaviorBroadcastReceiver obsalioBehaviorBroadcastReceiver);

    RequestSender requestSender();

    Obsalio obsalio();
}
