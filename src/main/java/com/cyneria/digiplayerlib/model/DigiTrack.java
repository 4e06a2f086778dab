/*
 * A plain holder filled only through its setters, with nothing computed or checked, so every int
 * stays 0 and trackGroup and format stay null until set.
 */
package com.cyneria.digiplayerlib.model;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * One selectable track: the renderer and group it belongs to, its index in the group and its
 * format.
 */
public class DigiTrack {

    private int rendererIndex;
    private int groupIndex;
    /**
     * This is the track's position inside trackGroup, while groupIndex picks the group itself, so
     * the two must be set together for one track.
     */
    private int index;
    /**
     * The value is only stored here; nothing in this class assigns or compares it, so whoever
     * calls setUniqueId must keep it unique.
     */
    private int uniqueId;
    private TrackGroup trackGroup;
    private Format format;

    public int getRendererIndex() {
        return rendererIndex;
    }

    public void setRendererIndex(int rendererIndex) {
        this.rendererIndex = rendererIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public TrackGroup getTrackGroup() {
        return trackGroup;
    }

    public void setTrackGroup(TrackGroup trackGroup) {
        this.trackGroup = trackGroup;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }
}
