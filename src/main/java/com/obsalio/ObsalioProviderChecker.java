/*
 * Decides whether to use Google Play Services or Huawei Mobile Services, and caches the outcome in
 * a static field shared by the whole process.
 */
package com.obsalio;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

public class ObsalioProviderChecker {

    /**
     * Cached result: 0 means not checked yet, -1 means HMS is preferred and 1 means Google is
     * preferred. Once the value is non-zero it is never checked again.
     */
    public static int status = 0;


    public static boolean isGoogleApiAvailable(Context context) {
        // Below Oreo, Google is assumed without any check and the cache is left untouched.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return !isHuaweiAvailable(context);
    }

    public static final boolean isHuaweiAvailable(Context context) {
        try {
            if (ObsalioProviderChecker.status == 0) {
                int hmsAvailability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);

                // Google Play Services is only checked when HMS is available
                ObsalioProviderChecker.status = (hmsAvailability == ConnectionResult.SUCCESS
                        && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) ? -1 : 1;
            }
        } catch (Exception e) {
            // Any exception during the check caches 1, so Google is chosen.
            ObsalioProviderChecker.status = 1;
        }
        return ObsalioProviderChecker.status == -1;
    }


}
