/*
 * Logs the call and starts a play session on the stream's player at an on-demand media time.
 */
package prirono.playback;

public class SeekMediaTimeTask implements Runnable {

    private final long mediaTimestamp;
    public final OctoStream owner;

    @Override
    public void run() {
        OctoStream.getPlayer(owner).logMessage("playOndemandMediaTimePosition(" + mediaTimestamp + ") called", 15, OctoStream.getLogTag(owner));
        OctoStream.getPlayer(owner).startPlaySessionWithDefaults((byte) 5, mediaTimestamp);
    }

    /**
     * msec is the media timestamp passed to the player.
     */
    public SeekMediaTimeTask(OctoStream stream, long msec) {
        owner = stream;
        mediaTimestamp = msec;
    }
}
