/*
 * Checks the signed-in user's list of secure devices, opened through
 * AddSecureDeviceActivity.showDevices, against device records already held in the test backend.
 * Each test clears the cached device services and signs in through a helper of another test class.
 * It then shows the list over an activity and waits until the RecyclerView has rows. Renaming and
 * deleting are driven through a row's detail view and checked against the backend store or against
 * the rows that remain.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivityTest;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiClient;

/** The user's secure devices as the stand-in keeps them: listed, and a verified one renamed. */
@RunWith(RobolectricTestRunner.class)
public class DevicesFragmentTest {

    private static final String USER = "ayse@example.com";

    private AppHarness harness;

    @Before
    public void signIn() throws Exception {
        harness = AppHarness.start();
        // The device calls are made once per process on the Retrofit of that moment.
        Field services = ApiClient.class.getDeclaredField("secureDeviceServices");
        services.setAccessible(true);
        // Same reflective reset as the registration tests: the cached field on the singleton is
        // set to null before any device call.
        services.set(ApiClient.getInstance(), null);
        // Reuses the sign-in helper of DownloadsListActivityTest with this user's credentials.
        DownloadsListActivityTest.signIn(harness, USER, "ayse1234");
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The list the completed-registration dialog's devices button opens. */
    private AddSecureDeviceActivity showDevices() throws Exception {
        return showDevices(AppHarness.launch(AddSecureDeviceActivity.class, new Intent(AppHarness.app(), AddSecureDeviceActivity.class)));
    }

    /**
     * Generic so the list can be shown over any FragmentActivity; the same activity is returned so
     * calls can be chained.
     */
    private <T extends FragmentActivity> T showDevices(T screen) throws Exception {
        AddSecureDeviceActivity.showDevices(screen);
        // Polls every 50 ms for up to 5 seconds until the RecyclerView exists and has at least one
        // row; the view is looked up again on each pass because it can be null early on.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; AppHarness.pump(50)) {
            RecyclerView rows = screen.findViewById(R.id.devices_rv);
            if (rows != null && rows.getAdapter().getItemCount() > 0) break;
        }
        // A further 100 ms after the first rows appear, before the caller lays out the screen and
        // reads it.
        AppHarness.pump(100);
        return screen;
    }

    @Test
    public void theUsersDevicesAreListed() throws Exception {
        // The checks look for bracketed entries in the harness's text dump, so each name must
        // match a whole shown text rather than a fragment of one.
        String texts = AppHarness.visibleTexts(AppHarness.layOut(showDevices()));

        assertTrue(texts, texts.contains("[Salon tableti]"));
        // A device without a name is shown by its maker and model.
        assertTrue(texts, texts.contains("[Xiaomi M2101K6G]"));
    }

    @Test
    public void aVerifiedDeviceIsRenamedButNotToAnEmptyName() throws Exception {
        AddSecureDeviceActivity screen = showDevices();
        // Laying out first gives the RecyclerView child views, which getChildAt(0) needs.
        AppHarness.layOut(screen);
        ((RecyclerView) screen.findViewById(R.id.devices_rv)).getChildAt(0).performClick();
        AppHarness.pump(200);
        SecureDeviceFragment detail = null;
        // Keeps the last SecureDeviceFragment the fragment manager lists, which is the detail view
        // opened by the row tap.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecureDeviceFragment) detail = (SecureDeviceFragment) fragment;
        }

        detail.deviceNameEditText.setText("");
        // An empty name must leave the update button unclickable, so no rename can be sent.
        assertFalse(detail.updateButton.isClickable());
        detail.deviceNameEditText.setText("Salon TV'si");
        detail.updateButton.performClick();
        // Polls the backend store every 50 ms for up to 5 seconds, since the rename can reach the
        // store after performClick returns.
        for (long end = System.currentTimeMillis() + 5000; !renamed("Salon TV'si") && System.currentTimeMillis() < end; ) {
            AppHarness.pump(50);
        }

        assertTrue(renamed("Salon TV'si"));
    }

    @Test
    public void aDeletedDeviceLeavesTheList() throws Exception {
        // Shown over another screen, as the registration dialog does once its own screen is gone.
        FragmentActivity screen = showDevices(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        AppHarness.layOut(screen);
        ((RecyclerView) screen.findViewById(R.id.devices_rv)).getChildAt(0).performClick();
        AppHarness.pump(200);
        screen.findViewById(R.id.delete_device).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView rows = null;
        // Waits until exactly one row remains; rows keeps the last lookup, so the assertion below
        // reports the final count even after a timeout.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; AppHarness.pump(50)) {
            rows = screen.findViewById(R.id.devices_rv);
            if (rows != null && rows.getAdapter().getItemCount() == 1) break;
        }

        assertEquals(1, rows.getAdapter().getItemCount());
        String texts = AppHarness.visibleTexts(AppHarness.layOut(screen));
        assertFalse(texts, texts.contains("[Salon tableti]"));
        assertTrue(texts, texts.contains("[Xiaomi M2101K6G]"));
    }

    private boolean renamed(String name) {
        for (JsonObject device : harness.backend.store().devices(USER)) {
            // The device is found by its fixed id in the store, not by its position in the list;
            // the result is false if that id is missing or its name is JSON null.
            if ("UD-10000001".equals(device.get("userDeviceId").getAsString())) {
                return !device.get("deviceName").isJsonNull() && name.equals(device.get("deviceName").getAsString());
            }
        }
        return false;
    }
}
