/*
 * Static helpers for permission and manifest checks, system setting queries, and resource lookups.
 * The lookups turn names from a push payload into drawable ids or sound URIs, falling back to
 * defaults when a name does not resolve. The class also builds the notification channel ids, each
 * prefixed with the app's package name.
 */
package com.obsalio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public final class ObsalioUtils {

    // Private constructor to prevent instantiation
    private ObsalioUtils() {
    }


    public static boolean doesHaveVibratePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true if either fine or coarse location is granted.
     */
    public static boolean doesHaveLocationPermission(Context context) {
        final int fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        final int coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        return fine == PackageManager.PERMISSION_GRANTED || coarse == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean doesHaveBackgroundLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks what the manifest requests, not what the user has granted;
     * doesHaveBackgroundLocationPermission covers the granted state.
     */
    public static boolean hasBackgroundPermissionInManifest(Context context) {
        String[] requestedPermissions = null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions != null && requestedPermissions.length != 0) {
            for (String permission : requestedPermissions) {
                if (permission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true when a broadcast receiver in this app handles the web content action.
     */
    public static boolean doesHaveWebContentReceiver(Context context) {
        Intent intent = new Intent("com.obsalio.web.content.SHOW");
        intent.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        int flags = PackageManager.GET_INTENT_FILTERS;

        List<ResolveInfo> receivers =
                pm.queryBroadcastReceivers(intent, flags);
        return receivers != null && !receivers.isEmpty();
    }

    /**
     * Tests whether the location library is on the classpath by loading a class by name, without
     * calling into it.
     */
    public static boolean isGooglePlayLocationLibraryAvailable() {
        try {
            Class.forName("com.google.android.gms.location.LocationServices");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * From KitKat on, any mode other than LOCATION_MODE_OFF counts as on; earlier versions count
     * as on when any provider is allowed. A failed read counts as off.
     */
    public static boolean isLocationSettingOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);
            } catch (Exception e) {
                return false;
            }
        }
    }


    /**
     * For example, a name with no matching drawable makes getDrawableResId return 0, and the app
     * icon is used instead.
     */
    public static int getSmallIconId(Context context, String smallIconName) {
        int smallIconId;
        if (TextUtils.isEmpty(smallIconName)) {
            smallIconId = context.getApplicationInfo().icon;
        } else {
            int tempSmallIconId = getDrawableResId(context, smallIconName);
            smallIconId = tempSmallIconId != 0 ? tempSmallIconId : context.getApplicationInfo().icon;
        }

        return smallIconId;
    }

    /**
     * Empty or unresolved names fall back to the library's transparent action icon, so a button
     * never gets id 0.
     */
    public static int getActionIconId(Context context, String actionIconName) {
        int actionIconId;

        if (TextUtils.isEmpty(actionIconName)) {
            actionIconId = R.drawable.obsalio_ic_action_transparent;
        } else {
            int tempActionIconId = getDrawableResId(context, actionIconName);
            actionIconId = tempActionIconId != 0 ? tempActionIconId : R.drawable.obsalio_ic_action_transparent;
        }

        return actionIconId;
    }

    public static int getDrawableResId(Context context, @NonNull String drawable) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable with this name exists in the app package, and
        // both icon helpers rely on that 0.
        return context.getResources().getIdentifier(drawable, "drawable", packageName);
    }

    public static CharSequence getApplicationTitle(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(context.getApplicationInfo());
    }

    @Nullable
    public static Uri getSoundUri(Context context, @NonNull String soundFileName) {
        Uri soundUri = null;
        String packageName = context.getPackageName();
        Resources resources = context.getResources();

        int soundResId = resources.getIdentifier(soundFileName, "raw", packageName);
        if (soundResId != 0) {
            soundUri = Uri.parse("android.resource://" + packageName + "/raw/" + soundFileName);
        }

        return soundUri;
    }


    @Nullable
    public static Intent getLauncherActivityIntent(Context context) {
        // The launcher intent is rebuilt as an explicit intent for a class loaded in this process;
        // if that class cannot be loaded, the method returns null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            String componentName = intent.getComponent().getClassName();
            try {
                Class<?> cls = Class.forName(componentName);

                intent = new Intent(context, cls);
            } catch (ClassNotFoundException ignore) {
                return null;
            }
        }

        return intent;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Returns false only when the package manager reports the package as not found.
     */
    public static boolean isApplicationInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignore) {
            return false;
        }
    }

    public static boolean isVersionOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * The package name prefix keeps this app's channel ids apart from other apps'; the helpers
     * below add a suffix to the same prefix.
     */
    public static String getChannelId(Context context) {
        return context.getPackageName() + ".default";
    }

    public static String getSilentChannelId(Context context) {
        return context.getPackageName() + ".sdxsilent";
    }

    public static String getOnlyVibrateChannelId(Context context) {
        return context.getPackageName() + ".vibrate";
    }

    /**
     * channelName already carries the "s_" or "sv_" prefix from the notification helper, giving
     * ids such as "<package>.s_chime".
     */
    public static String getSoundChannelId(Context context, String channelName) {
        return context.getPackageName() + "." + channelName;
    }

    public static String getChannelName() {
        return "default";
    }
}
