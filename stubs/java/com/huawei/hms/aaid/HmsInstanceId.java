// Stand-in for Huawei Push Kit (com.huawei.hms:push): served only by Huawei's own repository, so push tokens are made and kept locally.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

/**
 * Push token of this app instance. No push server is reached: when HMS Core is on the device, a
 * random token is made once per app id and scope and kept in the app's preferences.
 */
public class HmsInstanceId {

    private static final String PREFS = "com.huawei.hms.aaid.standin";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Blocking call; must not run on the main thread in the callers. Throws when the app id is
     * missing or HMS Core is not available.
     */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("app id is missing");
        }
        int availability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if (availability != ConnectionResult.SUCCESS) {
            throw new ApiException("HMS Core is not available (" + availability + ")");
        }
        String key = appId + "/" + scope;
        synchronized (HmsInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, token).apply();
            }
            return token;
        }
    }
}
