package com.obsalio;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the library: the application context, the two Gson instances, and which class
 * stands behind each interface. ObsalioComponentGraph builds the graph from these.
 */
@Module
public class ObsalioDaggerModule {

    private final Context context;

    public ObsalioDaggerModule(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    @Named("gson")
    public Gson provideGson() {
        return new GsonBuilder().create();
    }

    /**
     * Stored requests keep their null fields, so an object reads back exactly as it was written.
     */
    @Provides
    @Singleton
    @Named("gsonForStorage")
    public Gson provideGsonForStorage() {
        return new GsonBuilder().serializeNulls().create();
    }

    @Provides
    @Singleton
    public PersistenceAdapter providePersistenceAdapter(SQLitePersistenceAdapter adapter) {
        return adapter;
    }

    @Provides
    @Singleton
    public PersistenceConfigAdapter providePersistenceConfigAdapter(SQLitePersistenceConfigAdapter adapter) {
        return adapter;
    }

    @Provides
    @Singleton
    public NetworkRequester provideNetworkRequester(NetworkManager networkManager) {
        return networkManager;
    }

    @Provides
    @Singleton
    public NotificationHelper provideNotificationHelper(ObsalioNotificationHelper helper) {
        return helper;
    }

    @Provides
    @Singleton
    public ActionPerformer provideActionPerformer(ActionManager actionManager) {
        return actionManager;
    }

    /**
     * Huawei devices without Google services get their token through HMS, all others through
     * Firebase.
     */
    @Provides
    public NMTokenRegistrar provideTokenRegistrar() {
        return ObsalioProviderChecker.isHuaweiAvailable(context) ? new HMSTokenRegistrar() : new FirebaseTokenRegistrar();
    }
}
