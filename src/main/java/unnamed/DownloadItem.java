package unnamed;

import java.io.Serializable;

/**
 * A title kept for offline viewing: its id, how far its download is and the video data to play
 * it from the download.
 */
public class DownloadItem implements Serializable {

    public enum Status {
        Queued, Downloading, Paused, Completed, Failed
    }

    public final String id;
    public Status status;
    public VideoData videoData;

    public DownloadItem(String id, Status status, VideoData videoData) {
        this.id = id;
        this.status = status;
        this.videoData = videoData;
    }

    public String getId() {
        return id;
    }

    public Status getStatus() {
        return status;
    }

    public Status status() {
        return status;
    }
}
