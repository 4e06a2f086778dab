/*
 * Listener whose onMessage ignores every message; it only keeps a reference to its owning player.
 */
package prirono.playback;

import prirono.StringListener;

/**
 * Default in-listener.
 */
public class NullListener implements StringListener, prirono.ClipListener {

	public NullListener(PullStreamPlayer owner) {
		this.owner = owner;
	}
	
	public final PullStreamPlayer owner;
	
	public void onMessage(String message) {
	}

}
