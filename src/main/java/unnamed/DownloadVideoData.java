package unnamed;

/**
 * A title played from its download.
 */
public class DownloadVideoData extends VideoData {
}
