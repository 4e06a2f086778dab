/*
 * Background work item that shows a notification from the "Content" and "url" extras of the intent
 * it is given. onHandleWork passes the intent to onHandleIntent, which calls sendNotification.
 * sendNotification fills a Bundle of extras and either resolves a portal link into an item through
 * an asynchronous backend lookup or marks the link as a web url. Both paths end in
 * generateNotificationIntent, which builds the channel and notification from the user's sound, LED
 * and vibration preferences, posts it and sends an analytics event. mNotificationManager is set in
 * sendNotification and only read afterwards in generateNotificationIntent.
 */
package com.cyneria.iq.mobil.gcm;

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
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.UrlSlugRequest;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Helper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * JobIntentService runs onHandleWork on a background thread, one work item at a time.
 */
public class GcmIntentService extends JobIntentService {

    private static final String TAG = "GcmIntentService";
    /**
     * Same id as the Firebase service's notifications, so a notification from either class
     * replaces the other's.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;

    public GcmIntentService() {
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }

    public void onHandleIntent(Intent intent) {
        // The extras must be present; a missing "Content" or "url" key gives null, and a null url
        // fails in sendNotification.
        Bundle extras = intent.getExtras();
        sendNotification(extras.getString("Content"), extras.getString("url"));
    }

    /**
     * The uri must be non-null, since contains is called on it directly. A uri on the portal host
     * with no slug part after "tr/" is opened as a web url.
     */
    private void sendNotification(String message, String uri) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        final Bundle bundle = new Bundle();
        bundle.putBoolean("com.cyneria.iq.is_notification", true);
        bundle.putString("com.cyneria.iq.notification_content", message);
        bundle.putString("com.cyneria.iq.uri", uri);

        if (uri.contains("tvportal.example") && uri.split("tr/").length > 1) {
            UrlSlugRequest urlSlugRequest = new UrlSlugRequest();

            urlSlugRequest.setSlug("/" + uri.split("tr/")[1]);

            CompositeDisposable compositeDisposable = new CompositeDisposable();
            // The lookup runs on the io scheduler and replies on the main thread, so the
            // notification is posted after this work item has returned.
            compositeDisposable.add(NetworkService.get().generateNotificationUrlSlug(urlSlugRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new InterfaceSingleObserver<UrlSlugResponse>(this) {
                        @Override
                        public void onResponse(UrlSlugResponse response,
                                com.cyneria.iq.mobil.provider.network.base.Error error) {
                            // If the lookup fails, the response is null and no notification is
                            // posted at all, with no web url fallback.
                            if (response != null) {
                                bundle.putString("SLUG", response.getSlug());

                                // Only types 0, 1, 2, 3 and 6 post a notification; any other type
                                // posts nothing.
                                switch (response.getType()) {
                                    case 0:
                                        generateNotificationIntent(message, sharedPrefs, bundle);
                                        break;

                                    case 1:
                                        bundle.putParcelable("MENU_ITEM", response.getMenuItem());

                                        generateNotificationIntent(message, sharedPrefs, bundle);
                                        break;

                                    case 2:
                                        bundle.putBoolean("IS_SUB_MENU", true);
                                        bundle.putParcelable("MENU_ITEM", response.getMenuItem());

                                        generateNotificationIntent(message, sharedPrefs, bundle);
                                        break;

                                    case 3:
                                        bundle.putParcelable("MENU_ITEM", response.getMenuItem());
                                        bundle.putParcelable("MODULE_ITEM", response.getModuleItem());

                                        generateNotificationIntent(message, sharedPrefs, bundle);
                                        break;

                                    case 6:
                                        // Reads through three levels of the response; all of them
                                        // must be present for type 6.
                                        bundle.putString("VOD_ITEM_ID", response.getVodDetail().getProduct().getProductId());
                                        generateNotificationIntent(message, sharedPrefs, bundle);
                                        break;
                                }
                            }
                        }
                    }));
        } else {
            bundle.putBoolean("EXTRA_IS_WEB_URL", true);
            generateNotificationIntent(message, sharedPrefs, bundle);
        }
    }

    private void generateNotificationIntent(String message, SharedPreferences sharedPrefs, Bundle bundle) {
        // Every notification uses request code 0, so FLAG_CANCEL_CURRENT cancels the previous
        // PendingIntent and only the newest notification carries live extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class).putExtras(bundle)
                , PendingIntent.FLAG_CANCEL_CURRENT);

        // Vibration pattern: wait 0 ms, vibrate 100 ms, then stay off for 1000 ms.
        long[] vibrateList = {0, 100, 1000};
        // A channel keeps the sound it was first created with (later calls change only its name and
        // description), so each sound setting has a channel of its own; the default sound keeps "NOTIFY1".
        String defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        String soundUri = sharedPrefs.getString((getString(R.string.pref_key_notification_sound_select)), defaultSound);
        // For example, a sound switched off gives "NOTIFY1_silent" and the default sound gives
        // "NOTIFY1"; any other uri gets its own channel suffixed with its hashCode.
        String channelId = !sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_sound)), true) ? "NOTIFY1_silent"
                : soundUri.equals(defaultSound) ? "NOTIFY1" : "NOTIFY1_" + soundUri.hashCode();

        // Only Android 8.0 and later use channels; on older versions the builder's own sound,
        // lights and vibration settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.app_name);
            String description = message;

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            if (sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_sound)), true)) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                channel.setSound(Uri.parse(sharedPrefs.getString((getString(R.string.pref_key_notification_sound_select)), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString())), audioAttributes);
            } else {
                channel.setSound(null, null);
            }

            // Re-creating an existing channel updates its description, so it always shows the
            // latest message.
            channel.setDescription(description);
            mNotificationManager.createNotificationChannel(channel);
        }

        // No priority is set here, so on versions before channels the notification uses the
        // builder's default priority.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification) // notification icon
                        .setContentTitle(getString(R.string.app_name)) // title for notification
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message) // message for notification
                        .setAutoCancel(true); // clear notification after click

        if (sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_led)), true)) {
            mBuilder.setLights(Color.RED, 200, 800);
        }

        // Vibration is skipped whenever Helper.getAndroidVersion() returns 17, whatever the
        // preference says.
        if (Helper.getAndroidVersion() != 17 && sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_vibrate)), true)) {
            mBuilder.setVibrate(vibrateList);
        }

        if (sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_sound)), true)) {
            mBuilder.setSound(Uri.parse(sharedPrefs.getString((getString(R.string.pref_key_notification_sound_select)), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString())));
        }

        mBuilder.setContentIntent(contentIntent);

        // With notifications switched off, nothing is posted, but the channel is still created and
        // the analytics event is still sent.
        if (sharedPrefs.getBoolean(("notificationEnabled"), true)) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

        //GA Event
        Helper.sendAnalyticsEvent(this, "Notifications", "View", message, "0");
    }
}
