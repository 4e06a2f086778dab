package unnamed;

/**
 * A download whose licence is asked about: its id and the title shown.
 */
public class DownloadLicence {
    public final String downloadId;
    public final String title;

    public DownloadLicence(String downloadId, String title) {
        this.downloadId = downloadId;
        this.title = title;
    }
}
