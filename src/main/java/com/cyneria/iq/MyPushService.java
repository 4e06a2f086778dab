/*
 * Routes each incoming Firebase data message: a message with a non-empty "_nm" value is handed to
 * Obsalio, and one with a non-empty "Content" value becomes a local notification. For a
 * notification, a Bundle carrying the text and "url" value is built, and the url decides the path.
 * It is either shown at once as a web-url notification, or first resolved as a slug through
 * ApiClient, with the result delivered to UrlSlugObserver on the main thread.
 * NotificationHelper.notificationManager is a static field set here before either path can show
 * anything. A message with neither key is ignored.
 */
package com.cyneria.iq;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cyneria.iq.mobil.provider.network.model.request.UrlSlugRequest;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obsalio.Obsalio;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.util.OpenHashSet;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import unnamed.ApiClient;
import unnamed.NotificationHelper;
import unnamed.UrlSlugObserver;

/**
 * Firebase push handler. Obsalio-tagged pushes go to Obsalio, and pushes with "Content" become
 * local notifications.
 */
public class MyPushService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseIIDService";

    private NotificationManager mNotificationManager;
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A non-empty "_nm" key hands the whole message to Obsalio and ends handling, so none of
        // the "Content" logic below runs for it.
        if (remoteMessage.getData().get("_nm") != null && !remoteMessage.getData().get("_nm").isEmpty()){
            String abc = remoteMessage.getData().get("_nm");
            Obsalio.onObsalioPushMessageReceived(remoteMessage);
            return;
        }

        // The size check adds nothing beyond the "Content" test, since a null "Content" already
        // fails. Blank content skips the message entirely.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().get("Content") != null && !remoteMessage.getData().get("Content").isEmpty()) {

            Map<String, String> dataMap = remoteMessage.getData();
            String messageContent = remoteMessage.getData().get("Content");
            String contentText = dataMap.get("Content");
            // "url" may be absent; a null uri takes the web-url branch below.
            String uri = dataMap.get("url");

            // Stored in a static field on NotificationHelper so the helper and the asynchronous
            // observer can post notifications; it must be set before any showNotification call.
            NotificationHelper.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // The bundle is the single payload for both paths, so the "EXTRA_IS_WEB_URL" flag
            // added later is the only difference between them.
            final Bundle bundle = new Bundle();
            bundle.putBoolean("com.cyneria.iq.is_notification", true);
            bundle.putString("com.cyneria.iq.notification_content", contentText);
            bundle.putString("com.cyneria.iq.uri", uri);

            try {
                // The site roots and "/" count as no target, so they fall through to the plain
                // web-url notification.
                if (uri != null && !uri.equals("https://www.video.example") && !uri.equals("http://www.video.example")  && !uri.equals("/")) {
                    // Url is given. If the url contains the service's own address, try to get content slug and open it.
                    if (uri.contains("video.example")){
                        // url is the service's own site
                        UrlSlugRequest urlSlugRequestObject = new UrlSlugRequest();
                        urlSlugRequestObject.setSlug("/" + uri.split("tr/")[1]);
                        // The request runs on the io scheduler and its result is observed on the
                        // main thread, so the observer can touch UI and notification state.
                        Single<UrlSlugResponse> call = ApiClient.getService().getUrlSlug(urlSlugRequestObject)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                        // The observer gets the same bundle, text and preferences that the direct
                        // branch passes to showNotification.
                        UrlSlugObserver observer = new UrlSlugObserver(this, bundle, this, contentText, sharedPref);
                        call.subscribe(observer);
                        new OpenHashSet<>(16, 0.75F).add(observer);
                    } else {
                        // open as web url
                        bundle.putBoolean("EXTRA_IS_WEB_URL", true);
                        NotificationHelper.showNotification(MyPushService.this, contentText, sharedPref, bundle);
                    }
                } else {
                    // open as web url
                    bundle.putBoolean("EXTRA_IS_WEB_URL", true);
                    NotificationHelper.showNotification(MyPushService.this, contentText, sharedPref, bundle);
                }
            } catch (Exception e) {
                // open as web url
                bundle.putBoolean("EXTRA_IS_WEB_URL", true);
                NotificationHelper.showNotification(MyPushService.this, contentText, sharedPref, bundle);
            }
        }
    }

    /**
     * Only delegates to the superclass; the new token is not stored or sent anywhere here.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
