/*
 * Schedules live-TV programme reminders. scheduleLiveTvNotification builds a notification that
 * opens SplashActivity with a live-TV URI, arms an exact AlarmManager alarm that hands the
 * notification to NotificationPublishReceiver, and records the reminder as JSON in the
 * "notifications" string set of the dtiqprefsv2 preferences. Each stored entry wraps the
 * reminder's own JSON with its runtime class name, so scheduleStoredNotifications can rebuild it
 * by reflection and arm it again. The lookup and removal methods scan that same set by reminder id
 * or programme id, and each write replaces the set with a copy.
 */
package com.cyneria.iq.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.util.IntentUtil;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.models.ProgrammeDetailObject;
import com.cyneria.iq.models.ProgrammeDetailOthersObject;
import com.cyneria.iq.receiver.BootReceiver;
import com.cyneria.iq.receiver.NotificationPublishReceiver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class NotificationScheduler {
    /**
     * Key of the string set inside dtiqprefsv2 that holds every stored reminder;
     * PersistentCookieStoreNew writes to the same preferences file.
     */
    private static final String SHARED_PREF_NOTIFICATIONS = "notifications";

    /**
     * Turns on the BootReceiver component; DONT_KILL_APP keeps the running process alive while the
     * component state changes, and enabling an already enabled component leaves it enabled.
     */
    private static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Serialises the reminder twice: first its own fields, then a StoredNotification envelope
     * holding that JSON plus the runtime class name (for a LiveTvNotification, the nested name
     * with a dollar sign). Because the set holds strings, storing byte-identical JSON again adds
     * nothing, but the same id with any changed field becomes a second entry.
     */
    private static void storeNotification(Context context, ScheduledNotification notification) {
        Gson gson = new Gson();

        String className = notification.getClass().getName();
        String objectStr = gson.toJson(notification);
        StoredNotification storedNotification = new StoredNotification();
        storedNotification.setClassName(className);
        storedNotification.setScheduledNotification(objectStr);
        String storedNotificationStr = gson.toJson(storedNotification);

        SharedPreferences sharedPref = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Set<String> notifications = sharedPref.getStringSet(SHARED_PREF_NOTIFICATIONS, null);
        if (notifications == null) {
            notifications = new HashSet<>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            notifications = new HashSet<>(notifications);
        }
        notifications.add(storedNotificationStr);
        editor.putStringSet(SHARED_PREF_NOTIFICATIONS, notifications);
        editor.apply();
    }

    /**
     * Builds the intent a tap on the notification opens: SplashActivity with the live-TV URI from
     * IntentUtil as its data; CLEAR_TOP brings an existing SplashActivity forward and closes the
     * activities above it instead of stacking a new one.
     */
    private static Intent createLiveTvNavigationIntent(Context context,
                                                       ChannelInfo channelInfo,
                                                       String programmeName,
                                                       String  programmeStartDate) {
        Uri channel = IntentUtil.createUriToLiveTv(
                channelInfo.getChannelId(),
                channelInfo.getChannelName(),
                programmeName,
                programmeStartDate);

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setData(channel);
        return intent;
    }

    /**
     * Deletes the first stored entry whose id equals notificationId. Only the id is needed, so the
     * inner JSON is read as the base ScheduledNotification and Gson skips the subclass fields. The
     * removal is made on a copy and the loop stops right after, so the set being iterated is never
     * changed.
     */
    public static void removeStoredNotification(Context context, int notificationId) {
        Gson gson = new Gson();
        SharedPreferences sharedPref = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        Set<String> notifications = sharedPref.getStringSet(SHARED_PREF_NOTIFICATIONS, null);

        if (notifications == null || notifications.isEmpty()) {
            return;
        }

        for (String storedNotification : notifications) {
            StoredNotification notObj = gson.fromJson(storedNotification, StoredNotification.class);
            ScheduledNotification scheduledNotification = gson.fromJson(notObj.scheduledNotification,
                    ScheduledNotification.class);
            if (scheduledNotification.getId() == notificationId) {
                Set<String> updatedNotifications = new HashSet<>(notifications);
                updatedNotifications.remove(storedNotification);
                sharedPref.edit().putStringSet(SHARED_PREF_NOTIFICATIONS, updatedNotifications).apply();
                break;
            }
        }
    }

    /**
     * Re-arms every stored reminder with isfromNotification false, so no calendar screen or toast
     * appears. Only reminders that are still in the future and parse cleanly store themselves
     * again; entries whose start has passed, whose class cannot be loaded or whose date fails to
     * parse are no longer in the set afterwards.
     */
    public static void scheduleStoredNotifications(Context context) {
        Gson gson = new Gson();
        SharedPreferences sharedPref = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        Set<String> notifications = sharedPref.getStringSet(SHARED_PREF_NOTIFICATIONS, null);
        // cleared before re-arming: each reminder armed again stores itself anew
        sharedPref.edit().remove(SHARED_PREF_NOTIFICATIONS).apply();

        if (notifications != null && !notifications.isEmpty()) {
            for (String storedNotificationStr : notifications) {
                StoredNotification storedNotification = gson.fromJson(storedNotificationStr,
                        StoredNotification.class);
                try {
                    // The recorded class name selects the type Gson rebuilds; if a reminder class
                    // is renamed or moved, older entries fail here and fall into the catch below.
                    Class cls = Class.forName(storedNotification.className);
                    Object objectSerialized = gson.fromJson(storedNotification.scheduledNotification, cls);
                    if (objectSerialized instanceof LiveTvNotification) {
                        scheduleLiveTvNotification(context, (LiveTvNotification) objectSerialized,false);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the ProgrammeDetailOthersObject saved with the first stored live-TV reminder whose
     * programme detail id equals selectedProgrammeId, or null when no set exists or nothing
     * matches. selectedProgrammeId must be non-null because equals is called on it.
     */
    public static ProgrammeDetailOthersObject getSelectedOtherProgramme(Context context,
                                                                        String selectedProgrammeId) {
        Gson gson = new Gson();
        SharedPreferences sharedPref = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        Set<String> notifications = sharedPref.getStringSet(SHARED_PREF_NOTIFICATIONS, null);

        if (notifications == null || notifications.isEmpty()) {
            return null;
        }

        for (String storedNotificationStr : notifications) {
            StoredNotification storedNotification = gson.fromJson(storedNotificationStr,
                    StoredNotification.class);
            try {
                Class cls = Class.forName(storedNotification.className);
                Object objectSerialized = gson.fromJson(storedNotification.scheduledNotification, cls);
                if (objectSerialized instanceof LiveTvNotification) {
                    LiveTvNotification liveTvNotification = (LiveTvNotification) objectSerialized;
                    String programmeDetailId = liveTvNotification.
                            getProgrammeDetail().getId();
                    if (selectedProgrammeId.equals(programmeDetailId)) {
                        return liveTvNotification.getProgrammeDetailOthers();
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Deletes the first stored live-TV reminder whose programme detail id equals
     * programmeDetailId, writing a copy and stopping at once. It changes only the stored set;
     * AlarmManager is not touched.
     */
    public static void removeStoredNotificationByProgrammeDetailId(Context context, String programmeDetailId) {
        Gson gson = new Gson();
        SharedPreferences sharedPref = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        Set<String> notifications = sharedPref.getStringSet(SHARED_PREF_NOTIFICATIONS, null);

        if (notifications == null || notifications.isEmpty()) {
            return;
        }

        for (String storedNotificationStr : notifications) {
            StoredNotification storedNotification = gson.fromJson(storedNotificationStr,
                    StoredNotification.class);
            try {
                Class cls = Class.forName(storedNotification.className);
                Object objectSerialized = gson.fromJson(storedNotification.scheduledNotification, cls);
                if (objectSerialized instanceof LiveTvNotification) {
                    LiveTvNotification liveTvNotification = (LiveTvNotification) objectSerialized;
                    String programmeDetailIdToDelete = liveTvNotification.
                            getProgrammeDetail().getId();
                    if (programmeDetailId.equals(programmeDetailIdToDelete)) {
                        Set<String> updatedNotifications = new HashSet<>(notifications);
                        updatedNotifications.remove(storedNotificationStr);
                        sharedPref.edit().putStringSet(SHARED_PREF_NOTIFICATIONS, updatedNotifications).apply();
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and arms one reminder. The title is the channel name and programme name joined by " -
     * ", the text is the programme description. The alarm time comes from the start date in
     * getProgrammeDetailOthers, which must be non-null, while the tap URI uses
     * getProgrammeStartDate.
     */
    public static void scheduleLiveTvNotification(Context context, LiveTvNotification liveTvNotification,boolean isfromNotification) {
        ChannelInfo channelInfo = liveTvNotification.getChannelInfo();
        ProgrammeDetailObject programmeDetailObject = liveTvNotification.getProgrammeDetail();
        ProgrammeDetailOthersObject programmeDetailOthersObject = liveTvNotification.
                getProgrammeDetailOthers();
        int notificationId = liveTvNotification.getId();
        String channelName = programmeDetailObject.getChannelName();
        String programmeName = programmeDetailObject.getProgramName();
        String programmeStartDate = liveTvNotification.getProgrammeStartDate();
        String notificationTitle = channelName + " - " + programmeName;
        String notificationMessage = programmeDetailObject.getProgramDescription();

        Intent intent = createLiveTvNavigationIntent(context, channelInfo, programmeName, programmeStartDate);
        // notificationId is the request code, so reminders with different ids get their own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        PendingIntent pendingIntent = PendingIntent.
                getActivity(context,
                        notificationId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        String CHANNEL_ID = "NOTIFY2";
        // Channels exist from Android O on. Every call registers NOTIFY2 again with this
        // programme's title and description; for an existing id the platform keeps the channel and
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChanel = new NotificationChannel(CHANNEL_ID,notificationTitle,NotificationManager.IMPORTANCE_DEFAULT);
            mChanel.setDescription(notificationMessage);

            notificationManager.createNotificationChannel(mChanel);
        }

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)
                .build();

        PendingIntent notificationPendingIntent = new NotificationPublishReceiver.Builder(context,
                notificationId).setNotification(notification).setNotificationId(notificationId).build();

        try {
            Calendar.getInstance();

            // Start strings are read as wall-clock time in a fixed UTC+3 offset with no daylight
            // saving, whatever the device zone, in the pattern day.month.year
            // hours:minutes:seconds.
            TimeZone tz = new SimpleTimeZone((int) TimeUnit.HOURS.toMillis(3), "GMT+3");
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(tz);

            Intent insertCalendar = new Intent(Intent.ACTION_EDIT);
            String myDate = programmeDetailOthersObject.getProgramStartDate();
            Date date = sdf.parse(myDate);
            long currentTimeMillis = new Date().getTime();
            long alarmTimeInMillis = date.getTime();
            // Example: now 20:00 and start 20:30 leave a 30-minute gap, so the alarm moves to
            // 20:25. With start 20:03 the gap is under five minutes and the alarm stays at 20:03.
            // With start 19:50 nothing moves, and the check below returns without arming, storing
            // or opening the calendar.
            long delayMillis = TimeUnit.MINUTES.toMillis(5);
            if ((alarmTimeInMillis - currentTimeMillis) >= delayMillis) {
                alarmTimeInMillis -= delayMillis;
            }
            if (alarmTimeInMillis < currentTimeMillis) {
                return;
            }

            // setExact is used from KitKat on because set() is inexact there and may be delayed or
            // batched; RTC_WAKEUP wakes the device at the wall-clock time.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,alarmTimeInMillis,notificationPendingIntent);
            }else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,alarmTimeInMillis,notificationPendingIntent);
            }
            // Stored only after the alarm is armed, so the set lists just scheduled reminders. The
            // boot receiver is enabled because the platform drops all alarms on restart.
            storeNotification(context, liveTvNotification);
            enableBootReceiver(context);


            // Only this path opens the calendar editor (ACTION_EDIT, event item type, begin time,
            // title from the ChannelInfo name and programme name joined by "-") and shows the
            // toast. startActivity gets no FLAG_ACTIVITY_NEW_TASK, so the context is expected to
            // be an Activity.
            if(isfromNotification){
                insertCalendar.setType("vnd.android.cursor.item/event");
                insertCalendar.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime());
                insertCalendar.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                insertCalendar.putExtra(CalendarContract.Events.TITLE, liveTvNotification.getChannelInfo().channelName+"-"+liveTvNotification.getProgrammeDetail().getProgramName());
                context.startActivity(insertCalendar);
                Toast.makeText(context,
                        R.string.live_tv_notification_scheduled,
                        Toast.LENGTH_SHORT).show();
            }

        } catch (ParseException e) {
            // An unparsable start is printed and sent to Crashlytics; nothing is armed or stored,
            // so during scheduleStoredNotifications that reminder leaves the set.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Base type for persisted reminders; only its id is serialised, under "id", and
     * removeStoredNotification reads every entry through this type.
     */
    public static class ScheduledNotification {
        @SerializedName("id")
        private int id;

        public ScheduledNotification() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Envelope written into the preference set: the runtime type under "className" and the
     * reminder's own JSON under "storedNotification". Both keys must stay unchanged for entries
     * already saved to keep loading.
     */
    public static class StoredNotification {
        @SerializedName("className")
        private String className;

        @SerializedName("storedNotification")
        private String scheduledNotification;

        public StoredNotification() {
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setScheduledNotification(String scheduledNotification) {
            this.scheduledNotification = scheduledNotification;
        }
    }

    /**
     * Live-TV reminder: the channel to open, the programme detail used for the title, description
     * and id lookups, and a second programme object whose start date sets the alarm time.
     */
    public static final class LiveTvNotification extends ScheduledNotification {
        @SerializedName("programmeStartDate")
        private String programmeStartDate;

        public String getProgrammeStartDate() {
            return programmeStartDate;
        }

        public void setProgrammeStartDate(String startDate) {
            this.programmeStartDate = startDate;
        }

        @SerializedName("channelInfo")
        private NotificationScheduler.ChannelInfo channelInfo;

        @SerializedName("programmeDetail")
        private ProgrammeDetailObject programmeDetail;

        @SerializedName("programmeDetailOthers")
        private ProgrammeDetailOthersObject programmeDetailOthers;

        public LiveTvNotification() {
            super();
        }

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public void setChannelInfo(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }

        public ProgrammeDetailObject getProgrammeDetail() {
            return programmeDetail;
        }

        public void setProgrammeDetail(ProgrammeDetailObject programmeDetail) {
            this.programmeDetail = programmeDetail;
        }

        public ProgrammeDetailOthersObject getProgrammeDetailOthers() {
            return programmeDetailOthers;
        }

        public void setProgrammeDetailOthers(ProgrammeDetailOthersObject programmeDetailOthers) {
            this.programmeDetailOthers = programmeDetailOthers;
        }
    }

    /**
     * Channel fields carried in the reminder JSON; channelId and channelName build the live-TV
     * URI, and channelName also titles the calendar event.
     */
    public final static class ChannelInfo {
        @SerializedName("channelId")
        private String channelId;

        @SerializedName("channelNo")
        private String channelNo;

        @SerializedName("channelName")
        private String channelName;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }
}
