/*
 * Holds the library's per-install and runtime state in one injected singleton. Durable values go
 * into a private shared-preferences file and are read back on every call. The configuration is
 * loaded lazily from the config adapter and then cached. Screen, foreground, popup and in-app
 * message state live only in fields and are lost with the process. The popup and the in-app
 * message use a set-then-take handoff: a setter parks a value, and a take method hands it out once
 * and then clears it.
 */
package com.obsalio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * What the library knows about this install and the running app: ids, service address, user, push
 * token, permission states and alarm code (kept in shared preferences), the configuration (kept by
 * the config adapter), and the foreground state, current screen, pending popup and in-app message
 * (kept in memory).
 */
@Singleton
public class StateManager {

    /**
     * This is the file name for all values below; renaming it or any key makes existing installs
     * lose what they stored.
     */
    private static final String PREFERENCES = "com.obsalio.state";
    private static final String KEY_INSTANCE_ID = "instanceId";
    private static final String KEY_APP_TOKEN = "appToken";
    private static final String KEY_SERVICE_URL = "serviceUrl";
    private static final String KEY_USER = "user";
    private static final String KEY_PUSH_TOKEN = "pushToken";
    private static final String KEY_PUSH_ID = "pushId";
    private static final String KEY_PUSH_INSTANCE_ID = "pushInstanceId";
    private static final String KEY_LOCATION_PERMISSION = "locationPermission";
    private static final String KEY_ALARM_REQUEST_CODE = "alarmRequestCode";
    private static final String KEY_ACTIVE_NOTIFICATIONS = "activeNotifications";

    private final Context context;
    private final SharedPreferences preferences;
    private final PersistenceConfigAdapter configAdapter;
    private final Gson gson;

    private AppConfig appConfig;
    private ObsalioEncrypter encrypter;
    private String encrypterKey;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private String currentPageName;
    /**
     * Declared volatile so that a value written on one thread is seen on others without locking;
     * the popup and in-app message fields rely on the synchronized methods instead.
     */
    private volatile boolean appOnForeground;
    private volatile boolean popupPresentationEnabled;
    private Popup popup;
    private boolean popupPending;
    private InAppMessage pendingInAppMessage;

    @Inject
    public StateManager(Context context, PersistenceConfigAdapter configAdapter, @Named("gson") Gson gson) {
        this.context = context;
        // With MODE_PRIVATE, only this app can read the file.
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.configAdapter = configAdapter;
        this.gson = gson;
    }

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public synchronized String getInstanceId() {
        String id = preferences.getString(KEY_INSTANCE_ID, null);
        // A missing or empty id is replaced. The method is synchronized so that two first callers
        // cannot each store a different id. apply writes to disk in the background, but later
        // reads in this process already see the new value.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        return id;
    }

    public String getAppToken() {
        return preferences.getString(KEY_APP_TOKEN, null);
    }

    public void setAppToken(String appToken) {
        preferences.edit().putString(KEY_APP_TOKEN, appToken).apply();
    }

