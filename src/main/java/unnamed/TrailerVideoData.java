package unnamed;

/**
 * A trailer.
 */
public class TrailerVideoData extends VideoData {
}
