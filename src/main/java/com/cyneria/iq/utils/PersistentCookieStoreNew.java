/*
 * Keeps HTTP cookies in an in-memory java.net store and mirrors them as a JSON list under one key
 * of the dtiqprefsv2 preferences, so they outlive the process. The constructor first migrates a
 * legacy single-cookie key into that list, then loads each unexpired cookie that has a domain back
 * into memory. add, remove and removeAll update both copies; reads are answered from memory only.
 */
package com.cyneria.iq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyneria.iq.mobil.provider.util.CookieCollection;
import com.cyneria.iq.mobil.provider.util.ICookieIterator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class PersistentCookieStoreNew implements CookieStore {

    private CookieStore mStore;
    private Context mContext;

    private static final String PREF_SESSION_COOKIE = "session_cookie_new";
    private static final String PREF_DEFAULT_STRING = "";
    private static final String TAG = "PERSISTENT-COOKIE-STORE";
    private static final int EMPTY_SIZE = 0;

    public PersistentCookieStoreNew(Context ctx) {
        this.mContext = ctx.getApplicationContext();

        mStore = new CookieManager().getCookieStore();
        // Migration runs before the JSON is read so a migrated cookie is loaded in the same pass.
        moveOldCookie();

        if (getJsonSessionCookieString().equals(PREF_DEFAULT_STRING)) {
            return;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<HttpCookie>>(){}.getType();

        List<HttpCookie> httpCookies = (List<HttpCookie>) gson.fromJson(getJsonSessionCookieString(), listType);

        // A leading dot is dropped before building the URI key, so ".x.y" is stored under "x.y";
        // expired or domainless cookies are skipped here but stay in the saved JSON.
        for (HttpCookie cookie : httpCookies) {
            if (!cookie.hasExpired() && cookie.getDomain() != null) {
                URI uri;
                if (cookie.getDomain().startsWith(".")) {
                    uri = URI.create(cookie.getDomain().substring(1));
                }
                else {
                    uri =  URI.create(cookie.getDomain());
                }
                mStore.add(uri, cookie);
            }
        }
    }

    /**
     * The uri argument is ignored; the cookie is keyed by its own domain with any leading dot
     * removed, and that domain must be non-null. An equal cookie already in memory is removed,
     * with its saved copy, before the new one is appended to the JSON and added to memory.
     */
    @Override
    public void add(URI uri, HttpCookie httpCookie) {
        String domain = httpCookie.getDomain();
        if (domain.startsWith(".")) {
            domain = httpCookie.getDomain().substring(1);
        }
        httpCookie.setDomain(domain);
        remove(URI.create(domain), httpCookie);
        saveSessionCookie(httpCookie);
        mStore.add(URI.create(domain), httpCookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    /**
     * The saved copy is deleted only when the in-memory store held the cookie; that match uses
     * HttpCookie equality on name, domain and path.
     */
    @Override
    public boolean remove(URI uri, HttpCookie httpCookie) {
        boolean res = mStore.remove(uri, httpCookie);
        if (res) {
            deleteCookieFromSharedPreferences(httpCookie);
        }
        return res;
    }

    /**
     * Clears the whole dtiqprefsv2 file, not just the cookie key, so other values kept there,
     * including NotificationScheduler's reminders, are erased too.
     */
    @Override
    public boolean removeAll() {
        deleteSharedPreferences();
        return mStore.removeAll();
    }

    private String getJsonSessionCookieString() {
        return getSharedPreferences().getString(PREF_SESSION_COOKIE, PREF_DEFAULT_STRING);
    }

    /**
     * Appends without checking for duplicates. An unset key yields the empty default, which Gson
     * parses to null, hence the fresh list.
     */
    public void saveSessionCookie(HttpCookie sessionCookie) {
        Gson gson = new Gson();

        Type listType = new TypeToken<ArrayList<HttpCookie>>() {}.getType();

        List<HttpCookie> httpCookies = (List<HttpCookie>)
                gson.fromJson(getJsonSessionCookieString(), listType);

        if (httpCookies == null) {
            httpCookies = new ArrayList<>();
        }
        httpCookies.add(sessionCookie);

        String jsonSessionCookies = gson.toJson(httpCookies, listType);

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PREF_SESSION_COOKIE, jsonSessionCookies);
        editor.apply();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
    }

    private void deleteSharedPreferences() {
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * Drops the first saved cookie with the same domain and name, ignoring path; breaking right
     * after remove keeps the for-each loop from throwing ConcurrentModificationException.
     */
    private void deleteCookieFromSharedPreferences(HttpCookie httpCookie) {
        Gson gson = new Gson();

        Type listType = new TypeToken<ArrayList<HttpCookie>>() {}.getType();

        List<HttpCookie> httpCookies = (List<HttpCookie>)
                gson.fromJson(getJsonSessionCookieString(), listType);

        if (httpCookies == null) {
            return;
        }

        for (HttpCookie cookie : httpCookies) {
            if (httpCookie.getDomain().equals(cookie.getDomain()) && cookie.getName().equals(httpCookie.getName())) {
                httpCookies.remove(cookie);
                break;
            }
        }

        String jsonSessionCookies = gson.toJson(httpCookies, listType);

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PREF_SESSION_COOKIE, jsonSessionCookies);
        editor.apply();
    }

    /**
     * Moves a cookie header saved under the legacy key into the JSON list. The key is removed
     * before parsing, so the move is tried once; only the header's first cookie is kept, and only
     * when it has a domain, with any leading dot left in place.
     */
    private void moveOldCookie() {
        String OLD_PREF_SESSION_COOKIE = "dtiqprefscookie";
        String cookie = getSharedPreferences().getString(OLD_PREF_SESSION_COOKIE, "");
        if (cookie == null || cookie.equals("")) {
            return;
        }
        getSharedPreferences().edit().remove(OLD_PREF_SESSION_COOKIE).apply();
        List<HttpCookie> cookieList = HttpCookie.parse(cookie);
        HttpCookie sessionCookie = cookieList.get(0);
        if (sessionCookie.getDomain() != null) {
            saveSessionCookie(sessionCookie);
        }
    }

    /**
     * Collects non-null cookies from one iterator in three passes: nextCookieUINF, then
     * nextCookieInit only when the first pass found none, then nextCookieOther.
     */
    private List<HttpCookie> getCookies(List<HttpCookie> cookies) {
        List<HttpCookie> finalCookies = new ArrayList<>();
        CookieCollection cookieCollection = new CookieCollection();
        ICookieIterator cookieCollectionIterator = cookieCollection.createCookieIterator(cookies);

        while (cookieCollectionIterator.hasNextCookie()) {
            HttpCookie nextCookie = (HttpCookie) cookieCollectionIterator.nextCookieUINF();
            if (nextCookie != null) {
                finalCookies.add(nextCookie);
            }
        }

        if (finalCookies.size() == 0) {
            while (cookieCollectionIterator.hasNextCookie()) {
                HttpCookie nextCookie = (HttpCookie) cookieCollectionIterator.nextCookieInit();
                if (nextCookie != null) {
                    finalCookies.add(nextCookie);
                }
            }
        }

        while (cookieCollectionIterator.hasNextCookie()) {
            HttpCookie nextCookie = (HttpCookie) cookieCollectionIterator.nextCookieOther();
            if (nextCookie != null) {
                finalCookies.add(nextCookie);
            }
        }

        return finalCookies;
    }
}
