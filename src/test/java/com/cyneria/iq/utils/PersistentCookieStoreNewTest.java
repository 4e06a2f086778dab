/*
 * Robolectric tests of PersistentCookieStoreNew that check three things. A cookie added through
 * one store is returned by a later store on the same application context, and remove deletes it
 * from persisted storage too. A cookie string left under the "dtiqprefscookie" key of the
 * "dtiqprefsv2" preferences is moved into the store when it is constructed, and that key is
 * emptied. A legacy cookie without a Domain attribute is dropped without making the constructor
 * throw.
 */
package com.cyneria.iq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentCookieStoreNewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionCookieSurvivesANewStoreAndRemoveForgetsIt() {
        HttpCookie cookie = new HttpCookie("ASP.NET_SessionId", "abc123");
        cookie.setDomain(".tv.example");
        // A positive Max-Age keeps the cookie unexpired when it is read back.
        cookie.setMaxAge(3600);
        // This store is dropped at once, so the cookie can reach the next store only through what
        // it persisted.
        new PersistentCookieStoreNew(context).add(URI.create("https://tv.example"), cookie);

        PersistentCookieStoreNew reopened = new PersistentCookieStoreNew(context);
        // URI.create parses "tv.example" as a path with no scheme or host; the test expects the
        // store to match it anyway.
        List<HttpCookie> cookies = reopened.get(URI.create("tv.example"));
        assertEquals(1, cookies.size());
        assertEquals("abc123", cookies.get(0).getValue());

        reopened.remove(URI.create("tv.example"), cookies.get(0));
        // A third store sees nothing, so remove wrote its deletion through to storage.
        assertTrue(new PersistentCookieStoreNew(context).getCookies().isEmpty());
    }

    @Test
    public void cookieUnderTheOldKeyIsMovedIntoTheList() {
        // commit writes synchronously, so the constructor below already sees the legacy entry.
        context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE).edit()
                .putString("dtiqprefscookie", "token=old; Domain=tv.example; Max-Age=3600").commit();

        PersistentCookieStoreNew store = new PersistentCookieStoreNew(context);

        assertEquals("old", store.get(URI.create("tv.example")).get(0).getValue());
        // The "" default makes a removed key and an emptied one both pass.
        assertTrue(context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE)
                .getString("dtiqprefscookie", "").isEmpty());
    }

    @Test
    public void aCookieUnderTheOldKeyWithoutDomainIsSkippedAndTheStoreStillOpens() {
        // The login cookie as the service sets it: no Domain attribute.
        context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE).edit()
                .putString("dtiqprefscookie", "IQAUTH=old; Path=/; HttpOnly").commit();

        // The constructor must not throw on a header without Domain.
        new PersistentCookieStoreNew(context);

        // A fresh store finds nothing, so the skipped cookie was not persisted.
        assertTrue(new PersistentCookieStoreNew(context).getCookies().isEmpty());
    }
}
