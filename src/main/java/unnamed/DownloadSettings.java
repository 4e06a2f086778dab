package unnamed;

/**
 * The download quality the user picks when asked; a chosen quality is kept by DownloadManager.
 */
public final class DownloadSettings {

    public enum Quality {
        LowQuality, HighQuality
    }

    private static final DownloadSettings INSTANCE = new DownloadSettings();

    private DownloadSettings() {
    }

    public static DownloadSettings getInstance() {
        return INSTANCE;
    }
}
