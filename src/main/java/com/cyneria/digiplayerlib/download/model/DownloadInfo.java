/*
 * Holds a video name with an offline licence key as raw bytes. The getter and setter share the
 * array reference without copying it.
 */
package com.cyneria.digiplayerlib.download.model;

public class DownloadInfo {

    private byte[] offlineLicenceKey;
    private String videoName;

    public byte[] getOfflineLicenceKey() {
        return offlineLicenceKey;
    }

    public void setOfflineLicenceKey(byte[] offlineLicenceKey) {
        this.offlineLicenceKey = offlineLicenceKey;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
