/*
 * Before each test, a box is reset and paired through the set-top box preferences screen, then the
 * remote fragment is added to a bare host whose controller is kept for recreation. press() clicks
 * a button, waits until the box's key count changes, and returns the last key the box received.
 * The channel list tests open the all-channels dialog, choose the third entry and wait until the
 * box reports channel 3. The last test resets the box and checks that, unpaired, no channel dialog
 * opens.
 */
package com.cyneria.iq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.SetTopBoxListPreferencesNewTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The remote, paired with the device stand-in's box: its buttons reach the box as keys, and the channel list zaps. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControllerFragmentTest {

    private AppHarness harness;
    /**
     * Kept so a test can recreate the host, after which host points at the new activity.
     */
    private ActivityController<FragmentActivity> hostController;
    private FragmentActivity host;
    private RemoteControllerFragment remote;

    @Before
    public void pairAndOpenTheRemote() throws Exception {
        harness = AppHarness.start();
        SetTopBoxListPreferencesNewTest.resetBox();
        SetTopBoxListPreferencesNewTest.pairWithTheBox(SetTopBoxListPreferencesNewTest.open());
        hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = hostController.get();
        remote = new RemoteControllerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, remote, "remote").commitNow();
        AppHarness.pump(100);
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    private String press(int button) throws Exception {
        // The count is read before the click, so the wait below ends only on a new key and not on
        // one left by an earlier press.
        String before = SetTopBoxListPreferencesNewTest.box().get("key_count");
        remote.getView().findViewById(button).performClick();
        long end = System.currentTimeMillis() + 3000;
        // Waits at most 3 seconds. On timeout, the previous key is returned and the caller's
        // assertion fails.
        while (System.currentTimeMillis() < end && before.equals(SetTopBoxListPreferencesNewTest.box().get("key_count"))) {
            AppHarness.pump(20);
        }
        return SetTopBoxListPreferencesNewTest.box().get("last_key");
    }

    @Test
    public void pressingOkReachesTheBoxAsTheOkKey() throws Exception {
        assertEquals("OK", press(R.id.btnRemoteControllerOK));
        assertEquals("Click", SetTopBoxListPreferencesNewTest.box().get("last_press"));
    }

    @Test
    public void eachButtonSendsItsOwnKey() throws Exception {
        // The presses run one after another, each waiting for its own count change, so each result
        // belongs to its button.
        assertEquals("ProgramUp", press(R.id.btnChannelUp));
        assertEquals("ProgramDown", press(R.id.btnChannelDown));
        assertEquals("VolumeUp", press(R.id.btnVolumeUp));
        assertEquals("Mute", press(R.id.btnRemoteControllerMute));
        assertEquals("Five", press(R.id.btnRemoteControllerKeyFive));
        assertEquals("Guide", press(R.id.btnGuide));
    }

    @Test
    public void choosingAChannelInTheListZapsTheBoxToIt() throws Exception {
        remote.getView().findViewById(R.id.btnAllChannels).performClick();
        AppHarness.pump(100);
        chooseTheThirdChannel();
    }

    @Test
    public void theChannelListOpenWhileTheScreenTurnsStillZapsTheBox() throws Exception {
        remote.getView().findViewById(R.id.btnAllChannels).performClick();
        AppHarness.pump(100);
        // The dialog is open when the host is recreated, and chooseTheThirdChannel looks it up on
        // the new host. The restored dialog must still reach the box.
        host = hostController.recreate().get();
        AppHarness.pump(100);
        chooseTheThirdChannel();
    }

    private void chooseTheThirdChannel() throws Exception {
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("RemoteControllerAllChannels");
        assertNotNull(dialog);
        ListView channels = dialog.getDialog().findViewById(R.id.lstViewRemoteControllerAllChannels);
        long end = System.currentTimeMillis() + 5000;
        // Waits until the list holds at least three channels, so that index 2 exists.
        while ((channels.getAdapter() == null || channels.getAdapter().getCount() < 3) && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
        // Index 2 is the third row, which must set the box's channel to "3".
        channels.performItemClick(channels.getAdapter().getView(2, null, channels), 2, channels.getAdapter().getItemId(2));
        end = System.currentTimeMillis() + 3000;
        while (!"3".equals(SetTopBoxListPreferencesNewTest.box().get("channel")) && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
        assertEquals("3", SetTopBoxListPreferencesNewTest.box().get("channel"));
    }

    @Test
    public void withNoBoxPairedTheKeysDoNothing() throws Exception {
        // Resetting unpairs the box, and the fragment created after the reset finds no pairing.
        SetTopBoxListPreferencesNewTest.resetBox();
        RemoteControllerFragment unpaired = new RemoteControllerFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, unpaired, "unpaired").commitNow();
        AppHarness.pump(100);

        unpaired.getView().findViewById(R.id.btnRemoteControllerKeyFive).performClick();
        unpaired.getView().findViewById(R.id.btnAllChannels).performClick();
        AppHarness.pump(100);

        // No channel dialog may be added while no box is paired.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("RemoteControllerAllChannels"));
    }
}
