/*
 * Lazily built singleton that registers itself as the listener of the player's shared download
 * manager, creating PlayerSdk the first time if none exists. The app's id for each download is
 * also the request id, which links manager events to stored records. fill copies the manager's
 * state into a record when it is read. onDownloadChanged saves each status change and, when a
 * protected download completes without a key set, starts LicenceRenewer.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.luigiPlayer.downloadManager.LuigiDownloadService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Requirements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Follows the luigi player's download manager (which fetches the media into the offline cache,
 * kept running by LuigiDownloadService) and keeps each stored download's status in step with it;
 * a finished protected download then asks the licence server for its offline licence.
 */
public final class DownloadTracker implements com.google.android.exoplayer2.offline.DownloadManager.Listener {

    private static DownloadTracker instance;

    private final Context context;
    private final com.google.android.exoplayer2.offline.DownloadManager manager;

    private DownloadTracker(Context context) {
        this.context = context;
        // A PlayerSdk made elsewhere is reused, so the tracker and the player share one manager.
        if (PlayerSdk.sharedInstance == null) {
            PlayerSdk.sharedInstance = new PlayerSdk(new DownloadOptions(context, R.drawable.ic_notification));
        }
        manager = PlayerSdk.sharedInstance.downloadOptions.downloadManager;
        // The singleton stays registered for as long as the process lives.
        manager.addListener(this);
    }

    public static synchronized DownloadTracker getInstance() {
        if (instance == null) {
            instance = new DownloadTracker(GlobalState.getContext());
        }
        return instance;
    }

    /**
     * The stored downloads that have not finished yet (queued, downloading or paused).
     */
    public List<DownloadItem> getDownloads() {
        List<DownloadItem> list = new ArrayList<>();
        for (DownloadData data : DownloadStore.all()) {
            if (data.getStatus() != DownloadItem.Status.Completed && data.getStatus() != DownloadItem.Status.Failed) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Sets the download's file state (and status) from the download manager.
     */
    void fill(DownloadData data) {
        Download download = null;
        // Live downloads are checked first because they carry current progress; if several match,
        // the last one wins.
        for (Download current : manager.getCurrentDownloads()) {
            if (current.request.id.equals(data.getId())) {
                download = current;
            }
        }
        try {
            if (download == null) {
                // Finished or stopped downloads are read from the index; an IOException is printed
                // and the download is treated as unknown.
                download = manager.getDownloadIndex().getDownload(data.getId());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (download == null) {
            // A download unknown to the manager gets a placeholder: COMPLETED if the record says
            // so, else QUEUED, with zero bytes, start time 0 and unknown length. Its status is
            // left as it is, so sorting and sizing still work.
            String url = data.videoData != null && data.videoData.url != null ? data.videoData.url : "";
            download = new Download(new DownloadRequest.Builder(data.getId(), Uri.parse(url)).build(),
                    data.getStatus() == DownloadItem.Status.Completed ? Download.STATE_COMPLETED : Download.STATE_QUEUED,
                    0, 0, C.LENGTH_UNSET, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE);
        } else {
            data.status = status(download);
        }
        data.fileInfo = download;
    }

    /**
     * Only unmetered networks when downloads on mobile data are off.
     */
    void setMobileDataAllowed(boolean allowed) {
        // NETWORK allows any connection; NETWORK_UNMETERED holds downloads until such a network is
        // available.
        manager.setRequirements(new Requirements(allowed ? Requirements.NETWORK : Requirements.NETWORK_UNMETERED));
    }

    void add(DownloadData data) {
        // The request id is the record id, so onDownloadChanged can find the record again.
        manager.addDownload(new DownloadRequest.Builder(data.getId(), Uri.parse(data.videoData.url)).build());
        try {
            // Starting the service keeps downloads going while the app is in the background.
            DownloadService.start(context, LuigiDownloadService.class);
        } catch (IllegalStateException e) {
            // Not allowed from the background: the manager still downloads while the app runs.
            e.printStackTrace();
        }
    }

    void pause(String id) {
        // Any non-zero stop reason moves the download to STATE_STOPPED, which status() maps to
        // Paused.
        manager.setStopReason(id, 1);
    }

    void resume(String id) {
        manager.setStopReason(id, Download.STOP_REASON_NONE);
    }

    void pauseAll() {
        // Pauses the manager as a whole, unlike pause, which stops a single download by its stop
        // reason.
        manager.pauseDownloads();
    }

    void resumeAll() {
        manager.resumeDownloads();
    }

    void remove(String id) {
        manager.removeDownload(id);
    }

    @Override
    public void onDownloadChanged(com.google.android.exoplayer2.offline.DownloadManager downloadManager, Download download, Exception finalException) {
        DownloadData data = DownloadStore.get(download.request.id);
        // Events for unknown ids, or for a download being removed, are ignored so a deleted record
        // is not saved again.
        if (data == null || download.state == Download.STATE_REMOVING) {
            return;
        }
        data.status = status(download);
        data.fileInfo = download;
        DownloadStore.save(data);
        // The licence is requested once: only when the download is complete, protected and has no
        // key set yet. The callback ignores the result.
        if (data.getStatus() == DownloadItem.Status.Completed && data.videoData.licenseUrl != null && data.content.keySetId == null) {
            // A protected download gets its offline licence once its media is in.
            LicenceRenewer.renew(context, Collections.singletonList(data.getId()), renewed -> {
            });
        }
    }

    private static DownloadItem.Status status(Download download) {
        switch (download.state) {
            case Download.STATE_COMPLETED:
                return DownloadItem.Status.Completed;
            case Download.STATE_FAILED:
                return DownloadItem.Status.Failed;
            case Download.STATE_STOPPED:
                return DownloadItem.Status.Paused;
            case Download.STATE_QUEUED:
                return DownloadItem.Status.Queued;
            // STATE_DOWNLOADING and every other state, such as restarting or removing, count as
            // Downloading.
            default:
                return DownloadItem.Status.Downloading;
        }
    }
}
