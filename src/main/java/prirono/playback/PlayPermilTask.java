/*
 * Logs the call and starts a play session on the stream's player at an on-demand position given in
 * permil.
 */
package prirono.playback;

public class PlayPermilTask implements Runnable {
    
    private final int permil;
    public final OctoStream owner;
    
    @Override
    public void run() {
        OctoStream.getPlayer(owner).logMessage("playOndemandPermilPosition(" + permil + ") called", 15, OctoStream.getLogTag(owner));
        // Mode byte 6 is used, and the permil value is passed as the position argument.
        OctoStream.getPlayer(owner).startPlaySessionWithDefaults((byte) 6, permil);
    }
    
    public PlayPermilTask(OctoStream stream, int permil) {
        this.permil = permil;
        this.owner = stream;
    }
}
