/*
 * Turns a push payload into a displayed Android notification and tracks which notification ids are
 * active. createPushObjectFromBundle parses the JSON string under the "_nm" bundle key with Gson.
 * createNotification then picks a channel from the push style's sound and vibrate flags, and
 * builds the notification with open, dismiss and per-button broadcast intents; on Oreo and later
 * it also creates the channel if it is missing. notifyNotification posts the notification and
 * records its id in the StateManager, which isNotificationActive reads back. Every method that
 * needs a notification id parses the push id as an integer and falls back to 9999 when parsing
 * fails.
 */
package com.obsalio;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class ObsalioNotificationHelper extends ContextWrapper implements NotificationHelper {

    private final Context context;
    private final StateManager stateManager;

    private final NotificationManager notificationManager;
    private final Gson gson;

    private final RequestSender requestSender;

    /**
     * Bundle key under which createNotification stores the derived notification id, so the open,
     * dismiss and button intents all carry it.
     */
    public static final String KEY_NOTIFICATION_ID = "key.notification.id";
    /**
     * These prefixes keep the sound-only and sound-plus-vibrate channels for one sound file apart;
     * for example, sound "chime" gives channel names "s_chime" and "sv_chime".
     */
    public final static String KEY_PREFIX_CHANNEL_NAME_ONLY_SOUND = "s_";
    public final static String KEY_PREFIX_CHANNEL_NAME_SOUND_VIBRATE = "sv_";

    @Inject
    public ObsalioNotificationHelper(Context context,
                                     StateManager stateManager,
                                     @Named("gson") Gson gson,
                                     RequestSender requestSender) {
        super(context);
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
        this.gson = gson;
        // getSystemService is inherited from ContextWrapper and delegates to the context passed to
        // super(context), so the super call must run before this line.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public ObsalioPushObject createPushObjectFromBundle(Bundle bundle) {
        // A missing "_nm" key gives null, and Gson returns null for null input, so the method then
        // returns null without logging.
        String content = bundle.getString("_nm");
        ObsalioPushObject obsalioPushObject = null;
        // Parse failures are logged and swallowed, so callers must handle a null return.
        try {
            obsalioPushObject = gson.fromJson(content, ObsalioPushObject.class);
        } catch (Exception e) {
            Obsalio.logger().d("Create ObsalioPushObject from Bundle failed.");
        } catch (Error e) {
            Obsalio.logger().d("Create ObsalioPushObject from Bundle failed because of Android OS version.");
        }

        return obsalioPushObject;
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public NotificationCompat.Builder createNotification(Bundle pushBundle, ObsalioPushObject obsalioPushObject) {
        // Fallback id for a missing or non-numeric push id: "42" gives 42, while "abc" or null
        // keeps 9999.
        int notificationId = 9999;
        try {
            notificationId = Integer.parseInt(obsalioPushObject.getPushId());
        } catch (Exception ignore) {
        }


        // The push object and its push style must be non-null, because both are dereferenced from
        // here on without checks.
        ObsalioPushStyle pushStyle = obsalioPushObject.getPushStyle();
        Random generator = new Random();
        // The caller's bundle is modified in place, and it must be modified before the intents
        // copy it so that every receiver sees the id.
        pushBundle.putInt(KEY_NOTIFICATION_ID, notificationId);

        String packageName = context.getPackageName();

        // The default channel survives only when no branch below matches, which happens when there
        // is no sound, vibration is requested and the VIBRATE permission is not granted.
        String channelId = ObsalioUtils.getChannelId(context);
        String channelName = ObsalioUtils.getChannelName();

        // A channel named in the payload wins only when both its id and name are non-empty.
        // Otherwise the sound and vibrate flags choose the channel; for example, sound "chime"
        // with vibrate gives id "<package>.sv_chime".
        if (!TextUtils.isEmpty(pushStyle.getChannelId()) && !TextUtils.isEmpty(pushStyle.getChannelName())) {
            channelId = pushStyle.getChannelId();
            channelName = pushStyle.getChannelName();
        } else if (TextUtils.isEmpty(pushStyle.getSound()) && pushStyle.shouldVibrate()
                && ObsalioUtils.doesHaveVibratePermission(context)) {
            channelId = ObsalioUtils.getOnlyVibrateChannelId(context);
            channelName = "vibrate";
        } else if (TextUtils.isEmpty(pushStyle.getSound()) && !pushStyle.shouldVibrate()) {
            channelId = ObsalioUtils.getSilentChannelId(context);
            channelName = "silent";
        } else if (!TextUtils.isEmpty(pushStyle.getSound()) && !pushStyle.shouldVibrate()) {
            // prefixing the sound file name
            channelName = KEY_PREFIX_CHANNEL_NAME_ONLY_SOUND + pushStyle.getSound();
            channelId = ObsalioUtils.getSoundChannelId(context, channelName);
        } else if (!TextUtils.isEmpty(pushStyle.getSound()) && pushStyle.shouldVibrate()) {
            // prefixing the sound file name
            channelName = KEY_PREFIX_CHANNEL_NAME_SOUND_VIBRATE + pushStyle.getSound();
            channelId = ObsalioUtils.getSoundChannelId(context, channelName);
        }

        // An unknown or empty small icon name falls back to the app icon inside getSmallIconId.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentText(pushStyle.getContentText())
                .setSmallIcon(ObsalioUtils.getSmallIconId(context, pushStyle.getSmallIconName()))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        String title = pushStyle.getContentTitle();
        // With an empty title, only versions before N get the app label; on N and later the title
        // is left unset.
        if (TextUtils.isEmpty(pushStyle.getContentTitle())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                builder.setContentTitle(ObsalioUtils.getApplicationTitle(context));
        } else {
            builder.setContentTitle(title);
        }

        // Setting the package limits these broadcasts to receivers in this app.
        Intent openIntent = new Intent("com.obsalio.push.intent.OPEN");
        openIntent.putExtras(pushBundle);
        openIntent.setPackage(packageName);

        Intent deleteIntent = new Intent("com.obsalio.push.intent.DISMISS");
        deleteIntent.putExtras(pushBundle);
        deleteIntent.setPackage(packageName);

        // Intents with the same action and package match even when their extras differ, so a
        // random request code is used to keep FLAG_UPDATE_CURRENT from overwriting the extras of
        // another notification's pending intent.
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context,
                generator.nextInt(),
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                generator.nextInt(),
                deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(openPendingIntent);
        builder.setDeleteIntent(deletePendingIntent);

        // Builder priority matters below Oreo; from Oreo onward the channel importance chosen
        // further down takes its place.
        if (pushStyle.isHighPriority() || stateManager.isAppOnForeground()) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        if (!TextUtils.isEmpty(pushStyle.getAccentColor())) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised color string;
            // such a color is skipped.
            try {
                builder.setColor(Color.parseColor(pushStyle.getAccentColor()));
            } catch (IllegalArgumentException e) {
                Obsalio.logger().d("Accent color of push notification could not be parsed.");
            }
        }

        if (!TextUtils.isEmpty(pushStyle.getSubText())) {
            builder.setSubText(pushStyle.getSubText());
        }

        // Channel settings are applied only when no channel with this id exists yet, and an
        // existing channel is reused unchanged. Because of this, a new sound or vibrate setting
        // under an old id does not take effect.
        if (ObsalioUtils.isVersionOreo()) {

            NotificationChannel androidOChannel = notificationManager.getNotificationChannel(channelId);
            if (androidOChannel == null) {
                // Importance depends only on the high-priority flag. Unlike the builder priority,
                // it does not depend on whether the app is in the foreground.
                int channelImportance = pushStyle.isHighPriority()
                        ? NotificationManager.IMPORTANCE_HIGH
                        : NotificationManager.IMPORTANCE_DEFAULT;

                androidOChannel = new NotificationChannel(channelId,
                        channelName,
                        channelImportance);
                if (!TextUtils.isEmpty(pushStyle.getSound())) {
                    Uri soundUri = ObsalioUtils.getSoundUri(context, pushStyle.getSound());
                    // When the named raw resource is not found, setSound is skipped and the
                    // channel keeps the platform default sound.
                    if (soundUri != null) {
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        androidOChannel.setSound(soundUri, audioAttributes);
                    }
                } else {
                    // Passing null explicitly makes the channel silent rather than leaving the
                    // default notification sound.
                    androidOChannel.setSound(null, null);
                }

                androidOChannel.enableVibration(pushStyle.shouldVibrate());
                androidOChannel.enableLights(pushStyle.shouldEnableLights());
                androidOChannel.setShowBadge(pushStyle.shouldShowBadge());

                if (!TextUtils.isEmpty(pushStyle.getLightColor())) {
                    try {
                        androidOChannel.setLightColor(Color.parseColor(pushStyle.getLightColor()));
                    } catch (IllegalArgumentException e) {
                        Obsalio.logger().d("Light color of push notification could not be parsed.");
                    }
                }

                notificationManager.createNotificationChannel(androidOChannel);
            }

        } else {
            // Before Oreo the behaviour is set per notification through a defaults bitmask. For
            // example, a sound name with no raw resource, vibrate with permission granted and no
            // light color gives DEFAULT_SOUND | DEFAULT_VIBRATE | DEFAULT_LIGHTS.
            int defaults = 0;

            if (!TextUtils.isEmpty(pushStyle.getSound())) {
                Uri soundUri = ObsalioUtils.getSoundUri(context, pushStyle.getSound());
                if (soundUri != null) {
                    builder.setSound(soundUri);
                } else {
                    defaults |= Notification.DEFAULT_SOUND;
                }
            }

            if (pushStyle.shouldVibrate()) {
                if (ObsalioUtils.doesHaveVibratePermission(context)) {
                    defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    Obsalio.logger().d("Vibration has been requested for push notification but app DOES NOT have vibrate permission!");
                }
            }

            if (!TextUtils.isEmpty(pushStyle.getLightColor())) {
                try {
                    // The LED is on for 1000 ms and off for 10000 ms; a color that cannot be
                    // parsed falls back to the default lights.
                    builder.setLights(Color.parseColor(pushStyle.getLightColor()), 1000, 10000);
                } catch (IllegalArgumentException e) {
                    defaults |= Notification.DEFAULT_LIGHTS;
                }
            } else {
                defaults |= Notification.DEFAULT_LIGHTS;
            }
            builder.setDefaults(defaults);
        }

        List<ObsalioInteractiveAction> listInteractiveActions = obsalioPushObject.getInteractiveActions();

        if (listInteractiveActions != null) {
            for (int i = 0; i < listInteractiveActions.size(); i++) {
                // putExtras copies the bundle's current values, so each button intent carries its
                // own index i even though the same bundle is overwritten on each pass. The
                // caller's bundle is left holding the last index.
                pushBundle.putInt("key.clicked.button.index", i);

                Intent actionIntent = new Intent("com.obsalio.push.intent.BUTTON");
                actionIntent.putExtras(pushBundle);
                actionIntent.setPackage(packageName);

                PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, generator.nextInt(), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                ObsalioInteractiveAction obsalioInteractiveAction = listInteractiveActions.get(i);
                // create button with info at the same time
                if (!TextUtils.isEmpty(obsalioInteractiveAction.getActionIconName())) {
                    builder.addAction(ObsalioUtils.getActionIconId(context, obsalioInteractiveAction.getActionIconName()),
                            obsalioInteractiveAction.getActionTitle(),
                            actionPendingIntent);
                } else {
                    builder.addAction(ObsalioUtils.getActionIconId(context, null),
                            obsalioInteractiveAction.getActionTitle(),
                            actionPendingIntent);
                }
            }
        }
        return builder;
    }

    @Override
    public void notifyNotification(ObsalioPushObject object, Notification notification) {
        int id = 9999;
        try {
            id = Integer.parseInt(object.getPushId());
        } catch (Exception e) {
            // Unlike the other id parsers, a bad push id here is reported through requestSender
            // before the 9999 fallback is used.
            requestSender.sendRequestEvent(new ObsalioLogEvent("notification", "Invalid piid. :: (" + object.getPushId() + ") NotificationId was set to 9999!!"));
        }
        notificationManager.notify(id, notification);
        // The id is recorded as active only after notify returns, so a failing notify call leaves
        // the state unchanged.
        setNotificationState(id, true);
    }

    @Override
    public void setNotificationState(int notificationId, boolean isNotificationActive) {
        // The active ids are kept in the StateManager, so isNotificationActive sees whatever this
        // method adds or removes.
        if(isNotificationActive) {
            stateManager.putActiveNotification(notificationId);
        } else {
            stateManager.removeActiveNotification(notificationId);
        }
    }

    @Override
    public boolean isNotificationActive(ObsalioPushObject object) {
        int id = 9999;
        try {
            id = Integer.parseInt(object.getPushId());
        } catch (Exception ignore) {

        }
        // Every push with an unparseable id maps to 9999, so such pushes share one active-state
        // entry.
        return stateManager.isNotificationActive(id);
    }

    @Override
    public void recallNotification(ObsalioPushObject object) {
        int id = 9999;
        try {
            id = Integer.parseInt(object.getPushId());
        } catch (Exception ignore) {

        }
        // The cancel uses the same derived id as posting, so an unparseable push id cancels
        // whatever notification is shown under 9999.
        notificationManager.cancel(id);
    }
}
