package com.cyneria.iq.utils;

import android.os.Build;

import java.io.File;

/**
 * Looks for the usual signs of a rooted device: a test-keys build, a su binary on the common
 * paths, or an installed superuser app.
 */
public class RootCheck {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    public boolean isDeviceRooted() {
        return hasTestKeys() || hasSuBinary();
    }

    private boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
