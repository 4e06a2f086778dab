// Stand-in for the VisualOn OSMP+ player SDK (proprietary, no artifact): not served by any registry, so playback goes through android.media.MediaPlayer.
package com.visualon.OSMPPlayer;

/**
 * Receives the player's events.
 */
public interface VOCommonPlayerListener {

    enum VO_OSMP_CB_EVENT_ID {
        /** The asynchronous open has finished; the source can be started. */
        VO_OSMP_SRC_CB_OPEN_FINISHED,
        VO_OSMP_CB_PLAY_COMPLETE,
        VO_OSMP_CB_VIDEO_START_BUFFER,
        VO_OSMP_CB_VIDEO_STOP_BUFFER,
        VO_OSMP_CB_AUDIO_START_BUFFER,
        VO_OSMP_CB_AUDIO_STOP_BUFFER
    }

    /** Events that wait for the listener's answer; the stand-in player sends none. */
    enum VO_OSMP_CB_SYNC_EVENT_ID {
    }

    VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object obj);

    VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int param1, int param2, Object obj);
}
