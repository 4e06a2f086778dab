/*
 * Walks a cookie list and returns cookies by class: uinf cookies, init cookies without uinf, and
 * all others. The position index is static, so it is shared by every instance. Callers pair each
 * hasNextCookie with one next call, and every next call advances by one whether it matches or not,
 * returning null on a miss.
 */
package com.cyneria.iq.mobil.provider.util;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CookiesIterator implements ICookieIterator {

    private List<HttpCookie> mCookies = new ArrayList<>();
    private static int position;

    private String UINF = "uinf";
    private String INIT = "init";

    @Override
    public boolean hasNextCookie() {

        // Reaching the end, or a null entry, resets the shared position to 0 so the next pass
        // starts from the first cookie.
        if (position >= mCookies.size() ||  mCookies.get(position) == null) {
            position = 0;
            return false;
        }

        return true;
    }

    @Override
    public Object nextCookieUINF() {
        if (TextUtil.contains(mCookies.get(position).getValue(), UINF)) {
            Object currentCookie = mCookies.get(position);
            position += 1;
            return currentCookie;
        }
        else {
            position += 1;
            return null;
        }
    }

    @Override
    public Object nextCookieInit()
    {
        // A value containing both markers counts as uinf here, not init.
        if (!TextUtil.contains(mCookies.get(position).getValue(), UINF)
                && TextUtil.contains(mCookies.get(position).getValue(), INIT))
        {
            Object currentCookie = mCookies.get(position);
            position += 1;
            return currentCookie;
        }
        else {
            position += 1;
            return null;
        }
    }

    @Override
    public Object nextCookieOther()
    {
        if (!TextUtil.contains(mCookies.get(position).getValue(), UINF)
                && !TextUtil.contains(mCookies.get(position).getValue(), INIT))
        {
            Object currentCookie = mCookies.get(position);
            position += 1;
            return currentCookie;
        }
        else {
            position += 1;
            return null;
        }
    }

    @Override
    public CookiesIterator createIterator(List<HttpCookie> cookies) {
        // Only swaps in the list; the position is not reset, so a walk left unfinished continues
        // at the old index on the new list.
        mCookies = cookies;
        return this;
    }
}
