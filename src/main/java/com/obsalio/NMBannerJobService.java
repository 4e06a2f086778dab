/*
 * Builds and posts a push notification whose content is a custom banner layout with up to four
 * images, text, text colour and font size. enqueueWork packs the push object's JSON and the
 * original extras into an intent and schedules it. onHandleWork injects the notification helper,
 * parses the JSON, gets a base builder from the helper and fills a RemoteViews layout on an
 * AsyncTask background thread. The helper posts the finished notification from onPostExecute,
 * while the job thread waits for the build to finish.
 */
package com.obsalio;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import javax.inject.Inject;

@RequiresApi(api = 21)
public class NMBannerJobService extends JobIntentService {

    /**
     * Every enqueueWork call for this class must pass this same job ID.
     */
    public static final int JOB_ID = 911;

    @Inject
    public NotificationHelper helper;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, String npo, Bundle bundle) {
        // The push object travels as its JSON string under "npo" and the extras as a nested Bundle
        // under "bundle"; onHandleWork reads both keys back.
        final Intent intent = new Intent(context, NMBannerJobService.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("npo", npo);

        JobIntentService.enqueueWork(context, NMBannerJobService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        // Work enqueued before Obsalio.init() has no component to inject from and is discarded.
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        // Fills the helper field, which every step below depends on.
        obsalioComponent.inject(this);

        final String json = intent.getStringExtra("npo");
        final Bundle extras = intent.getBundleExtra("bundle");

        // Both values are required; a missing string or bundle ends the job without a
        // notification.
        if (TextUtils.isEmpty(json) || extras == null) {
            return;
        }

        // Gson returns null for the literal JSON null, which is checked next. Malformed JSON
        // throws out of this method.
        final ObsalioPushObject npo = GsonUtil.gson().fromJson(json, ObsalioPushObject.class);

        if (npo == null) {
            return;
        }

        final ObsalioPushStyle bannerStyle = npo.getPushStyle();

        // The builder is created on the job thread and completed inside the task, which adds the
        // custom content view before build().
        NotificationCompat.Builder builder = helper.createNotification(extras, npo);

        AsyncTask<Void, Void, Notification> task = new AsyncTask<Void, Void, Notification>() {
            @Override
            public Notification doInBackground(Void... voids) {

                // All images are fetched first, one after another, and only then bound into the
                // layout below. An empty path skips both steps for that slot.
                if (!TextUtils.isEmpty(bannerStyle.getBackgroundImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getBackgroundImagePath());
                if (!TextUtils.isEmpty(bannerStyle.getLeftBannerImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getLeftBannerImagePath());
                if (!TextUtils.isEmpty(bannerStyle.getRightBannerImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getRightBannerImagePath());
                if (!TextUtils.isEmpty(bannerStyle.getMiddleBannerImagePath()))
                    GlideUtil.downloadOnly(getApplicationContext(), bannerStyle.getMiddleBannerImagePath());

                // Uses the app's package with the library's banner layout; every setter below
                // targets a view id inside it.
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

                // Color.parseColor accepts forms such as "#RRGGBB"; an unparsable value is
                // skipped and keeps the layout's own text colour.
                if (!TextUtils.isEmpty(bannerStyle.getTextColor())) {
                    try {
                        contentView.setInt(R.id.tvBanner, "setTextColor", Color.parseColor(bannerStyle.getTextColor()));
                    } catch (IllegalArgumentException e) {
                        Obsalio.logger().d("Invalid banner text colour.");
                    }
                }

                // A font size of 0 counts as unset. Any other value reaches TextView.setTextSize,
                // which reads it in scaled pixels.
                if (bannerStyle.getTextFontSize() != 0)
                    contentView.setFloat(R.id.tvBanner, "setTextSize", bannerStyle.getTextFontSize());

                builder.setCustomContentView(contentView);
                return builder.build();
            }

            @Override
            public void onPostExecute(Notification notification) {
                // onPostExecute runs on the main thread, so the notification is posted there after
                // doInBackground returns.
                helper.notifyNotification(npo, notification);
            }
        };
        // get() returns once doInBackground finishes. onPostExecute is posted to the main thread
        // separately and may run after this method has returned.
        try {
            // Wait for the build so the job, and its wakelock, outlive the image downloads.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            // An exception from doInBackground arrives wrapped in ExecutionException and lands
            // here, as does an interrupted wait; in both cases nothing is posted.
            Obsalio.logger().d("Banner notification could not be built.");
        }
    }
}
