package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Fades and slides of the player controls. A faded-out view ends GONE; a fade-in makes it
 * VISIBLE first. The callback runs when the animation ends.
 */
public final class ViewAnimations {

    public static final int DEFAULT_DURATION = 300;

    private ViewAnimations() {
    }

    public static void fadeIn(View view, int duration, Function0<?> onEnd) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration).withEndAction(() -> {
            if (onEnd != null) onEnd.invoke();
        }).start();
    }

    public static void fadeOut(View view, int duration, Function0<?> onEnd) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            if (onEnd != null) onEnd.invoke();
        }).start();
    }

    public static void translateY(View view, float translationY, int duration, Function0<?> onEnd) {
        view.animate().translationY(translationY).setDuration(duration).withEndAction(() -> {
            if (onEnd != null) onEnd.invoke();
        }).start();
    }

    /**
     * fadeIn with defaults: mask bit 1 selects the default duration, bit 2 no callback.
     */
    public static void fadeIn$default(View view, int duration, Function0<?> onEnd, int mask) {
        fadeIn(view, (mask & 1) != 0 ? DEFAULT_DURATION : duration, (mask & 2) != 0 ? null : onEnd);
    }

    public static void fadeOut$default(View view, int duration, Function0<?> onEnd, int mask) {
        fadeOut(view, (mask & 1) != 0 ? DEFAULT_DURATION : duration, (mask & 2) != 0 ? null : onEnd);
    }

    /**
     * translateY with defaults: mask bit 1 is the translation (0), bit 2 the duration, bit 4 the
     * callback.
     */
    public static void translateY$default(View view, float translationY, int duration, Function0<?> onEnd, int mask) {
        translateY(view, (mask & 1) != 0 ? 0f : translationY, (mask & 2) != 0 ? DEFAULT_DURATION : duration, (mask & 4) != 0 ? null : onEnd);
    }
}
