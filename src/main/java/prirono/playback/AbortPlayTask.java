/*
 * When run, logs the abort request through the stream's player and then asks that same player to
 * abort playback.
 */
package prirono.playback;

public class AbortPlayTask implements Runnable {
    
    public final OctoStream owner;
    
    @Override
    public void run() {
        OctoStream.getPlayer(owner).logMessage("requestPlayAbort called", 15, OctoStream.getLogTag(owner));
        OctoStream.getPlayer(owner).playAbort();
    }
    
    public AbortPlayTask(OctoStream stream) {
        this.owner = stream;
    }
}
