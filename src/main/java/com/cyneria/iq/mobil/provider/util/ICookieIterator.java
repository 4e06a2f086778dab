/*
 * Contract for stepping through HTTP cookies: hasNextCookie reports whether any remain, and three
 * next methods return Objects.
 */
package com.cyneria.iq.mobil.provider.util;

import java.net.HttpCookie;
import java.util.List;

public interface ICookieIterator {

    CookiesIterator createIterator(List<HttpCookie> cookies);

    boolean hasNextCookie();

    Object nextCookieInit();

    Object nextCookieUINF();

    Object nextCookieOther();

}
