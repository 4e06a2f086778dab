package com.obsalio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NMNetworkUtil {

    private NMNetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
