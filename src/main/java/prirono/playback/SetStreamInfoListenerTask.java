/*
 * When run, logs through the OctoStream's player and replaces its streamInfoListener with the one
 * captured at construction. Null is not checked, so passing null clears the listener.
 */
package prirono.playback;

import prirono.osa2.listeners.StreamInfoListener;

public class SetStreamInfoListenerTask implements Runnable {
public final OctoStream owner;
private final StreamInfoListener streamInfoListener;

@Override
public void run() {
    OctoStream.getPlayer(owner).logMessage("setMultiStreamInfoListener called", 15, OctoStream.getLogTag(owner)) ;
	OctoStream.getPlayer(owner).streamInfoListener = streamInfoListener ;
}

public SetStreamInfoListenerTask (OctoStream outside, StreamInfoListener streamInfoListener) {
    this.owner = outside;
    this.streamInfoListener = streamInfoListener ;
}
}
