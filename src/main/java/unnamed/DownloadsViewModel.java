package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyneria.iq.models.DownloadContent;

import java.util.List;

/**
 * The downloads list grouped by title (a series holds its episodes) and the actions on it.
 */
public class DownloadsViewModel extends ViewModel {

    public final MutableLiveData<List<DownloadContent>> downloads = new MutableLiveData<>();
    public final DownloadManager downloadManager = DownloadManager.getInstance();

    public static DownloadsViewModel of(Fragment fragment) {
        return new ViewModelProvider(fragment).get(DownloadsViewModel.class);
    }

    public void loadDownloads() {
        downloads.setValue(DownloadStore.contents(null));
    }

    /**
     * A series opens its episodes, anything else plays from the download.
     */
    public void openDownload(DownloadData downloadData, Activity activity) {
        downloadManager.open(downloadData, activity, true);
    }

    public void startDownload(DownloadData downloadData, Activity activity) {
        downloadManager.startDownload(downloadData, activity);
    }

    public void deleteDownloads(List<DownloadData> items) {
        downloadManager.deleteDownloads(items);
        loadDownloads();
    }
}
