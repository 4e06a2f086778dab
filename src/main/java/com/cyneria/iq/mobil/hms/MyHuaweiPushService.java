/*
 * Turns HMS push messages into local notifications that open the splash screen with routing
 * extras. onMessageReceived hands any message with a non-empty "_nm" entry to Obsalio. For other
 * messages it passes the "Content" text and the optional "url" to sendNotification.
 * sendNotification either marks the URL for plain web routing or resolves it with a slug request
 * on the network service, collecting extras in one Bundle as it goes. generateNotificationIntent
 * puts those extras on a splash intent, picks or creates a channel that matches the sound
 * preferences, and posts the notification unless the user switched notifications off.
 */
package com.cyneria.iq.mobil.hms;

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

import androidx.core.app.NotificationCompat;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.UrlSlugRequest;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Helper;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.obsalio.Obsalio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

/**
 * Receives HMS push messages. Messages with a non-empty "_nm" entry go to Obsalio and are not
 * shown here. Other messages become a local notification built from their "Content" and "url" data
 * entries.
 */
public class MyHuaweiPushService extends HmsMessageService {

    // The log label.
    private static final String TAG = "MyHuaweiPushService";

    // Notification ID
    public static final int NOTIFICATION_ID = 1;

    // Notification manager
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // The null test before requireNonNull means requireNonNull cannot throw here. An "_nm"
        // entry that is present but empty falls through to local handling like any other message.
        if (message.getDataOfMap().get("_nm") != null && !Objects.requireNonNull(message.getDataOfMap().get("_nm")).isEmpty()) {
            // Obsalio handles these messages itself, so no local notification is built for them.
            Obsalio.onObsalioPushMessageReceived(message);
        } else {
            // A message without a non-empty "Content" entry is dropped without a notification.
            // "url" is optional and may be null, which sendNotification sends to web routing.
            if (message.getDataOfMap().size() > 0 && message.getDataOfMap().get("Content") != null
                    && !Objects.requireNonNull(message.getDataOfMap().get("Content")).isEmpty()) {
                final String notificationContent = message.getDataOfMap().get("Content");
                final String url = message.getDataOfMap().get("url");
                sendNotification(notificationContent, url);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The base class handles the token first, then the same token is handed to Obsalio.
        super.onNewToken(token);
         Obsalio.onObsalioNewToken(token);
    }

    /**
     * A null uri, either portal root or "/" is marked for web routing and built at once. A portal
     * URL first goes through a slug lookup, and its notification is built in the network callback
     * after this method has returned. Any other URL is marked for web routing.
     */
    private void sendNotification(final String content, final String uri) {
        // Get an instance of the NotificationManager service
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // mNotificationManager, set just above on each call, must be set before
        // generateNotificationIntent runs, because that method reads it both to create the channel
        // and to post.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyHuaweiPushService.this);

        // One Bundle collects every extra for the splash intent. The network callback captures it
        // and adds the slug-specific keys before the intent is built.
        final Bundle additionalData = new Bundle();
        additionalData.putBoolean("com.cyneria.iq.is_notification", true);
        additionalData.putString("com.cyneria.iq.notification_content", content);
        additionalData.putString("com.cyneria.iq.uri", uri);

        try {
            // The bare portal root over either scheme, and "/", have no content path to resolve,
            // so they take the same web route as a null uri.
            if(uri != null && !uri.equals("https://www.media-portal.example") && !uri.equals("http://www.media-portal.example") && !uri.equals("/")) {
                if(uri.contains("media-portal.example")) {
                    // Api Call
                    UrlSlugRequest request = new UrlSlugRequest();
                    // Keeps the text after the first "tr/": a portal URI ending in
                    // "/tr/sports/live" yields the slug "/sports/live". A portal URI with no "tr/"
                    // makes the index throw, and the catch below falls back to web routing.
                    request.setSlug("/" + uri.split("tr/")[1]);
                    CompositeDisposable compositeDisposable = new CompositeDisposable();
                    // The lookup runs on an IO thread and reports on the main thread. By then
                    // sendNotification has returned, so the surrounding try/catch does not cover
                    // anything thrown inside onResponse.
                    compositeDisposable.add(
                            NetworkService.get()
                                    .generateNotificationUrlSlug(request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new InterfaceSingleObserver<UrlSlugResponse>(this) {
                                        // When there is a response, "SLUG" is always stored and
                                        // the type picks which detail is added. Type 0 adds
                                        // nothing more, 1 adds the menu item, 2 adds the menu item
                                        // flagged as a sub menu, 3 adds the menu and module items,
                                        // 4 adds the channel detail, 5 adds the match detail, and
                                        // 6 adds only the VOD product id.
                                        @Override
                                        public void onResponse(UrlSlugResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                                            if (response != null) {
                                                String data = "Data : " + response.toString();
                                                additionalData.putString("SLUG", response.getSlug());
                                                switch (response.getType()) {

                                                    case 0:

                                                        generateNotificationIntent(content, prefs, additionalData);
                                                        break;

                                                    case 1:

                                                        // Pass the menu item to navigate
                                                        additionalData.putParcelable("MENU_ITEM", response.getMenuItem());
                                                        generateNotificationIntent(content, prefs, additionalData);

                                                        break;

                                                    case 2:

                                                        // Pass the menu item to navigate
                                                        additionalData.putBoolean("IS_SUB_MENU", true);
                                                        additionalData.putParcelable("MENU_ITEM", response.getMenuItem());
                                                        generateNotificationIntent(content, prefs, additionalData);

                                                        break;

                                                    case 3:

                                                        additionalData.putParcelable("MENU_ITEM", response.getMenuItem());
                                                        additionalData.putParcelable("MODULE_ITEM", response.getModuleItem());
                                                        generateNotificationIntent(content, prefs, additionalData);

                                                        break;

                                                    // Live
                                                    case 4:

                                                        additionalData.putParcelable("LIVE_ITEM", response.getChannelDetail());
                                                        generateNotificationIntent(content, prefs, additionalData);

                                                        break;

                                                    // Detail - Match
                                                    case 5:

                                                        additionalData.putParcelable("MATCH_ITEM", response.getMatchDetail());
                                                        generateNotificationIntent(content, prefs, additionalData);

                                                        break;

                                                    // VOD
                                                    case 6:

                                                        additionalData.putString("VOD_ITEM_ID", response.getVodDetail().getProduct().getProductId());
                                                        generateNotificationIntent(content, prefs, additionalData);

                                                        break;
                                                }

                                            } else if (error != null) {

                                                // Uri is not a deeplink content. Thus, webview routing will be triggered.
                                                additionalData.putBoolean("EXTRA_IS_WEB_URL", true);
                                                generateNotificationIntent(content, prefs, additionalData);
                                            }
                                        }
                                    }));
                } else {

                    // Uri is not a deeplink content. Thus, webview routing will be triggered.
                    additionalData.putBoolean("EXTRA_IS_WEB_URL", true);
                    generateNotificationIntent(content, prefs, additionalData);
                }
            } else {
                additionalData.putBoolean("EXTRA_IS_WEB_URL", true);
                generateNotificationIntent(content, prefs, additionalData);
            }
        } catch (Exception ex){
            // Any exception in the synchronous part, such as a portal URI without "tr/", still
            // yields a notification, flagged for web routing.
            additionalData.putBoolean("EXTRA_IS_WEB_URL", true);
            generateNotificationIntent(content, prefs, additionalData);
        }
    }

    /**
     * Builds and posts the notification from the extras collected so far. It is called either
     * directly by sendNotification or from the slug lookup callback.
     */
    private void generateNotificationIntent(final String content, final SharedPreferences prefs, final Bundle additionalData) {
        // Create an intent to launch
        final Intent pushNotificationIntent = new Intent(this, SplashActivity.class);
        pushNotificationIntent.putExtras(additionalData);
        // If a SplashActivity is already in the task, the activities above it are closed before it
        // gets this intent.
        pushNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent fire only once; a request code of its own per
        // notification keeps a later one from reusing this one's extras.
        final PendingIntent pendingPushNotificationIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), pushNotificationIntent, PendingIntent.FLAG_ONE_SHOT);
        // Vibration timings in milliseconds: start at once, vibrate for 100, then stay quiet for
        // 1000.
        final long[] pattern = {0, 100, 1000};
        // Each sound setting has a channel of its own; the default sound keeps "NOTIFY1".
        final String defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        final String soundUri = prefs.getString(getString(R.string.pref_key_notification_sound_select), defaultSound);
        // For example, sound switched off gives "NOTIFY1_silent" whatever ringtone is chosen.
        // Sound on with the default ringtone gives "NOTIFY1", and sound on with another ringtone
        // gives "NOTIFY1_" plus the hash code of that URI string.
        final String channelId = !prefs.getBoolean(getString(R.string.pref_key_notification_switch_sound), true) ? "NOTIFY1_silent"
                : soundUri.equals(defaultSound) ? "NOTIFY1" : "NOTIFY1_" + soundUri.hashCode();

