/*
 * Builds and caches the library's objects lazily. Each accessor creates its object on the first
 * call from the accessors of its dependencies and returns that same instance afterwards. Every
 * caching accessor is synchronized on the graph, so concurrent first calls yield one instance;
 * Java monitors are reentrant, so one accessor can call others while holding the lock.
 * Interface-typed objects are built as their concrete classes and passed through the module's
 * provide methods, so the module decides what stands behind each interface. The inject methods
 * fill the fields of activities, services and receivers that the framework creates, once these
 * have fetched the component from Obsalio.
 */
package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The library's object graph, written out by hand (the build runs no Dagger code generator): one
 * instance of each singleton of ObsalioDaggerModule and the @Inject classes, made on first use,
 * and the field injections the component declares.
 */
final class ObsalioComponentGraph implements ObsalioDaggerComponent {

    /**
     * Supplies the context and the binding methods; the module caches nothing, so this graph does
     * all the caching.
     */
    private final ObsalioDaggerModule module;

    /**
     * Each field stays null until its accessor first runs and is only touched under the graph's
     * lock.
     */
    private Gson gson;
    /**
     * A separate instance that writes null fields, used only by the request store.
     */
    private Gson gsonForStorage;
    private PersistenceAdapter persistenceAdapter;
    private PersistenceConfigAdapter persistenceConfigAdapter;
    private StateManager stateManager;
    private NetworkManager networkManager;
    private RequestSender requestSender;
    private NotificationHelper notificationHelper;
    private ActionManager actionManager;
    private ImageFetcher imageFetcher;
    private InAppMessageManager inAppMessageManager;
    private PushManager pushManager;
    private BehaviorManager behaviorManager;
    private NMLocationManager locationManager;
    private Obsalio obsalio;

    ObsalioComponentGraph(ObsalioDaggerModule module) {
        this.module = module;
    }

    /**
     * Needs no lock: the module returns the same context it stored at construction.
     */
    @Override
    public Context context() {
        return module.provideContext();
    }

    /**
     * The same lazy pattern as the others: built on the first call, the same instance afterwards.
     */
    private synchronized Gson gson() {
        if (gson == null) gson = module.provideGson();
        return gson;
    }

    private synchronized Gson gsonForStorage() {
        if (gsonForStorage == null) gsonForStorage = module.provideGsonForStorage();
        return gsonForStorage;
    }

    /**
     * The request store gets gsonForStorage so stored requests keep their null fields, while the
     * config store below uses plain gson.
     */
    private synchronized PersistenceAdapter persistenceAdapter() {
        if (persistenceAdapter == null) {
            persistenceAdapter = module.providePersistenceAdapter(new SQLitePersistenceAdapter(context(), gsonForStorage()));
        }
        return persistenceAdapter;
    }

    private synchronized PersistenceConfigAdapter persistenceConfigAdapter() {
        if (persistenceConfigAdapter == null) {
            persistenceConfigAdapter = module.providePersistenceConfigAdapter(new SQLitePersistenceConfigAdapter(context(), gson()));
        }
        return persistenceConfigAdapter;
    }

    @Override
    public synchronized StateManager stateManager() {
        // Creating StateManager also creates the config store if it does not exist yet.
        if (stateManager == null) stateManager = new StateManager(context(), persistenceConfigAdapter(), gson());
        return stateManager;
    }

    @Override
    public synchronized NetworkManager networkManager() {
        // NetworkManager serializes request bodies with plain gson and keeps its stored requests
        // in the single persistenceAdapter.
        if (networkManager == null) networkManager = new NetworkManager(stateManager(), persistenceAdapter(), gson());
        return networkManager;
    }

    @Override
    public synchronized RequestSender requestSender() {
        if (requestSender == null) {
            // The module returns the NetworkManager unchanged, so RequestSender and
            // networkManager() share one instance along with its flush state.
            requestSender = new RequestSender(context(), module.provideNetworkRequester(networkManager()), stateManager(), gson());
        }
        return requestSender;
    }

    private synchronized NotificationHelper notificationHelper() {
        if (notificationHelper == null) {
            // Building the helper can create requestSender, and through it NetworkManager, if they
            // do not exist yet.
            notificationHelper = module.provideNotificationHelper(
                    new ObsalioNotificationHelper(context(), stateManager(), gson(), requestSender()));
        }
        return notificationHelper;
    }

    @Override
    public synchronized ActionManager actionManager() {
        // The same ActionManager is later passed as the ActionPerformer of the in-app message
        // manager.
        if (actionManager == null) actionManager = new ActionManager(context(), stateManager(), requestSender());
        return actionManager;
    }

    private synchronized ImageFetcher imageFetcher() {
        if (imageFetcher == null) imageFetcher = new ImageFetcher();
        return imageFetcher;
    }

