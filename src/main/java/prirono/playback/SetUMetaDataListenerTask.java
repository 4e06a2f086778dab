/*
 * When run, logs the call through the OctoStream's player and replaces its uMetaDataListener with
 * the given one. Null is not checked, so passing null clears the listener.
 */
package prirono.playback;

import prirono.osa2.listeners.UMetaDataListener;

public class SetUMetaDataListenerTask implements Runnable {
public final OctoStream owner;
private final UMetaDataListener listener;

@Override
public void run() {
    OctoStream.getPlayer(owner).logMessage("setUMetaDataListener called", 15, OctoStream.getLogTag(owner)) ;
	OctoStream.getPlayer(owner).uMetaDataListener = listener ;
}

public SetUMetaDataListenerTask (OctoStream outside, UMetaDataListener listener) {
    this.owner = outside;
    this.listener = listener ;
}
}
