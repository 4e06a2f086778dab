/*
 * Logs the call and starts a play session on the stream's player at the given epoch timestamp.
 */
package prirono.playback;

public class PlayLiveTimeTask implements Runnable {
    
    private final long epochTimestamp;
    public final OctoStream owner;
    
    @Override
    public void run() {
        OctoStream.getPlayer(owner).logMessage("playLiveTimePosition(" + epochTimestamp + ") called", 15, OctoStream.getLogTag(owner));
        // Mode byte 3 is used here, while the request-play, media-time and permil tasks pass 1, 5
        // and 6.
        OctoStream.getPlayer(owner).startPlaySessionWithDefaults((byte) 3, epochTimestamp);
    }
    
    public PlayLiveTimeTask(OctoStream stream, long time) {
        this.epochTimestamp = time;
        owner = stream;
    }
}
