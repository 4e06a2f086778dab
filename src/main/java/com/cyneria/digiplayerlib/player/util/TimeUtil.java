/*
 * Formats playback times as short display strings. One method gives a DVR label, which is a fixed
 * live text when the window index is 0 or below and the calendar's hour and minute otherwise. The
 * other builds a duration string from milliseconds.
 */
package com.cyneria.digiplayerlib.player.util;

import android.content.Context;

import com.google.android.exoplayer2.C;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtil {

    public static String getDVRTime(Context context, Calendar mCalendar, int windowIndex) {
        if (windowIndex <= 0) {
            return "Canlı";
        }

        DateFormat fmt = new SimpleDateFormat("HH:mm");
        Date date = mCalendar.getTime();
        return fmt.format(date);
    }

    public static String stringForTime(long timeMs) {
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        // An unset ExoPlayer time is shown as zero, so it prints 00:00.
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second. For example, 3,725,600 ms becomes 3726 s, which
        // is 1 h 2 min 6 s and prints as 1:02:06. By contrast, 65,400 ms has no hours and prints
        // as 01:05.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
