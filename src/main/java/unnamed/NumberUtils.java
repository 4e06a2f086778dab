package unnamed;

import android.content.Context;

/**
 * Density conversions for views built in code.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
