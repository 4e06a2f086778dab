/*
 * Opens the settings screen with the SETTINGS screen type and checks that the About entry's
 * summary holds the version text. It then taps About sixteen times and reads the stored
 * environment after each tap. The environment is kept under the key "state" in the "dtiqprefsv2"
 * preferences.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old settings screen as the sliding menu opens it; its About entry hides the environment switch. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /**
     * Reads the environment the taps write, or null if nothing is stored under "state".
     */
    private static String storedState() {
        return AppHarness.app().getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE).getString("state", null);
    }

    @SuppressWarnings("deprecation")
    @Test
    public void tappingAboutFiveTenAndFifteenTimesSelectsTestBetaAndAlfa() throws Exception {
        Intent intent = new Intent(AppHarness.app(), PreferencesActivity.class);
        intent.putExtra("com.cyneria.iq.extra_screen_type", "SETTINGS");
        PreferencesActivity settings = AppHarness.launch(PreferencesActivity.class, intent);
        Preference about = settings.findPreference("pref_about");
        String summary = String.valueOf(about.getSummary());
        assertTrue(summary, summary.contains(settings.getString(R.string.str_version)));

        // There is one entry per tap: taps 1-4 leave MW_DEBUG, tap 5 gives TEST, tap 10 gives BETA
        // and tap 15 gives ALFA, which tap 16 keeps.
        String[] expected = {"MW_DEBUG", "MW_DEBUG", "MW_DEBUG", "MW_DEBUG", "TEST", "TEST", "TEST", "TEST", "TEST",
                "BETA", "BETA", "BETA", "BETA", "BETA", "ALFA", "ALFA"};
        for (int tap = 1; tap <= expected.length; tap++) {
            // The About listener is called directly, so each pass is exactly one click.
            about.getOnPreferenceClickListener().onPreferenceClick(about);
            assertEquals("after tap " + tap, expected[tap - 1], storedState());
        }
        // After the sixteen taps the summary is its first text with " . . ." appended.
        assertEquals(summary + " . . .", String.valueOf(about.getSummary()));
    }
}
