/*
 * Lazily built singleton that loads the download settings from the "download_settings" preferences
 * and applies the mobile-data setting to DownloadTracker straight away. Transfers go through
 * DownloadTracker, and records go through DownloadStore. A stored title is simply restarted. A new
 * title is given a quality, asked for when so set, and then fetch requests a ticket from the
 * service. fetch builds the video data from the first ticket, saves the record and only then hands
 * it to the tracker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.cyneria.digiplayerlib.player.util.Utils;
import com.cyneria.iq.fragments.dialog.SelectDownloadQualityDialog;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivity;
import com.cyneria.iq.mobil.provider.view.player.base.BasePlayerActivity;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.DownloadContent;
import com.cyneria.iq.models.DownloadTicketModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.ServiceHelper;
import com.cyneria.luigiPlayer.player.PlayerActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's downloads: the user's download settings (kept in preferences) and the operations on
 * stored downloads - start (a new title's address and licence window come from the service's
 * downloadable-content call), pause, resume, open, delete.
 */
public final class DownloadManager {

    /**
     * AskMeEverytime is only a setting; fetch is always given LowQuality or HighQuality.
     */
    public enum Quality {
        LowQuality, HighQuality, AskMeEverytime
    }

    private static DownloadManager instance;

    public final String downloadEnabledKey = "download_on_mobile_data";
    public final String smartDeleteKey = "download_smart_delete";
    /**
     * The quality is stored as the constant's name and read back with valueOf, so renaming a
     * constant makes a previously stored value throw in the constructor.
     */
    private final String qualityKey = "download_quality";
    /** Bits per second of the service's low and high quality download files. */
    private final long lowQualityBitrate = 16000;
    private final long highQualityBitrate = 48000;

    public final SharedPreferences preferences;
    /**
     * true lets downloads also run on metered (mobile) networks; this is read as true when nothing
     * is stored.
     */
    public boolean downloadEnabled;
    public boolean smartDeleteEnabled;
    public Quality quality;
    /**
     * A snapshot of the network state, read again on each getInstance and getNetworkStatus call.
     */
    public NetworkState networkState;

    private final Context context;
    /**
     * Used to run deletion callbacks on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
        downloadEnabled = preferences.getBoolean(downloadEnabledKey, true);
        smartDeleteEnabled = preferences.getBoolean(smartDeleteKey, false);
        quality = Quality.valueOf(preferences.getString(qualityKey, Quality.AskMeEverytime.name()));
        networkState = NetworkState.from(context);
        // Building the tracker here also sets up the shared player download manager if needed.
        DownloadTracker.getInstance().setMobileDataAllowed(downloadEnabled);
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(GlobalState.getContext());
        }
        // Refreshed even when the instance already exists, so callers get the current network
        // state.
        instance.networkState = NetworkState.from(instance.context);
        return instance;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
        preferences.edit().putString(qualityKey, quality.name()).apply();
    }

    public NetworkState getNetworkStatus() {
        networkState = NetworkState.from(context);
        return networkState;
    }

    public List<DownloadItem> getDownloads() {
        // Each entry already has fileInfo filled in by DownloadStore.all.
        return new ArrayList<>(DownloadStore.all());
    }

    public List<DownloadItem> getCurrentDownloads() {
        return DownloadTracker.getInstance().getDownloads();
    }

    /**
     * Bytes held by the downloads.
     */
    public long getDownloadsSize() {
        // Partial downloads count with the bytes fetched so far.
        return DownloadStore.size();
    }

    public void pauseDownloads() {
        // The network rule is applied again first, so a changed downloadEnabled takes effect.
        DownloadTracker.getInstance().setMobileDataAllowed(downloadEnabled);
        DownloadTracker.getInstance().pauseAll();
    }

    public void resumeDownloads() {
        DownloadTracker.getInstance().setMobileDataAllowed(downloadEnabled);
        DownloadTracker.getInstance().resumeAll();
    }

    public void pauseDownload(String id) {
        DownloadTracker.getInstance().pause(id);
    }

    /**
     * Stops the download and drops it with what it fetched so far.
     */
    public void cancelDownload(String id) {
        deleteDownload(id, null);
    }

    /**
     * Removes the download's media from the offline cache and its record; onDeleted (may be null)
     * runs on the main thread afterwards.
     */
    public void deleteDownload(String id, Runnable onDeleted) {
        DownloadTracker.getInstance().remove(id);
        DownloadStore.remove(id);
        if (onDeleted != null) {
            // The callback is posted even when the caller is on the main thread, so it runs after
            // the current message.
            mainHandler.post(onDeleted);
        }
    }

    public void deleteDownloads(List<? extends DownloadItem> items) {
        for (DownloadItem item : items) {
            deleteDownload(item.getId(), null);
        }
    }

