package unnamed;

import android.view.View;

/**
 * Start of a tracked click in the download dialogs (see ClickTracker).
 */
public final class ClickTracking {

    private ClickTracking() {
    }

    public static void onClickStarted(View view) {
        ClickTracker.onClickStart(view);
    }
}
