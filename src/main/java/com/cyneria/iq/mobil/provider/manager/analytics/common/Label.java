package com.cyneria.iq.mobil.provider.manager.analytics.common;

import androidx.annotation.NonNull;

/**
 * This class expresses a <b>Label</b> which is used in an {@link Event}. A label
 * itself is composed of pieces. In order to construct a series of pieces use {@link #create(Object...)}.
 */
@SuppressWarnings("unused")
public final class Label {

    /**
     * Pieces are joined with '|', so a piece that itself contains '|' cannot be told apart after
     * toString().
     */
    private static final char JOIN_CHAR = '|';
    private final String[] labels;

    private Label(Object... objects) {
        labels = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            Object o = objects[i];
            if (o == null) {
                // A null piece becomes one space rather than being dropped, so positions stay
                // fixed, e.g. create("a", null, 3) gives "a| |3".
                labels[i] = " ";
            } else {
                labels[i] = String.valueOf(o);
            }
        }
    }

    public Label(@NonNull String string) {
        labels = string.split(java.util.regex.Pattern.quote(String.valueOf(JOIN_CHAR)));
    }

    public static Label create(Object... objects) {
        return new Label(objects);
    }

    @Override
    @NonNull
    public String toString() {
        // A label with no pieces renders as an empty string.
        if (labels == null || labels.length == 0) {
            return "";
        }

        int size = labels.length;
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < size; i++) {
            path.append(labels[i]);
            if (i < size - 1) {
                path.append(JOIN_CHAR);
            }
        }
        return path.toString();
    }

    public interface PositionalAnalyticsEntity {
        /**
         * Lets list items provide a label that depends on their position in the list.
         */
        Label getAnalyticsLabel(int position);
    }
}
