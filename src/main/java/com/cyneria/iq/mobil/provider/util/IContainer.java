/*
 * Factory contract that turns a list of HTTP cookies into an ICookieIterator.
 */
package com.cyneria.iq.mobil.provider.util;

import java.net.HttpCookie;
import java.util.List;

public interface IContainer {

    ICookieIterator createCookieIterator(List<HttpCookie> cookieList);
}
