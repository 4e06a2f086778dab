package unnamed;

import android.content.Context;

/**
 * What the device allows now: lists are read-only in offline mode.
 */
public final class DeviceSettings {

    public final boolean readOnlyMode;

    private DeviceSettings(boolean readOnlyMode) {
        this.readOnlyMode = readOnlyMode;
    }

    public static DeviceSettings getInstance(Context context) {
        return new DeviceSettings(OfflineMode.get(context).enabled);
    }
}