        // Get a builder for the notification
        NotificationCompat.Builder notificationBuilder;

        // Android Oreo
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is named after the app, while its description is set to the text of the
            // latest notification.
            final String channelName = getString(R.string.app_name);
            NotificationChannel notificationChannel;
            // The channel is created on every call. Creating an existing channel id again updates
            // only its name and description, not its sound: hence the channel id per sound setting.
            notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            // Reads the same two preferences that chose channelId, so the channel's sound matches
            // its id.
            if (prefs.getBoolean(getString(R.string.pref_key_notification_switch_sound), true)) {
                notificationChannel.setSound(Uri.parse(prefs.getString(getString(R.string.pref_key_notification_sound_select),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString())),
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            } else {
                // A null sound makes the channel silent.
                notificationChannel.setSound(null, null);
            }

            notificationChannel.setDescription(content);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Build the notification
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentText(content)
                .setAutoCancel(true);

        // Switch - LED
        if (prefs.getBoolean(getString(R.string.pref_key_notification_switch_led), true)) {
            // Red LED, on for 200 ms and off for 800 ms. On Android O and later the channel
            // governs lights, vibration, sound and importance, so this and the builder's other
            // settings take effect on older versions.
            notificationBuilder.setLights(Color.RED, 200, 800);
        }

        // Switch - Vibrate
        if (Helper.getAndroidVersion() != Build.VERSION_CODES.JELLY_BEAN_MR1
                && prefs.getBoolean(getString(R.string.pref_key_notification_switch_vibrate), true)) {
            // Vibration is skipped when Helper.getAndroidVersion() reports JELLY_BEAN_MR1,
            // whatever the vibrate switch says.
            notificationBuilder.setVibrate(pattern);
        }

        // Switch - Sound
        if (prefs.getBoolean(getString(R.string.pref_key_notification_switch_sound), true)) {
            notificationBuilder.setSound(Uri.parse(prefs.getString(getString(R.string.pref_key_notification_sound_select),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString())));
        }

        // Set the intent
        notificationBuilder.setContentIntent(pendingPushNotificationIntent);

        // Switch - Notification
        if (prefs.getBoolean("notificationEnabled", true)) {
            // Every notification uses the same ID, so a new one replaces any earlier one still
            // showing. "notificationEnabled" is read by its literal key, unlike the other
            // switches, which use string resources.
            mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
        // The event is sent even when the notification switch stopped the notification from being
        // posted.
        Helper.sendAnalyticsEvent(this, "Notifications", "View", content, "0");
    }
}
