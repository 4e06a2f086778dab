/*
 * When run, logs the call through the OctoStream's player and replaces its
 * streamConfigurationListener with the one captured at construction. Null is not checked, so
 * passing null clears the listener.
 */
package prirono.playback;

import prirono.osa2.listeners.StreamConfigurationListener;

public class SetStreamConfigurationListenerTask implements Runnable {
public final OctoStream owner;
private final StreamConfigurationListener listener;

@Override
public void run() {
    OctoStream.getPlayer(owner).logMessage("setStreamConfigurationListener called", 15, OctoStream.getLogTag(owner)) ;
	OctoStream.getPlayer(owner).streamConfigurationListener = listener ;
}

public SetStreamConfigurationListenerTask (OctoStream outside, StreamConfigurationListener listener) {
    this.owner = outside;
    this.listener = listener ;
}
}
