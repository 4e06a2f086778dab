package unnamed;

import android.content.Context;

/**
 * Offline mode: the device has no connection, so only downloads can be watched and the lists
 * cannot be changed.
 */
public final class OfflineMode {

    public final boolean enabled;

    private OfflineMode(boolean enabled) {
        this.enabled = enabled;
    }

    public static OfflineMode get(Context context) {
        return new OfflineMode(!NetworkState.from(context).isConnected());
    }
}
