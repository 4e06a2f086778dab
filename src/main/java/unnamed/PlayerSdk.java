package unnamed;

/**
 * Settings of the luigi player library set by the app at start; downloads need downloadOptions.
 */
public final class PlayerSdk {

    public static PlayerSdk sharedInstance;

    public final DownloadOptions downloadOptions;

    public PlayerSdk(DownloadOptions downloadOptions) {
        this.downloadOptions = downloadOptions;
    }
}
