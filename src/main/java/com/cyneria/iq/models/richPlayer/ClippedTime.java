package com.cyneria.iq.models.richPlayer;

import java.util.Date;

import unnamed.g90;

public final class ClippedTime {

    private final Date date;
    private final long duration;

    /**
     * The date goes through g90.G before it is stored; duration is stored without any range check.
     */
    public ClippedTime(Date date, long duration) {
        g90.G(date, "date");
        this.date = date;
        this.duration = duration;
    }

    public final Date getDate() {
        return date;
    }

    public final long getDuration() {
        return duration;
    }
}
