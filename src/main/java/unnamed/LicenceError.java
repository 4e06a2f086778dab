package unnamed;

/**
 * A download that may not be played: its licence window is closed or no offline licence was
 * obtained.
 */
public class LicenceError extends DownloadLicence {

    public LicenceError(DownloadData data) {
        super(data.getId(), data.videoData != null && data.videoData.title != null ? data.videoData.title
                : ContentUtils.getContent(data.content).productInfo.getTitleRegional());
    }
}
