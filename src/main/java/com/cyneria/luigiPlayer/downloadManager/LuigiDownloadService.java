/*
 * Runs the download manager in an ExoPlayer download service as a foreground service, taking the
 * manager, the notification helper and the small icon from
 * PlayerSdk.sharedInstance.downloadOptions each time they are needed. The constructor checks that
 * this shared state exists. The other members then read it without further null checks. No
 * scheduler is supplied, and the foreground notification shows the progress of the current
 * download list.
 */
package com.cyneria.luigiPlayer.downloadManager;

import com.cyneria.iq.mobil.R;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import unnamed.DownloadTracker;
import unnamed.PlayerSdk;

/**
 * Construction fails fast unless PlayerSdk.sharedInstance is set and carries non-null
 * downloadOptions; the app's DownloadTracker sets it up first (also when the system restarts the
 * service in a new process).
 */
public final class LuigiDownloadService extends DownloadService {
    public LuigiDownloadService() {
        // Arguments are notification id 1, the library's default update interval, channel id
        // "download_channel", and the same string resource for both the channel name and its
        // description.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel", R.string.luigi_download_notification_channel_name, R.string.luigi_download_notification_channel_name);
        // The returned tracker is discarded; only the call's effect matters here.
        DownloadTracker.getInstance();
        PlayerSdk sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            Intrinsics.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        // Each block throws if sharedInstance is null and then if its downloadOptions is null; the
        // later blocks re-read the same static field and repeat the same two checks.
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            Intrinsics.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            Intrinsics.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            Intrinsics.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            Intrinsics.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // Read fresh on every call with no null check, so it depends on the constructor's checks
        // having passed in this process.
        return PlayerSdk.sharedInstance.downloadOptions.downloadManager;
    }

    /**
     * Downloads run only while the service runs; no job scheduler restarts them.
     */
    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // Builds the progress notification from the current downloads and the unmet-requirements
        // flags, passing null for both the content intent and the message.
        return PlayerSdk.sharedInstance.downloadOptions.notificationHelper.buildProgressNotification(this,
                PlayerSdk.sharedInstance.downloadOptions.smallIcon, null, null, downloads, notMetRequirements);
    }
}
