// Stand-in for the VisualOn OSMP+ player SDK (proprietary, no artifact): not served by any registry, so playback goes through android.media.MediaPlayer.
package com.visualon.OSMPPlayer;

/**
 * Enumerations of the player API.
 */
public final class VOOSMPType {

    private VOOSMPType() {
    }

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0x00000000),
        /** The call does not fit the player's current state (for example before init or open). */
        VO_OSMP_ERR_STATUS(0x80000001),
        /** An argument was rejected. */
        VO_OSMP_ERR_PARAMID(0x80000002),
        /** The platform player failed. */
        VO_OSMP_ERR_UNKNOWN(0x80000003);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Engine the player is built on; this stand-in has the platform media player only. */
    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_DEFAULT_PLAYER
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_ASYNC
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT
    }

    public enum VO_OSMP_ASPECT_RATIO {
        /** 16:9 */
        VO_OSMP_RATIO_169(16f / 9f);

        private final float ratio;

        VO_OSMP_ASPECT_RATIO(float ratio) {
            this.ratio = ratio;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
