package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My lists: the bottom bar's list page. */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
        Helper.removePrefString(AppHarness.app(), "dtislogin");
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() throws Exception {
        Activity home = AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        AppHarness.pump(1500);
        home.findViewById(R.id.navigation_list).performClick();
        AppHarness.pump(1500);

        String texts = AppHarness.visibleTexts(AppHarness.layOut(home));
        assertTrue(texts, texts.contains("[" + home.getString(R.string.msg_not_access_my_list) + "]"));

        home.findViewById(R.id.b_login).performClick();
        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity",
                AppHarness.nextStarted(home, 2000).getComponent().getClassName());
    }
}
