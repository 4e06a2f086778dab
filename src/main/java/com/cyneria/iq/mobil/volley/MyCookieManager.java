package com.cyneria.iq.mobil.volley;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * Hands every call to an inner CookieManager that accepts all cookies, so the superclass's own
 * store is never used.
 */
public class MyCookieManager extends CookieManager {

	CookieManager cookieManager;

	public MyCookieManager(MyCookieStore mCookieStore) {
		cookieManager = new CookieManager(mCookieStore, CookiePolicy.ACCEPT_ALL);
	}

	@Override
	public Map<String, List<String>> get(URI uri,
			Map<String, List<String>> requestHeaders) throws IOException {

		// Cookies for the service host are read under one fixed service URI
		URI uri1 = uri;
		try {
			if (uri != null && "service.tvplatform.example".equalsIgnoreCase(uri.getHost())) {
				uri1 = new URI("http://service.tvplatform.example");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return cookieManager.get(uri1, requestHeaders);
	}

	@Override
	public CookieStore getCookieStore() {
		return cookieManager.getCookieStore();
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders)
			throws IOException {

		// Cookies from the service host are stored under one fixed service URI
		try {
			// Cookies from the service host are filed under this one URI, and get() reads them
			// back from it; other hosts keep their own URI.
			if (uri != null && "service.tvplatform.example".equalsIgnoreCase(uri.getHost())) {
				uri = new URI("http://service.tvplatform.example");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Headers without a Set-Cookie key are not passed on, so nothing is stored for those
		// responses.
		if (responseHeaders.containsKey("Set-Cookie")) {
			cookieManager.put(uri, responseHeaders);
		}
	}

	/**
	 * The policy goes to the inner manager because that is the one holding the cookies.
	 */
	@Override
	public void setCookiePolicy(CookiePolicy cookiePolicy) {
		cookieManager.setCookiePolicy(cookiePolicy);
	}

}
