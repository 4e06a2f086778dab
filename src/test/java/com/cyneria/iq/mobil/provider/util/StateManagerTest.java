/*
 * Exercises StateManager's stored application state against the preferences of the Robolectric
 * application. With nothing saved, the state read is LIVE, and a saved TEST is returned by later
 * reads. Clearing the state also ends the login that Helper.isUserLogin reports.
 */
package com.cyneria.iq.mobil.provider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's state rules (which service environment it talks to) and the login flag beside them. */
@RunWith(RobolectricTestRunner.class)
public class StateManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file that the login flag and user id are written to directly, without going
     * through Helper.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);

    @Test
    public void withoutASavedStateTheBuildDefaultLiveIsUsedAndASavedOneWins() {
        assertEquals(Enums.ApplicationState.LIVE, StateManager.getApplicationState(context));

        StateManager.saveApplicationState(context, Enums.ApplicationState.TEST);

        assertEquals(Enums.ApplicationState.TEST, StateManager.getApplicationState(context));
    }

    @Test
    public void clearingTheStateLogsTheUserOut() {
        // Writing dtislogin as TRUE together with a user id is enough for isUserLogin to return
        // true.
        prefs.edit().putString("dtislogin", "TRUE").putString("com.cyneria.iq.userid", "42").commit();
        assertTrue(Helper.isUserLogin(context));

        StateManager.clearApplicationState(context);

        assertFalse(Helper.isUserLogin(context));
        // Clearing removes the user id key as well as the login flag.
        assertFalse(prefs.contains("com.cyneria.iq.userid"));
    }
}
