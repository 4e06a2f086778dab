package unnamed;

/**
 * Video data whose playback state must be cleared before it is loaded again.
 */
public interface ResettableVideoData {

    void reset();
}
