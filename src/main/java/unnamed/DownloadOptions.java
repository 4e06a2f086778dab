/*
 * Builds the single ExoPlayer DownloadManager that writes into OfflineManager's cache. It keeps
 * its download index in a StandaloneDatabaseProvider and fetches over DefaultHttpDataSource. A
 * notification helper is built on CHANNEL_ID. DownloadTracker creates one of these inside
 * PlayerSdk.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.concurrent.Executors;

/**
 * The download manager of the luigi player, writing into the offline cache, and the helper
 * building its notifications.
 */
public final class DownloadOptions {

    public static final String CHANNEL_ID = "download_channel";

    public final DownloadManager downloadManager;
    public final DownloadNotificationHelper notificationHelper;
    public final int smallIcon;

    public DownloadOptions(Context context, int smallIcon) {
        this.downloadManager = new DownloadManager(context, new StandaloneDatabaseProvider(context),
                OfflineManager.sharedInstance.getCache(), new DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(2));
        this.notificationHelper = new DownloadNotificationHelper(context, CHANNEL_ID);
        this.smallIcon = smallIcon;
    }
}
