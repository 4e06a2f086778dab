/*
 * Shows a service error's text through AppUtils.showMessage and returns quietly when the error or
 * the context is null.
 */
package unnamed;

import android.content.Context;

import com.cyneria.iq.mobil.R;

/**
 * Shows a service error to the user; no error shows nothing.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void handle(Context context, ServiceError serviceError) {
        if (serviceError == null || context == null) {
            return;
        }
        String message = serviceError.message;
        // A null or empty text is treated as a lost connection.
        if (message == null || message.isEmpty()) {
            message = context.getString(R.string.no_connection);
        }
        AppUtils.showMessage(context, message);
    }
}
