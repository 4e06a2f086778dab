/*
 * Helpers that copy HTTP cookies into the Android WebView cookie store and that clear both the
 * WebView store and the default java.net cookie store.
 */
package com.cyneria.iq.mobil.provider.util;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.util.List;

import okhttp3.HttpUrl;

public final class CookieHelper {

    /**
     * Stores each cookie under its own domain rather than the request URL, using the cookie's
     * toString form as the value.
     */
    public static void initializeWebViewCookie(HttpUrl url, List<HttpCookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        String urlString = url.toString();

        if (!cookies.isEmpty()) {
            for (HttpCookie cookie : cookies) {
                String cookieString = cookie.toString();
                // A leading dot is removed first, so a domain ".a.b" is stored as "a.b".
                boolean isDotExist = cookie.getDomain().startsWith(".");
                String domain = cookie.getDomain();
                if(isDotExist)
                    domain = domain.substring(1);
                cookieManager.setCookie(domain, cookieString);
            }
            // flush exists only from Lollipop on; on older versions the cookies are left for the
            // manager to persist itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        }
    }

    /**
     * On API 22 and above, removeAllCookies and flush are used. Below that, the older
     * removeAllCookie is used, followed by flush on Lollipop or by CookieSyncManager sync only
     * when the caller says an activity is ready.
     */
    public static void clearDefaultCookies(boolean currentActivitySeemsOk) {
        // clear cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else if (currentActivitySeemsOk) {
                CookieSyncManager.getInstance().sync();
            }
        }

        // clear the default java.net cookie store
        CookieHandler originalCookieHandler = java.net.CookieManager.getDefault();
        // The default handler is cleared only when it is a java.net.CookieManager; any other
        // handler type, or none, is left untouched.
        if (originalCookieHandler instanceof java.net.CookieManager) {
            ((java.net.CookieManager) originalCookieHandler).getCookieStore().removeAll();
        }
    }

}
