package com.cyneria.iq.models;

import com.visualon.OSMPPlayer.VOOSMPType;

/**
 * The content the old DRM player (PlayerDiscretix) plays: its name, the stream or local file and
 * the licence initiator. The subtitle and audio choices are shared by all contents (static) and
 * are cleared with setVideoSpecifics(false): no custom subtitle file, no selected subtitle or
 * audio track (-1).
 */
public class DxContentDataObject {

    private static String subtitleCustom;
    private static int subtitleSelected = -1;
    private static int audioSelected = -1;
    private static boolean videoSpecifics;

    private String name;
    private String description;
    private String contentUrl;
    private String initiatorUrl;
    private String templocalFile;
    private boolean mIsStreaming;

    public static VOOSMPType.VO_OSMP_PLAYER_ENGINE getPlayerType() {
        return VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_DEFAULT_PLAYER;
    }

    public static String getSubtitleCustom() {
        return subtitleCustom;
    }

    public static int getSubtitleSelected() {
        return subtitleSelected;
    }

    public static int getAudioSelected() {
        return audioSelected;
    }

    /**
     * false drops the subtitle and audio choices made for the previous video.
     */
    public static void setVideoSpecifics(boolean hasSpecifics) {
        videoSpecifics = hasSpecifics;
        if (!hasSpecifics) {
            subtitleCustom = null;
            subtitleSelected = -1;
            audioSelected = -1;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setInitiatorUrl(String initiatorUrl) {
        this.initiatorUrl = initiatorUrl;
    }

    public String getTemplocalFile() {
        return templocalFile;
    }

    public boolean IsStreaming() {
        return mIsStreaming;
    }

    public void setmIsStreaming(boolean isStreaming) {
        this.mIsStreaming = isStreaming;
    }

    /**
     * What the player opens: the stream URL when streaming, else the local file.
     */
    public String getPlayBackPath() {
        return mIsStreaming ? contentUrl : templocalFile;
    }
}
