package unnamed;

import com.google.android.exoplayer2.offline.Download;

import java.io.Serializable;

/**
 * One downloaded (or downloading) title: the luigi player's download record plus the content it
 * belongs to. fileInfo is the download manager's current state of the file (bytes, percent); it
 * is not kept with the record but filled in by the DownloadTracker.
 */
public class DownloadData extends DownloadItem {

    /** The product id of the downloaded content. */
    public final String contentId;
    public final Content content;
    public transient Download fileInfo;

    public DownloadData(String id, String contentId, Content content, VideoData videoData) {
        super(id, Status.Queued, videoData);
        this.contentId = contentId;
        this.content = content;
    }

    /**
     * Playable offline: the licence window (if any) is open and, for a protected stream, an
     * offline licence was obtained from the licence server.
     */
    public boolean isLicenced() {
        if (content.licenceData != null
                && !(content.licenceData.getState() instanceof LicenceData.LicenceState.Licenced)) {
            return false;
        }
        return videoData == null || videoData.licenseUrl == null || content.keySetId != null;
    }

    /**
     * What was downloaded: the product as the service sent it (JSON, read by ContentUtils), the
     * group it is listed under (the series for an episode), its licence window and the offline
     * licence key set.
     */
    public static class Content implements Serializable {
        public final String product;
        public final String groupId;
        public final String groupTitle;
        public LicenceData licenceData;
        public byte[] keySetId;

        public Content(String product, String groupId, String groupTitle, LicenceData licenceData) {
            this.product = product;
            this.groupId = groupId;
            this.groupTitle = groupTitle;
            this.licenceData = licenceData;
        }
    }
}
