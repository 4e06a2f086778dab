/*
 * Robolectric tests of when a programme reminder is armed. One helper builds the reminder from
 * JSON with a start time written in Turkey time. Another helper collects the trigger times of the
 * alarms aimed at NotificationPublishReceiver. A start three minutes ahead must give one alarm at
 * the start itself. A start a minute past must arm nothing, store nothing and leave the boot
 * receiver's enabled state untouched.
 */
package com.cyneria.iq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.receiver.BootReceiver;
import com.cyneria.iq.receiver.NotificationPublishReceiver;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The rule on when a programme reminder fires: five minutes before the airing, at its start when less
 * than that is left, and not at all once it has started.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {

    /** A reminder as the programme detail makes it (and the boot receiver reads it back): start in Turkey time. */
    private static NotificationScheduler.LiveTvNotification reminderFor(long start) {
        // Locale.ENGLISH keeps the digits plain whatever the default locale.
        SimpleDateFormat turkey = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
        // A fixed +03:00 offset, so the text names the same instant whatever zone the JVM runs in.
        turkey.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted values parse.
        String json = "{id: 42, channelInfo: {channelId: '101', channelNo: '1', channelName: 'Ulusal 1'},"
                + " programmeDetail: {id: '101-x', channelName: 'Ulusal 1', programName: 'Ana Haber', programDescription: 'Ana haber bülteni.'},"
                + " programmeDetailOthers: {id: '101-x', epgBroadcastId: '101-x', programStartDate: '" + turkey.format(new Date(start)) + "'}}";
        return new Gson().fromJson(json, NotificationScheduler.LiveTvNotification.class);
    }

    /** When the armed reminders fire (the app arms other alarms of its own too). */
    private static List<Long> reminders() {
        List<Long> times = new ArrayList<>();
        AlarmManager alarms = (AlarmManager) AppHarness.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            // The intent the alarm's PendingIntent was made with.
            Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
            // Alarms whose intent names no component, or another one, are left out.
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(NotificationPublishReceiver.class.getName())) {
                times.add(alarm.getTriggerAtMs());
            }
        }
        return times;
    }

    @Test
    public void anAiringStartingInLessThanFiveMinutesIsRemindedAtItsStart() {
        // Rounded down to a whole second, then 180 s ahead: now 1,000,000,123 ms gives
        // 1,000,180,000 ms, which survives formatting and parsing unchanged.
        long start = (System.currentTimeMillis() / 1000 + 180) * 1000;

        NotificationScheduler.scheduleLiveTvNotification(AppHarness.app(), reminderFor(start), false);

        // Exactly one reminder, at the start itself, since five minutes before it has already
        // passed.
        assertEquals(Collections.singletonList(start), reminders());
    }

    @Test
    public void anAiringAlreadyStartedArmsNothingAndIsNotKept() {
        // A whole second, 60 s in the past.
        long start = (System.currentTimeMillis() / 1000 - 60) * 1000;

        NotificationScheduler.scheduleLiveTvNotification(AppHarness.app(), reminderFor(start), false);

        assertTrue(reminders().isEmpty());
        // No reminder set is stored in the "dtiqprefsv2" preferences.
        assertNull(AppHarness.app().getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE).getStringSet("notifications", null));
        // The boot receiver is left at its default enabled state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, AppHarness.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(AppHarness.app(), BootReceiver.class)));
    }
}
