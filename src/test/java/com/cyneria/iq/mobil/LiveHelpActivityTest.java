/*
 * Checks the live help screen. Opened with an address, it loads that address in its web view with
 * the toolbar hidden. A minimize message sent through the page's JavaScript interface finishes the
 * screen and sets the global minimized flag. A second test checks the address newInstance builds
 * when none is given, both with and without a signed-in user.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyneria.iq.mobil.provider.base.activity.web.DefaultJavaScriptInterface;
import com.cyneria.iq.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Live help: the chat page in a web view without a toolbar; minimising the chat closes it and leaves the bubble. */
@RunWith(RobolectricTestRunner.class)
public class LiveHelpActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // Logs out and clears the minimized flag before each test. The flag can then only be true
        // afterwards if the minimize message set it, and the address test starts without a user.
        Helper.logOutUser(AppHarness.app());
        GlobalState.isMinimizeLiveChat = false;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void theChatOpensTheServicesAddressAndMinimisingItClosesTheScreen() throws Exception {
        String url = harness.backend.url() + "/livehelp";
        // As the account page opens it with the address getLiveHelpUrl answered.
        LiveHelpActivity help = AppHarness.launch(LiveHelpActivity.class, LiveHelpActivity.newInstance(AppHarness.app(), url));
        // The shadow's last loaded URL must equal the given address unchanged.
        assertEquals(url, Shadows.shadowOf(help.webView).getLastLoadedUrl());
        assertEquals(View.GONE, help.toolbar.getVisibility());

        // What the chat page calls through the interface the screen gives it.
        DefaultJavaScriptInterface page = (DefaultJavaScriptInterface) Shadows.shadowOf(help.webView).getJavascriptInterface("AndroidWebInterface");
        page.sendMessage("livechat", "{\"state\":\"minimize\"}");

        assertTrue(help.isFinishing());
        assertTrue(GlobalState.isMinimizeLiveChat);
    }

    @Test
    public void withoutAnAddressTheTestChatIsOpenedWithTheCustomerOnlyWhenSignedIn() throws Exception {
        // With no address and no user, the default test chat address is built, without a sid.
        assertEquals("https://chat.example/onlinetest/chat/default.aspx",
                LiveHelpActivity.newInstance(AppHarness.app(), null).getStringExtra("load_url"));

        // With the login flag and a user id stored, an empty address is treated as none and the id
        // is appended: ?sid=PR100001.
        Helper.putPrefString(AppHarness.app(), "dtislogin", "true");
        Helper.putPrefString(AppHarness.app(), "com.cyneria.iq.userid", "PR100001");
        assertEquals("https://chat.example/onlinetest/chat/default.aspx?sid=PR100001",
                LiveHelpActivity.newInstance(AppHarness.app(), "").getStringExtra("load_url"));
    }
}
