/*
 * Logs the call and starts a play session on the stream's player with mode 1 and a zero position.
 */
package prirono.playback;

public class RequestPlayTask implements Runnable {
    public final OctoStream owner;

    public RequestPlayTask(OctoStream session) {
        owner = session;
    }

    @Override
    public void run() {
        OctoStream.getPlayer(owner).logMessage("requestPlay() called", 15, OctoStream.getLogTag(owner));
        OctoStream.getPlayer(owner).startPlaySessionWithDefaults((byte) 1, 0L);
    }
}
