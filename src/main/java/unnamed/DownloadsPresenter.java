/*
 * Builds the downloads list for one group and hands user actions to the shared DownloadManager.
 * create reads the group id from the launching intent and calls load at once, so observers of
 * contents get a list as soon as they subscribe; each later load replaces the whole list.
 */
package unnamed;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.cyneria.iq.models.DownloadContent;

import java.util.List;

/**
 * Loads the downloads of one group (the "group_id" extra of the activity; all downloads without
 * it) and acts on them.
 */
public final class DownloadsPresenter {

    public final MutableLiveData<List<DownloadContent>> contents = new MutableLiveData<>();
    public final DownloadManager downloadService = DownloadManager.getInstance();
    private final String groupId;

    private DownloadsPresenter(String groupId) {
        this.groupId = groupId;
    }

    /**
     * A missing extra leaves groupId null, and DownloadStore.contents receives that null as is.
     */
    public static DownloadsPresenter create(Activity activity) {
        DownloadsPresenter presenter = new DownloadsPresenter(activity.getIntent().getStringExtra("group_id"));
        presenter.load();
        return presenter;
    }

    public void load() {
        contents.setValue(DownloadStore.contents(groupId));
    }

    public void removeDownloads(List<DownloadItem> items) {
        downloadService.deleteDownloads(items);
    }

    public void openItem(DownloadItem item, Activity activity) {
        downloadService.open(item, activity, false);
    }

    public void startDownload(DownloadItem item, Activity activity) {
        // Only a DownloadData can be started; any other DownloadItem is skipped without a message.
        if (item instanceof DownloadData) {
            downloadService.startDownload((DownloadData) item, activity);
        }
    }
}