    @Override
    public synchronized InAppMessageManager inAppMessageManager() {
        if (inAppMessageManager == null) {
            // provideActionPerformer receives actionManager(), so in-app messages act through the
            // same instance that other callers get.
            inAppMessageManager = new InAppMessageManager(module.provideActionPerformer(actionManager()), requestSender(),
                    stateManager(), imageFetcher(), gson());
        }
        return inAppMessageManager;
    }

    @Override
    public synchronized PushManager pushManager() {
        // PushManager takes the NotificationHelper chosen by the module, not the concrete class
        // directly.
        if (pushManager == null) pushManager = new PushManager(context(), notificationHelper(), requestSender(), stateManager());
        return pushManager;
    }

    @Override
    public synchronized BehaviorManager behaviorManager() {
        if (behaviorManager == null) behaviorManager = new BehaviorManager(context(), stateManager(), requestSender());
        return behaviorManager;
    }

    @Override
    public synchronized NMLocationManager locationManager() {
        if (locationManager == null) locationManager = new NMLocationManager(context(), stateManager(), requestSender());
        return locationManager;
    }

    @Override
    public synchronized Obsalio obsalio() {
        if (obsalio == null) {
            // Built last because it needs five of the managers; Obsalio.init takes it from here.
            obsalio = new Obsalio(context(), stateManager(), requestSender(), pushManager(), actionManager(), behaviorManager());
        }
        return obsalio;
    }

    /**
     * Field injection is plain assignment of the cached instances, so every screen shares the same
     * RequestSender and StateManager.
     */
    @Override
    public void inject(ObsalioActivityWebView target) {
        target.requestSender = requestSender();
        target.stateManager = stateManager();
    }

    @Override
    public void inject(ObsalioActivityWebViewPopup target) {
        target.requestSender = requestSender();
        target.stateManager = stateManager();
    }

    @Override
    public void inject(ObsalioActivityWebViewFullScreen target) {
        target.requestSender = requestSender();
        target.stateManager = stateManager();
    }

    @Override
    public void inject(ObsalioFirebaseService target) {
        // Each push entry point gets the single PushManager.
        target.pushManager = pushManager();
    }

    @Override
    public void inject(ObsalioHMService target) {
        target.pushManager = pushManager();
    }

    @Override
    public void inject(FirebaseTokenRegistrar target) {
        target.pushManager = pushManager();
    }

    @Override
    public void inject(HMSTokenRegistrar target) {
        // The HMS registrar also gets StateManager, which the Firebase registrar does not.
        target.pushManager = pushManager();
        target.stateManager = stateManager();
    }

    @Override
    public void inject(ObsalioLifeCycleManager target) {
        target.stateManager = stateManager();
        target.requestSender = requestSender();
        // Creating the in-app message manager here also creates ActionManager if it does not exist
        // yet.
        target.inAppMessageManager = inAppMessageManager();
        target.actionManager = actionManager();
        target.behaviorManager = behaviorManager();
    }

    @Override
    public void inject(ObsalioGeofenceReceiver target) {
        target.locationManager = locationManager();
    }

    @Override
    public void inject(ObsalioGeofenceService target) {
        target.locationManager = locationManager();
    }

    @Override
    public void inject(ObsalioReceiverLocationProvider target) {
        target.locationManager = locationManager();
    }

    @Override
    public void inject(ObsalioReceiverLocationMode target) {
        target.locationManager = locationManager();
    }

    @Override
    public void inject(NMProviderReceiver target) {
        target.pushManager = pushManager();
    }

    @Override
    public void inject(ObsalioInAppMessageBroadcastReceiver target) {
        target.inAppMessageManager = inAppMessageManager();
        target.stateManager = stateManager();
        // Receives the plain gson, not the storage one.
        target.gson = gson();
    }

    @Override
    public void inject(ObsalioPushBroadcastReceiver target) {
        target.notificationHelper = notificationHelper();
        target.requestSender = requestSender();
        target.actionManager = actionManager();
    }

    @Override
    public void inject(ObsalioBootReceiver target) {
        target.behaviorManager = behaviorManager();
        target.requestSender = requestSender();
    }

    @Override
    public void inject(NMTokenService target) {
        // provideTokenRegistrar is not cached here or in the module, so each injection gets a new
        // registrar picked by the current Huawei check.
        target.nmTokenRegistrar = module.provideTokenRegistrar();
    }

    @Override
    public void inject(NMTokenJobService target) {
        target.nmTokenRegistrar = module.provideTokenRegistrar();
    }

    @Override
    public void inject(NMBannerService target) {
        // The banner services use the same NotificationHelper as PushManager.
        target.helper = notificationHelper();
    }

    @Override
    public void inject(NMBannerJobService target) {
        target.helper = notificationHelper();
    }

    @Override
    public void inject(ObsalioBehaviorBroadcastReceiver target) {
        // Only BehaviorManager is set; the alarm receiver needs nothing else from the graph.
        target.behaviorManager = behaviorManager();
    }
}
