package com.cyneria.digiplayerlib.download;

import android.net.Uri;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Looks up finished downloads in ExoPlayer's download index. Downloads are keyed by their
 * content URI.
 */
public class DownloadTracker {

    private final DefaultDownloadIndex downloadIndex;

    public DownloadTracker(DatabaseProvider databaseProvider) {
        downloadIndex = new DefaultDownloadIndex(databaseProvider);
    }

    /**
     * The stream keys a completed download of this URI holds, or an empty list when it is not
     * downloaded, so the full manifest is played.
     */
    public List<StreamKey> getOfflineStreamKeys(Uri uri) {
        try {
            Download download = downloadIndex.getDownload(uri.toString());
            if (download != null && download.state == Download.STATE_COMPLETED) {
                return download.request.streamKeys;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }
}
