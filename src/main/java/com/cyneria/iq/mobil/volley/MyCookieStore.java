/*
 * An in-memory java.net.CookieStore kept as one map from lower-cased host to that host's cookie
 * list. add files a cookie under the request host, or under the cookie's domain when the URI has
 * none. get scans every list and returns matches by host key or by domain rule. Reads through get
 * and getCookies also prune expired cookies in place, and every public method is synchronized on
 * the store and returns a new list.
 */
package com.cyneria.iq.mobil.volley;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies of this run in memory, grouped by host. A cookie replaces an earlier one of
 * the same name, domain and path; expired cookies are dropped when read.
 */
public class MyCookieStore implements CookieStore {

    /**
     * LinkedHashMap keeps hosts in the order they were first added, so get, getCookies and getURIs
     * list them in that order.
     */
    private final Map<String, List<HttpCookie>> cookiesByHost = new LinkedHashMap<>();

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        String host = hostOf(uri, cookie);
        List<HttpCookie> cookies = cookiesByHost.get(host);
        if (cookies == null) {
            cookies = new ArrayList<>();
            cookiesByHost.put(host, cookies);
        }
        // HttpCookie equality compares name, domain and path, so this drops the stored match
        // first. An already expired cookie, such as one with max-age 0, is then not re-added, so
        // it works as a delete.
        cookies.remove(cookie);
        if (!cookie.hasExpired()) {
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        // A cookie qualifies when its list's host equals the request host ignoring case, or when
        // its domain matches the host by HttpCookie.domainMatches. A URI without a host yields an
        // empty list, but expired cookies are still pruned.
        for (Map.Entry<String, List<HttpCookie>> entry : cookiesByHost.entrySet()) {
            Iterator<HttpCookie> it = entry.getValue().iterator();
            while (it.hasNext()) {
                HttpCookie cookie = it.next();
                if (cookie.hasExpired()) {
                    it.remove();
                } else if (host != null && (host.equalsIgnoreCase(entry.getKey())
                        || (cookie.getDomain() != null && HttpCookie.domainMatches(cookie.getDomain(), host)))) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (List<HttpCookie> cookies : cookiesByHost.values()) {
            Iterator<HttpCookie> it = cookies.iterator();
            while (it.hasNext()) {
                HttpCookie cookie = it.next();
                if (cookie.hasExpired()) {
                    it.remove();
                } else {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookiesByHost.keySet()) {
            try {
                // Each host becomes an http URI with no path, whatever scheme its cookies came
                // with.
                result.add(new URI("http", host, null, null));
            } catch (java.net.URISyntaxException e) {
                // A host that is no valid URI part is left out.
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        List<HttpCookie> cookies = cookiesByHost.get(hostOf(uri, cookie));
        return cookies != null && cookies.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        boolean hadAny = !cookiesByHost.isEmpty();
        cookiesByHost.clear();
        return hadAny;
    }

    /**
     * Keys are lower-cased so mixed-case hosts share one list. With no URI host the cookie's
     * domain is used, and with neither the key falls back to an empty string.
     */
    private static String hostOf(URI uri, HttpCookie cookie) {
        if (uri != null && uri.getHost() != null) {
            return uri.getHost().toLowerCase();
        }
        String domain = cookie.getDomain();
        return domain != null ? domain.toLowerCase() : "";
    }
}
