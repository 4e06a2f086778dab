package com.cyneria.iq.mobil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backend stand-in, starts the app from its launcher as
 * the host does (twice: a first run, then a run after it), prints each screen it opens with its
 * visible texts, writes a PNG of each to target/start/, and stops the stand-in. Not a test: its
 * name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        try (AppHarness harness = AppHarness.start()) {
            System.out.println("backend stand-in: " + harness.backend.url());
            for (String run : new String[] {"first run", "second run"}) {
                System.out.println("== " + run);
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClass(AppHarness.app(), SplashActivity.class);
                Activity screen = AppHarness.launch(SplashActivity.class, launcher);
                for (int n = 1; screen != null && n <= 4; n++) {
                    AppHarness.pump(3000);
                    View root = AppHarness.layOut(screen);
                    String name = screen.getClass().getSimpleName();
                    System.out.println("screen " + n + ": " + name + " " + AppHarness.visibleTexts(root));
                    File png = new File(out, run.replace(' ', '-') + "-" + n + "-" + name + ".png");
                    AppHarness.writePng(root, png);
                    System.out.println("  picture: " + png.getPath());
                    Intent next = AppHarness.nextStarted(screen, 10000);
                    screen = next == null ? null : AppHarness.follow(next);
                }
            }
        }
    }
}
