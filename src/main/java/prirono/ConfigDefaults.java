package prirono;

import prirono.platform.Platform;

/**
 * Defaults of an application configuration.
 */
public final class ConfigDefaults {
    private ConfigDefaults() {
    }

    /** The listener told about the socket system's events: the platform. */
    public static final Listener DEFAULT = Platform.getImpl();
}
