// Stand-in for the VisualOn OSMP+ player SDK (proprietary, no artifact): not served by any registry, so playback goes through android.media.MediaPlayer.
package com.visualon.OSMPPlayer;

import android.content.Context;

/**
 * Arguments of the player's init call.
 */
public class VOOSMPInitParam {

    private Context context;
    private String libraryPath;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }
}