    /**
     * Starts (or resumes) the download. A title not stored yet first gets its download address and
     * licence window from the service, in the quality set (asked each time when so set); without
     * them it is not downloaded and the service's message is shown.
     */
    public void startDownload(DownloadData data, Context context) {
        DownloadData stored = DownloadStore.get(data.getId());
        // A record that has videoData already has its address. A Failed one is added to the
        // manager again under the same id; any other status only has its stop reason cleared.
        if (stored != null && stored.videoData != null) {
            if (stored.getStatus() == DownloadItem.Status.Failed) {
                DownloadTracker.getInstance().add(stored);
            } else {
                DownloadTracker.getInstance().resume(stored.getId());
            }
            return;
        }
        Products product = ContentUtils.getContent(data.content).productInfo;
        // Only a FragmentActivity can host the dialog; otherwise AskMeEverytime falls through and
        // becomes LowQuality.
        if (quality == Quality.AskMeEverytime && context instanceof FragmentActivity) {
            DownloadContent content = new DownloadContent(product.getTitleRegional());
            content.product = product;
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            SelectDownloadQualityDialog dialog = new SelectDownloadQualityDialog(content, fragmentManager, new SelectDownloadQualityDialog.SelectDownloadQualityListener() {
                @Override
                public void onQualitySelected(DownloadSettings.Quality qualityValue, Boolean rememberChoice, Boolean smartDeleteChoice) {
                    // Anything other than HighQuality is treated as low.
                    Quality chosen = qualityValue == DownloadSettings.Quality.HighQuality ? Quality.HighQuality : Quality.LowQuality;
                    // A remembered choice is stored, so later downloads skip the dialog; the
                    // download itself uses the choice either way.
                    if (rememberChoice) {
                        setQuality(chosen);
                    }
                    if (smartDeleteChoice) {
                        // The dialog can only switch smart delete on, never off.
                        smartDeleteEnabled = true;
                        preferences.edit().putBoolean(smartDeleteKey, true).apply();
                    }
                    fetch(data, product, chosen, context);
                }

                @Override
                public void onLowDiskSpace() {
                    // LowDiskSpaceDialog tells the user; nothing is downloaded.
                }
            });
            // The sizes the dialog checks against the free space: the title's length (seconds) at
            // each quality's bitrate.
            long durationMillis = product.getTotalDuration() == null ? 0 : Long.parseLong(product.getTotalDuration()) * 1000;
            // The high size is computed at three times the low bitrate, 48000 against 16000 bits
            // per second; the int cast drops any fraction.
            dialog.lowSizeMb = (int) Utils.calculateSizeAsMB(lowQualityBitrate, durationMillis);
            dialog.highSizeMb = (int) Utils.calculateSizeAsMB(highQualityBitrate, durationMillis);
            // The download continues only in onQualitySelected, after the user picks.
            dialog.show(fragmentManager, "SelectDownloadQualityDialog");
            return;
        }
        fetch(data, product, quality == Quality.HighQuality ? Quality.HighQuality : Quality.LowQuality, context);
    }

    private void fetch(DownloadData data, Products product, Quality chosen, Context context) {
        JsonObject body = new JsonObject();
        body.addProperty("ProductId", data.contentId);
        // The quality is sent as code 2 for high and 1 for low.
        body.addProperty("Quality", chosen == Quality.HighQuality ? 2 : 1);
        String url = new ServiceHelper<>().SERVICE_GET_DOWNLOADABLE_VOD_URL;
        Request<DownloadTicketModel> request = new GsonRequest<>(context, Request.Method.POST, url, body.toString(), DownloadTicketModel.class,
                ticket -> {
                    // Without an OK errCode and at least one ticket, nothing is stored: the
                    // service's message is shown, or a general one if there is none.
                    if (!"OK".equals(ticket.getErrCode()) || ticket.getTicketList() == null || ticket.getTicketList().isEmpty()) {
                        AppUtils.showMessage(context, ticket.getMessage() != null ? ticket.getMessage() : context.getString(R.string.downloads_not_downloadable));
                        return;
                    }
                    DownloadVideoData videoData = new DownloadVideoData();
                    videoData.id = data.getId();
                    videoData.url = ticket.getTicketList().get(0).getCdnUriWithTicket();
                    // A non-null proxy URL marks the stream as protected, so the tracker fetches
                    // an offline licence once the download completes and isLicenced requires
                    // keySetId.
                    videoData.licenseUrl = ticket.getProxyUrl();
                    videoData.title = product.getTitleRegional();
                    videoData.subtitle = data.content.groupTitle;
                    data.videoData = videoData;
                    // The licence window is taken from the ticket, counted from the time the reply
                    // arrives.
                    data.content.licenceData = ticket.toDownloadTicketData(new Date());
                    // The record is saved before the transfer starts, because DownloadTracker
                    // ignores events for ids DownloadStore cannot find.
                    DownloadStore.save(data);
                    DownloadTracker.getInstance().add(data);
                },
                error -> AppUtils.showMessage(context, context.getString(R.string.downloads_not_downloadable)));
        VolleyRequestApplication.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Plays a finished download from the offline cache; a group of episodes opens its own list.
     */
    public void open(DownloadItem item, Activity activity, boolean asGroup) {
        // Only DownloadData records can be opened; any other item is ignored.
        if (!(item instanceof DownloadData)) {
            return;
        }
        DownloadData data = (DownloadData) item;
        // With asGroup set and product type "3", the group's list opens instead of the title
        // playing.
        if (asGroup && "3".equals(ContentUtils.getContent(data.content).productInfo.getProductType())) {
            Intent intent = new Intent(activity, DownloadsListActivity.class);
            intent.putExtra("product_title", data.content.groupTitle);
            intent.putExtra("group_id", data.content.groupId);
            intent.putExtra("offline", OfflineMode.get(activity).enabled);
            activity.startActivity(intent);
            return;
        }
        // Queued, downloading and paused titles do nothing when opened.
        if (data.getStatus() == DownloadItem.Status.Completed) {
            PlayerActivity.launch(activity, data.videoData, BasePlayerActivity.class);
        } else if (data.getStatus() == DownloadItem.Status.Failed) {
            AppUtils.showMessage(activity, activity.getString(R.string.downloads_failed));
        }
    }
}
