/*
 * When run, logs the call through the OctoStream's player and replaces its multiStreamInfoListener
 * with the one captured at construction. Null is not checked, so passing null clears the listener.
 */
package prirono.playback;

import prirono.osa2.listeners.MultiStreamInfoListener;

public class SetMultiStreamInfoListenerTask implements Runnable {
public final OctoStream owner;
private final MultiStreamInfoListener listener;

@Override
public void run() {
    OctoStream.getPlayer(owner).logMessage("setMultiStreamInfoListener called", 15, OctoStream.getLogTag(owner)) ;
	OctoStream.getPlayer(owner).multiStreamInfoListener = listener ;
}

public SetMultiStreamInfoListenerTask (OctoStream outside, MultiStreamInfoListener listener) {
    this.owner = outside;
    this.listener = listener ;
}
}
