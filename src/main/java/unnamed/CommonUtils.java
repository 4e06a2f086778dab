package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyneria.iq.mobil.R;

import java.util.Locale;

/**
 * Texts of analytics events, and the screens' header.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The event category, trimmed and lower case, e.g. " Player" gives "player".
     */
    public static String formatCategory(String category) {
        return category == null ? "" : category.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The event label: the given parts that are not empty, joined with " - ", e.g. ("PLAY", "65",
     * "Film \ Kanal", null) gives "PLAY - 65 - Film \ Kanal".
     */
    public static String formatLabel(String... parts) {
        StringBuilder label = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (label.length() > 0) {
                label.append(" - ");
            }
            label.append(part);
        }
        return label.toString();
    }

    /**
     * The screen's header (header_title, header_cancel): the title, hidden when null, and the
     * cancel label, which runs onCancel or, when that is null, closes the screen.
     */
    public static void setupHeader(Activity activity, String title, String cancelText, View.OnClickListener onCancel) {
        TextView titleView = activity.findViewById(R.id.header_title);
        TextView cancelView = activity.findViewById(R.id.header_cancel);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.INVISIBLE : View.VISIBLE);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(onCancel != null ? onCancel : v -> activity.finish());
    }
}
