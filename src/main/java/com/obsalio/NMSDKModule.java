package com.obsalio;

/**
 * The lifecycle listeners and sender used by the Kotlin parts (NMInitializer and the permission
 * screen), set when the component is built.
 */
public final class NMSDKModule {

    public static ObsalioLifeCycleManager lifeCycleManager;

    public static ObsalioLifeCycleObserver lifeCycleObserver;

    public static RequestSender requestSender;

    private NMSDKModule() {
    }

    static void initialize(ObsalioDaggerComponent component) {
        lifeCycleManager = new ObsalioLifeCycleManager();
        component.inject(lifeCycleManager);
        lifeCycleObserver = new ObsalioLifeCycleObserver(lifeCycleManager.processListener);
        requestSender = component.requestSender();
    }
}
