package com.cyneria.iq.models.richPlayer;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class ClippedTime {

    private final Date date;
    private final long duration;

    /**
     * The date goes through Intrinsics.checkNotNullParameter before it is stored; duration is stored without any range check.
     */
    public ClippedTime(Date date, long duration) {
        Intrinsics.checkNotNullParameter(date, "date");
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
