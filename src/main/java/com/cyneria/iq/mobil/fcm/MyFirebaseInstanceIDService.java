/*
 * Receives Firebase messages and token updates, and turns plain content messages into a local
 * notification that opens SplashActivity. onMessageReceived picks the route, and sendNotification
 * fills a shared Bundle of extras. For most portal links, sendNotification first asks the backend
 * to resolve the link's slug into an item, which happens asynchronously.
 * generateNotificationIntent then builds the channel and notification from the user's sound, LED
 * and vibration preferences, posts it and sends an analytics event. mNotificationManager is set in
 * sendNotification and read in generateNotificationIntent, so the second must only be reached
 * through the first.
 */
package com.cyneria.iq.mobil.fcm;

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
import androidx.core.app.NotificationCompat;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.UrlSlugRequest;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obsalio.Obsalio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Messages with a non-empty "_nm" go to Obsalio. Others with a non-empty "Content" become a local
 * notification. Anything else is dropped.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Every notification is posted under this one id, so a new one replaces the previous one still
     * shown; GcmIntentService posts under the same value.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Kept as a field because generateNotificationIntent may run later from the slug lookup
     * callback, after sendNotification has returned.
     */
    private NotificationManager mNotificationManager;

    /**
     * Called when a new token is generated; hands it over to Obsalio.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Only Obsalio receives the new token here. This method does not start
        // BackendRegistrationService.
        Obsalio.onObsalioNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The Obsalio check comes first, so a Obsalio payload never produces a local notification
        // even if it also carries "Content".
        if (remoteMessage.getData().get("_nm") != null && !remoteMessage.getData().get("_nm").isEmpty()) {
            Obsalio.onObsalioPushMessageReceived(remoteMessage);
        } else {
            // A message whose data has neither a non-empty "_nm" nor a non-empty "Content" posts
            // nothing.
            if (remoteMessage.getData().size() > 0 && remoteMessage.getData().get("Content") != null && !remoteMessage.getData().get("Content").isEmpty()) {
                Map<String, String> data = remoteMessage.getData();
                sendNotification(data.get("Content"), data.get("url"));
            }
        }
    }

    private void sendNotification(String message, String uri) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // This bundle is captured by the asynchronous callback below, which adds the resolved item
        // extras before the intent is built.
        final Bundle bundle = new Bundle();
        bundle.putBoolean("com.cyneria.iq.is_notification", true);
        bundle.putString("com.cyneria.iq.notification_content", message);
        bundle.putString("com.cyneria.iq.uri", uri);

        try {
            // A null uri, either bare portal home address, or "/" skips the lookup and is opened
            // as a web url.
            if (uri != null && !uri.equals("https://www.tvportal.example") && !uri.equals("http://www.tvportal.example") && !uri.equals("/")) {

                if (uri.contains("tvportal.example")) {
                    UrlSlugRequest urlSlugRequest = new UrlSlugRequest();

                    urlSlugRequest.setSlug("/" + uri.split("tr/")[1]);

                    CompositeDisposable compositeDisposable = new CompositeDisposable();
                    // The lookup runs on the io scheduler and its result arrives on the main
                    // thread after sendNotification has returned. Exceptions thrown inside
                    // onResponse are therefore not caught by the surrounding try.
                    compositeDisposable.add(NetworkService.get().generateNotificationUrlSlug(urlSlugRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new InterfaceSingleObserver<UrlSlugResponse>(this) {
                                @Override
                                public void onResponse(UrlSlugResponse response,
                                        com.cyneria.iq.mobil.provider.network.base.Error error) {
                                    if (response != null) {

                                        String data = "Data : " + response.toString();

                                        bundle.putString("SLUG", response.getSlug());

                                        // The type decides which item extras go into the intent;
                                        // types outside 0 to 6 post no notification at all.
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

                                            case 4:
                                                bundle.putParcelable("LIVE_ITEM", response.getChannelDetail());
                                                generateNotificationIntent(message, sharedPrefs, bundle);
                                                break;

                                            case 5:
                                                bundle.putParcelable("MATCH_ITEM", response.getMatchDetail());
                                                generateNotificationIntent(message, sharedPrefs, bundle);
                                                break;

                                            case 6:
                                                // Reads through three levels of the response; all of
                                                // them must be present for type 6.
                                                bundle.putString("VOD_ITEM_ID", response.getVodDetail().getProduct().getProductId());
                                                generateNotificationIntent(message, sharedPrefs, bundle);
                                                break;
                                        }
                                    } else {
                                        // A failed lookup falls back to opening the link as a web
                                        // url; a null response with a null error posts nothing.
                                        if (error != null) {
                                            bundle.putBoolean("EXTRA_IS_WEB_URL", true);
                                            generateNotificationIntent(message, sharedPrefs, bundle);
                                        }
                                    }
                                }
                            }));
                } else {
                    bundle.putBoolean("EXTRA_IS_WEB_URL", true);
                    generateNotificationIntent(message, sharedPrefs, bundle);
                }
            } else {
                bundle.putBoolean("EXTRA_IS_WEB_URL", true);
                generateNotificationIntent(message, sharedPrefs, bundle);
            }

        } catch (Exception e) {
            bundle.putBoolean("EXTRA_IS_WEB_URL", true);
            generateNotificationIntent(message, sharedPrefs, bundle);
        }

    }

    private void generateNotificationIntent(final String message, final SharedPreferences sharedPrefs, final Bundle bundle) {
        final Intent notificationIntent = new Intent(this, SplashActivity.class);

        notificationIntent.putExtras(bundle);
        // CLEAR_TOP removes activities above an existing SplashActivity so it receives this intent
        // instead of a copy being stacked on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A request code of its own per notification, so a later one does not reuse this one's extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        // Vibration pattern: wait 0 ms, vibrate 100 ms, then stay off for 1000 ms.
        final long[] vibrateList = {0, 100, 1000};
        // A channel keeps the sound it was first created with; recreating it only updates the name and
        // description. So each sound setting has a channel of its own; the default sound keeps "NOTIFY1".
        final String defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        final String soundUri = sharedPrefs.getString((getString(R.string.pref_key_notification_sound_select)), defaultSound);
        // With sound off the id is "NOTIFY1_silent", with the default sound "NOTIFY1", and
        // otherwise "NOTIFY1_" followed by the uri's hashCode, which may carry a minus sign.
        final String channelId = !sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_sound)), true) ? "NOTIFY1_silent"
                : soundUri.equals(defaultSound) ? "NOTIFY1" : "NOTIFY1_" + soundUri.hashCode();

        // Channels exist only from Android 8.0; there the channel's importance and sound apply,
        // and on older versions the builder's priority and sound below are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.app_name);
            String description = message;

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            if (sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_sound)), true)) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // The same preference and default as soundUri, so the sound set on the channel
                // matches the sound its id was derived from.
                channel.setSound(Uri.parse(sharedPrefs.getString((getString(R.string.pref_key_notification_sound_select)), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString())), audioAttributes);
            } else {
                channel.setSound(null, null);
            }

            // The description takes the latest message each time, since creating an existing
            // channel again updates its description.
            channel.setDescription(description);
            mNotificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification) // notification icon
                        .setContentTitle(getString(R.string.app_name)) // title for notification
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message) // message for notification
                        .setAutoCancel(true); // clear notification after click

        if (sharedPrefs.getBoolean((getString(R.string.pref_key_notification_switch_led)), true)) {
            // The LED is red, on for 200 ms and off for 800 ms.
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

        // When notifications are switched off, nothing is posted, but the channel is still created
        // and the analytics event below is still sent.
        if (sharedPrefs.getBoolean(("notificationEnabled"), true)) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

        //GA Event
        Helper.sendAnalyticsEvent(this, "Notifications", "View", message, "0");
    }
}
