/*
 * Robolectric test that signs in, then calls RecordedMultiProductDetailFragment.getVodUrl for
 * m-1002 with the login activity as context. It checks that the started intent targets
 * PlayerNative with the backend's stream URL. Then it launches the player and pumps until the
 * shadow VideoView has a path, which must be that same URL.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.VideoView;

import com.cyneria.iq.fragments.RecordedMultiProductDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The old native player as the recorded title's detail starts it, playing the stand-in's stream. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNativeTest {
    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void theDetailStartsItWithTheTitlesStreamAndTheVideoViewPlaysIt() throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));

        // getVodUrl starts the player from the given activity, so the next intent is read from
        // login.
        RecordedMultiProductDetailFragment.getVodUrl(login, null, "m-1002", "m-1002-hd", "HD", "7", "Yaz Tatili", null);
        Intent next = AppHarness.nextStarted(login, 8000);
        assertEquals(PlayerNative.class.getName(), next.getComponent().getClassName());
        String stream = harness.backend.url() + "/streams/m-1002.m3u8";
        // The stream URL is built from the backend's own address, so the extra must point back at
        // it.
        assertEquals(stream, next.getStringExtra("com.cyneria.iq.videostreamurl"));

        Activity player = AppHarness.follow(next);
        // Laying the player out first lets the VideoView be found and given its path.
        AppHarness.layOut(player);
        VideoView video = player.findViewById(R.id.videoView);
        // Polls up to 8 s because the path is set asynchronously after the activity starts.
        long end = System.currentTimeMillis() + 8000;
        while (Shadows.shadowOf(video).getVideoPath() == null && System.currentTimeMillis() < end) AppHarness.pump(100);
        assertEquals(stream, Shadows.shadowOf(video).getVideoPath());
    }
}
