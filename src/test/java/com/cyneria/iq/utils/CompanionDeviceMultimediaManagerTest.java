/*
 * A Robolectric test of sending the playing title to a paired TV box. Before the test, the local
 * backend is started, the TV flag is cleared, and the box is reset and paired with the helpers of
 * SetTopBoxListPreferencesNewTest. The test fills the multimedia data the way the VOD player's
 * presenter does and prepares the manager, then calls send2Tv. It waits up to five seconds for the
 * TV flag and then reads what the box was told to play.
 */
package com.cyneria.iq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.SetTopBoxListPreferencesNewTest;
import com.cyneria.iq.models.CompanionMultimediaData;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Send to TV from the player: the title playing reaches the paired box, at the position reached. */
@RunWith(RobolectricTestRunner.class)
public class CompanionDeviceMultimediaManagerTest {

    private AppHarness harness;

    @Before
    public void pairWithTheBox() throws Exception {
        harness = AppHarness.start();
        // Cleared first, so the wait below ends on this send and the last assertion cannot pass on
        // a value left from before.
        GlobalState.getInstance().setPlayerOnTv(false);
        // The box is reset before pairing, so the play fields read at the end come only from this
        // send.
        SetTopBoxListPreferencesNewTest.resetBox();
        SetTopBoxListPreferencesNewTest.pairWithTheBox(SetTopBoxListPreferencesNewTest.open());
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void sendingThePlayingTitleToTheTvPlaysItOnTheBox() throws Exception {
        // A plain FragmentActivity, created and set up, serves as the player the data refers to.
        FragmentActivity player = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the VOD player's presenter builds it (createCompanionDeviceManager).
        CompanionMultimediaData data = new CompanionMultimediaData();
        data.setPlayerActivity(player);
        // The handler runs on the main looper, so its messages are handled while the loop below
        // pumps.
        data.setMessegeHandler(new Handler(Looper.getMainLooper()));
        data.setAssetId("m-1001-hd");
        data.setProductId("m-1001");
        // Sent as the number 754 and expected back on the box as the text "754".
        data.setSeekOffset(754);
        data.setUsageSpecId("US-1");
        data.setContentName("Son Köprü");
        CompanionDeviceMultimediaManager manager = new CompanionDeviceMultimediaManager();
        manager.setCompanionMediaData(data);
        // The receiver and the progress dialog are set up before send2Tv, as the presenter does.
        manager.initReceiver();
        manager.setProgressDialog(new ProgressDialog(player));

        manager.send2Tv();

        Map<String, String> box = SetTopBoxListPreferencesNewTest.box();
        // A wall-clock deadline of 5000 ms, pumping 50 at a time until the TV flag turns true.
        long end = System.currentTimeMillis() + 5000;
        while (!GlobalState.getInstance().isPlayerOnTv() && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
        // The box is read again after the wait, so its values include this send.
        box = SetTopBoxListPreferencesNewTest.box();
        assertEquals("m-1001", box.get("play_content_id"));
        assertEquals("m-1001-hd", box.get("play_asset_id"));
        assertEquals("754", box.get("play_offset"));
        assertEquals("US-1", box.get("play_usage_spec_id"));
        // The loop also ends on timeout, so this assertion fails if the flag never turned true.
        assertTrue(GlobalState.getInstance().isPlayerOnTv());
    }
}
