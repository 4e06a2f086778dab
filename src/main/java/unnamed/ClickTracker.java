package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Brackets a click handler: the start remembers the clicked view, the end reports the click (the
 * view's text, else its id name) to analytics. Nested or overlapping clicks report the latest view.
 */
public final class ClickTracker {

    private static View clickedView;

    private ClickTracker() {
    }

    public static void onClickEnter(View view) {
        clickedView = view;
    }

    public static void onClickStart(View view) {
        clickedView = view;
    }

    static void end() {
        View view = clickedView;
        clickedView = null;
        if (view == null) {
            return;
        }
        String id = null;
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException ignored) {
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : id;
        TrackingHelper.sendEvent(view.getContext(), null, text, id);
    }
}
