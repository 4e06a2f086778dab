package unnamed;

/**
 * A live channel. Loading it again starts at the live edge, so any stored start position is
 * dropped.
 */
public class LiveVideoData extends VideoData implements ResettableVideoData {

    @Override
    public void reset() {
        startTime = null;
    }
}
