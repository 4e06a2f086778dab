/*
 * Robolectric test that launches MainActivity, lets the looper run for 3 s and checks the activity
 * is still up. It also checks that no thread raised an uncaught exception, which background work
 * in the activity would otherwise surface silently. Setup installs a default uncaught-exception
 * handler that collects throwables, and teardown puts the previous handler back before closing the
 * harness.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older main page, which reports its opening to the Seltanor analytics API on a background thread. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppHarness harness;
    /**
     * CopyOnWriteArrayList because the handler adds from whichever thread failed while the test
     * thread reads the list.
     */
    private final List<Throwable> thrown = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
        // Kept so teardown restores the JVM-wide default handler, which would otherwise leak into
        // later tests.
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
    }

    @After
    public void stopBackend() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        harness.close();
    }

    @Test
    public void opensAndStaysUpWithNoExceptionOnAnyThread() throws Exception {
        Activity main = AppHarness.launch(MainActivity.class, new Intent(AppHarness.app(), MainActivity.class));
        AppHarness.pump(3000);
        assertFalse(main.isFinishing());
        // Comparing with an empty list prints any collected throwables when the check fails.
        assertEquals(Collections.emptyList(), thrown);
    }
}
