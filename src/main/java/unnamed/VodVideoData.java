package unnamed;

/**
 * A title on demand.
 */
public class VodVideoData extends VideoData {
}