    /**
     * The service address, always ending with a slash; empty until the app sets it.
     */
    public String getServiceUrl() {
        String url = preferences.getString(KEY_SERVICE_URL, "");
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public void setServiceUrl(String serviceUrl) {
        // The value is stored exactly as passed; the trailing slash is only added when it is read.
        preferences.edit().putString(KEY_SERVICE_URL, serviceUrl).apply();
    }

    public ObsalioUser getUser() {
        String json = preferences.getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A stored value that Gson cannot parse yields null, the same result as having no user.
        try {
            return gson.fromJson(json, ObsalioUser.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setUser(ObsalioUser user) {
        // A null user is written as a null string, which removes the entry, so getUser returns
        // null afterwards.
        preferences.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    public String getPushToken() {
        return preferences.getString(KEY_PUSH_TOKEN, null);
    }

    public void setPushToken(String token) {
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    /**
     * The last push or in-app message the user saw, so later events can be attributed to it.
     */
    public void updatePushIdAndPushInstanceId(String pushId, String pushInstanceId) {
        // Both ids go into one edit, so they are committed together.
        preferences.edit().putString(KEY_PUSH_ID, pushId).putString(KEY_PUSH_INSTANCE_ID, pushInstanceId).apply();
    }

    public String getPushId() {
        return preferences.getString(KEY_PUSH_ID, null);
    }

    public String getPushInstanceId() {
        return preferences.getString(KEY_PUSH_INSTANCE_ID, null);
    }

    /**
     * 0 not yet known, 2 denied, 3 granted.
     */
    public int getLocationPermission() {
        // Returns 0 when nothing has been stored yet.
        return preferences.getInt(KEY_LOCATION_PERMISSION, 0);
    }

    public void setLocationPermission(int state) {
        preferences.edit().putInt(KEY_LOCATION_PERMISSION, state).apply();
    }

    public String getAlarmRequestCode() {
        return preferences.getString(KEY_ALARM_REQUEST_CODE, null);
    }

    public void setAlarmRequestCode(int requestCode) {
        // The code is stored as a decimal string (42 becomes "42"), so getAlarmRequestCode returns
        // a String, or null until this is first called.
        preferences.edit().putString(KEY_ALARM_REQUEST_CODE, String.valueOf(requestCode)).apply();
    }

    public synchronized void putActiveNotification(int notificationId) {
        // The set is copied because the one getStringSet returns must not be modified in place.
        // Ids are kept as decimal strings, and adding an id already present leaves the set
        // unchanged.
        Set<String> ids = new HashSet<>(preferences.getStringSet(KEY_ACTIVE_NOTIFICATIONS, new HashSet<String>()));
        ids.add(String.valueOf(notificationId));
        preferences.edit().putStringSet(KEY_ACTIVE_NOTIFICATIONS, ids).apply();
    }

    /**
     * Synchronized with the other two methods so that two read-copy-write sequences cannot
     * overwrite each other's change.
     */
    public synchronized void removeActiveNotification(int notificationId) {
        Set<String> ids = new HashSet<>(preferences.getStringSet(KEY_ACTIVE_NOTIFICATIONS, new HashSet<String>()));
        // Removing an id that is not present changes nothing, but the set is still written back.
        ids.remove(String.valueOf(notificationId));
        preferences.edit().putStringSet(KEY_ACTIVE_NOTIFICATIONS, ids).apply();
    }

    public synchronized boolean isNotificationActive(int notificationId) {
        return preferences.getStringSet(KEY_ACTIVE_NOTIFICATIONS, new HashSet<String>()).contains(String.valueOf(notificationId));
    }

    /**
     * Read once from the config store; a default configuration when nothing was stored.
     */
    public synchronized AppConfig getAppConfig() {
        // The first call loads from the adapter or falls back to a default. After that, the
        // adapter is not read again, and only setAppConfig replaces the cached value.
        if (appConfig == null) {
            AppConfig stored = configAdapter.fetchAppConfig();
            appConfig = stored != null ? stored : new AppConfig();
        }
        return appConfig;
    }

    public synchronized void setAppConfig(AppConfig appConfig) {
        // Memory is updated first, so getters see the new configuration at once, and the adapter
        // persists it for later processes.
        this.appConfig = appConfig;
        configAdapter.saveAppConfig(appConfig);
    }

    /**
     * This and the next two getters go through getAppConfig, so they trigger the lazy load if it
     * has not happened yet.
     */
    public List<UiActionItem> getPrivateUiActions() {
        return getAppConfig().getPrivateUiActions();
    }

    public List<UiActionItem> getExcludedUiActions() {
        return getAppConfig().getExcludedUiActions();
    }

    public boolean shouldHideProgressbarForWebView() {
        return getAppConfig().isHideWebViewProgress();
    }

    /**
     * Null when the configuration has no key, or the key cannot be read.
     */
    public synchronized ObsalioEncrypter getObsalioEncrypter() {
        String key = getAppConfig().getEncryptionKey();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The encrypter is rebuilt only when the configured key differs from the key it was built
        // with. For example, an encrypter cached for "k1" is replaced once the configuration
        // carries "k2".
        if (encrypter == null || !key.equals(encrypterKey)) {
            try {
                encrypter = new ObsalioEncrypter(key);
                encrypterKey = key;
            } catch (Exception e) {
                Obsalio.logger().d("Encryption key could not be read.");
                // encrypterKey keeps its previous value here, so the next call tries to build the
                // encrypter again instead of reusing a null.
                encrypter = null;
            }
        }
        return encrypter;
    }

    public AppDeviceInfo getStoredAppDeviceInfo() {
        // If the package lookup throws, the version stays "".
        String appVersion = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception ignore) {
        }
        // The result is built fresh on each call from Build constants and the package manager;
        // nothing is read from preferences.
        return new AppDeviceInfo(Build.MODEL, Build.VERSION.RELEASE, appVersion, Build.MANUFACTURER);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        // The reference is weak so the activity is not kept alive here; once the activity is
        // collected, getCurrentActivity returns null.
        this.currentActivity = new WeakReference<>(activity);
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public void setCurrentPageName(String currentPageName) {
        // The page name is kept in memory only.
        this.currentPageName = currentPageName;
    }

    public boolean isAppOnForeground() {
        return appOnForeground;
    }

    public void setAppOnForeground(boolean appOnForeground) {
        this.appOnForeground = appOnForeground;
    }

    public boolean isPopupPresentationEnabled() {
        return popupPresentationEnabled;
    }

    public void setPopupPresentationEnabled(boolean enabled) {
        this.popupPresentationEnabled = enabled;
    }

    public synchronized Popup getPopup() {
        return popup;
    }

    /**
     * A popup set here waits until it is presented (see takePendingPopup).
     */
    public synchronized void setPopup(Popup popup, boolean pending) {
        // With pending set to false, the popup is stored but takePendingPopup returns null for it.
        this.popup = popup;
        this.popupPending = pending;
    }

    /**
     * The popup still waiting to be shown, once; null when there is none.
     */
    public synchronized Popup takePendingPopup() {
        if (!popupPending) {
            return null;
        }
        // The flag is cleared before returning, so a second call returns null; the popup field
        // stays set, and getPopup still returns it.
        popupPending = false;
        return popup;
    }

    public synchronized void setPendingInAppMessage(InAppMessage inAppMessage) {
        this.pendingInAppMessage = inAppMessage;
    }

    public synchronized InAppMessage takePendingInAppMessage() {
        // Returns the waiting message and clears it, so a second call returns null until a new
        // message is set.
        InAppMessage message = pendingInAppMessage;
        pendingInAppMessage = null;
        return message;
    }

    public synchronized void removeInAppMessage() {
        // Drops a waiting message without handing it out.
        pendingInAppMessage = null;
    }
}
