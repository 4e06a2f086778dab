// Stand-in for the VisualOn OSMP+ player SDK (proprietary, no artifact): not served by any registry, so playback goes through android.media.MediaPlayer.
package com.visualon.OSMPPlayer;

/**
 * Extra arguments of the player's open call; none are set by the callers.
 */
public class VOOSMPOpenParam {

    public VOOSMPOpenParam() {
    }
}
