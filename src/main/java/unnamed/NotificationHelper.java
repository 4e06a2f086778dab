/*
 * showNotification builds an intent to SplashActivity carrying the push bundle, picks a channel id
 * from the sound settings, creates that channel on Android O and later, then builds and posts the
 * notification and sends an analytics event. Each call reuses NOTIFICATION_ID, so a new message
 * replaces the one on screen.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Helper;

/**
 * Posts a push message as a notification whose tap opens SplashActivity with the message's extras
 * (the target the splash navigates to). The sound, LED, vibration and notification switches of
 * the settings apply.
 */
public class NotificationHelper {

    public static final int NOTIFICATION_ID = 1;

    /**
     * Set by the push service before showNotification is called.
     */
    public static NotificationManager notificationManager;

    public static void showNotification(Context context, String message, SharedPreferences sharedPrefs, Bundle bundle) {
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtras(bundle);
        // CLEAR_TOP removes the activities above an existing SplashActivity in the task instead of
        // stacking another copy on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT puts the newest
        // bundle into the pending intent, and FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Vibration pattern in milliseconds: no delay, vibrate 100, pause 1000.
        long[] vibrateList = {0, 100, 1000};
        String defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        String soundUri = sharedPrefs.getString(context.getString(R.string.pref_key_notification_sound_select),
                defaultSoundUri);
        boolean sound = sharedPrefs.getBoolean(context.getString(R.string.pref_key_notification_switch_sound), true);
        // A channel keeps the sound it was created with, so each sound setting has a channel of its
        // own; the default sound keeps "NOTIFY1".
        String channelId = !sound ? "NOTIFY1_silent"
                : soundUri.equals(defaultSoundUri) ? "NOTIFY1" : "NOTIFY1_" + soundUri.hashCode();

        // Channels exist only from Android O; there the channel's sound decides, and below it the
        // sound, lights and vibration set on the builder apply directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (sound) {
                channel.setSound(Uri.parse(soundUri), new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            } else {
                // A null sound keeps the silent channel silent instead of falling back to the
                // default sound.
                channel.setSound(null, null);
            }
            // Creating an existing channel again only updates its name and description, so the
            // description becomes the latest message while the sound stays as first created.
            channel.setDescription(message);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true);

        if (sharedPrefs.getBoolean(context.getString(R.string.pref_key_notification_switch_led), true)) {
            // Red light, on for 200 ms and off for 800 ms.
            builder.setLights(Color.RED, 200, 800);
        }
        // On Android 4.2 (JELLY_BEAN_MR1) vibration is skipped whatever the setting.
        if (Helper.getAndroidVersion() != Build.VERSION_CODES.JELLY_BEAN_MR1
                && sharedPrefs.getBoolean(context.getString(R.string.pref_key_notification_switch_vibrate), true)) {
            builder.setVibrate(vibrateList);
        }
        if (sound) {
            builder.setSound(Uri.parse(soundUri));
        }
        builder.setContentIntent(contentIntent);

        // With notifications switched off nothing is posted, but the channel has already been
        // created and the analytics event below is still sent.
        if (sharedPrefs.getBoolean("notificationEnabled", true)) {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
        Helper.sendAnalyticsEvent(context, "Notifications", "View", message, "0");
    }
}
