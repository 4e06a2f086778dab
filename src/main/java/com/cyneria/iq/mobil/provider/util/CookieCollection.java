/*
 * Builds a cookie iterator over a given cookie list by handing the list to a new CookiesIterator.
 */
package com.cyneria.iq.mobil.provider.util;

import java.net.HttpCookie;
import java.util.List;

@SuppressWarnings("unchecked")
public class CookieCollection implements IContainer {

    @Override
    public ICookieIterator createCookieIterator(List<HttpCookie> cookies) {
        return new CookiesIterator().createIterator(cookies);
    }
}
