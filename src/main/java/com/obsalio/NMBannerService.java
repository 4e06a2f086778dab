/*
 * IntentService form of the banner notification. newIntent returns an intent carrying the push
 * object's JSON and the original extras, and the caller starts the service with it. On the
 * service's worker thread, onHandleIntent injects the notification helper, parses the push object
 * and gets a base builder from the helper. It then builds a custom banner RemoteViews on an
 * AsyncTask, and the helper posts the result from onPostExecute. The worker thread blocks until
 * the build is done.
 */
package com.obsalio;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import javax.inject.Inject;

public final class NMBannerService extends IntentService {

    @Inject
    public NotificationHelper helper;

    /**
     * Only builds the intent; nothing runs until a caller starts the service with it. Its keys
     * match the ones onHandleIntent reads.
     */
    public static Intent newIntent(Context context, Bundle bundle, String npo) {
        Intent intent = new Intent(context, NMBannerService.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("npo", npo);
        return intent;
    }

    public NMBannerService() {
        // The name labels the worker thread that runs onHandleIntent.
        super("NMBannerService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // An intent handled before Obsalio.init() has no component to inject from and is
        // discarded.
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        obsalioComponent.inject(this);

        final String json = intent.getStringExtra("npo");
        final Bundle extras = intent.getBundleExtra("bundle");

        // A missing JSON string or bundle ends handling without a notification.
        if (TextUtils.isEmpty(json) || extras == null) {
            return;
        }

        // A JSON null parses to null and is caught by the next check. Malformed JSON throws out of
        // onHandleIntent.
        final ObsalioPushObject npo = GsonUtil.gson().fromJson(json, ObsalioPushObject.class);

        if (npo == null) {
            return;
        }

        final ObsalioPushStyle bannerStyle = npo.getPushStyle();

        // The helper supplies the base notification; the banner layout is attached to this builder
        // inside doInBackground.
        NotificationCompat.Builder builder = helper.createNotification(extras, npo);

        AsyncTask<Void, Void, Notification> task = new AsyncTask<Void, Void, Notification>() {
            @Override
            public Notification doInBackground(Void... voids) {

                // Each non-empty image path is fetched in turn before any bitmap is set. An empty
                // path leaves that image view as the layout defines it.
                if (!TextUtils.isEmpty(bannerStyle.getBackgroundImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getBackgroundImagePath());
                if (!TextUtils.isEmpty(bannerStyle.getLeftBannerImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getLeftBannerImagePath());
                if (!TextUtils.isEmpty(bannerStyle.getRightBannerImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getRightBannerImagePath());
                if (!TextUtils.isEmpty(bannerStyle.getMiddleBannerImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getMiddleBannerImagePath());

                // The banner layout comes from this library's resources and is inflated in the
                // app's package.
                RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.obsalio_banner_notification_item);

                Context context = getApplicationContext();

                if (!TextUtils.isEmpty(bannerStyle.getBackgroundImagePath()))
                    contentView.setImageViewBitmap(R.id.ivBanner, GlideUtil.loadImageBitmap(context, bannerStyle.getBackgroundImagePath()));
                if (!TextUtils.isEmpty(bannerStyle.getLeftBannerImagePath()))
                    contentView.setImageViewBitmap(R.id.ivLeft, GlideUtil.loadImageBitmap(context, bannerStyle.getLeftBannerImagePath()));
                if (!TextUtils.isEmpty(bannerStyle.getRightBannerImagePath()))
                    contentView.setImageViewBitmap(R.id.ivRight, GlideUtil.loadImageBitmap(context, bannerStyle.getRightBannerImagePath()));
                if (!TextUtils.isEmpty(bannerStyle.getMiddleBannerImagePath()))
                    contentView.setImageViewBitmap(R.id.ivMiddle, GlideUtil.loadImageBitmap(context, bannerStyle.getMiddleBannerImagePath()));

                if (!TextUtils.isEmpty(bannerStyle.getBannerText()))
                    contentView.setTextViewText(R.id.tvBanner, bannerStyle.getBannerText());

                // An unparsable color string is skipped, so the layout's default text color stays.
                if (!TextUtils.isEmpty(bannerStyle.getTextColor())) {
                    try {
                        contentView.setInt(R.id.tvBanner, "setTextColor", Color.parseColor(bannerStyle.getTextColor()));
                    } catch (IllegalArgumentException e) {
                        Obsalio.logger().d("Banner text color could not be parsed: " + bannerStyle.getTextColor());
                    }
                }

                // Zero means no size was given. Other values pass to TextView.setTextSize in
                // scaled pixels.
                if (bannerStyle.getTextFontSize() != 0)
                    contentView.setFloat(R.id.tvBanner, "setTextSize", bannerStyle.getTextFontSize());

                builder.setCustomContentView(contentView);
                return builder.build();
            }

            @Override
            public void onPostExecute(Notification notification) {
                // Runs on the main thread after the background build, so the helper posts the
                // notification there.
                helper.notifyNotification(npo, notification);
            }
        };
        // The wait covers only the background result; the posting in onPostExecute is queued to
        // the main thread afterwards.
        try {
            // Wait for the build so the service outlives the image downloads.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            // Background exceptions arrive wrapped in ExecutionException, and an interrupted wait
            // also ends here; no notification is posted.
            Obsalio.logger().d("Banner notification could not be built.");
        }
    }
}
