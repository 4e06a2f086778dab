package unnamed;

import com.cyneria.iq.models.DownloadContent;
import com.cyneria.iq.models.Products;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads kept on this device (records held by the luigi player's OfflineManager), listed,
 * grouped into DownloadContent and sized.
 */
public final class DownloadStore {

    private DownloadStore() {
    }

    /**
     * Every stored download, oldest first, with the download manager's state of its file.
     */
    public static List<DownloadData> all() {
        List<DownloadData> list = new ArrayList<>();
        for (DownloadItem item : OfflineManager.sharedInstance.getDownloads()) {
            if (item instanceof DownloadData) {
                DownloadData data = (DownloadData) item;
                DownloadTracker.getInstance().fill(data);
                list.add(data);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.fileInfo.startTimeMs, b.fileInfo.startTimeMs));
        return list;
    }

    public static DownloadData get(String id) {
        DownloadItem item = OfflineManager.sharedInstance.getDownload(id);
        if (!(item instanceof DownloadData)) {
            return null;
        }
        DownloadTracker.getInstance().fill((DownloadData) item);
        return (DownloadData) item;
    }

    /**
     * The download of the content with this product id, or null.
     */
    public static DownloadRecord find(String contentId) {
        for (DownloadData data : all()) {
            if (data.contentId.equals(contentId)) {
                return new DownloadRecord(data, ContentUtils.getContent(data.content).productInfo);
            }
        }
        return null;
    }

    /**
     * Reads the current state of the listed downloads' files again (progress while downloading).
     */
    public static void refresh(List<DownloadContent> contents) {
        for (DownloadContent content : contents) {
            for (DownloadData data : content.getDownloadDataList()) {
                DownloadTracker.getInstance().fill(data);
            }
        }
    }

    static void save(DownloadData data) {
        OfflineManager.sharedInstance.save(data);
    }

    static void remove(String id) {
        OfflineManager.sharedInstance.remove(id);
    }

    /**
     * Bytes held by all downloads.
     */
    public static long size() {
        long size = 0;
        for (DownloadData data : all()) {
            size += data.fileInfo.getBytesDownloaded();
        }
        return size;
    }

    /**
     * The downloads grouped by their group (a series holds its episodes, a film itself), in the
     * order the groups were first downloaded; groupId null lists every download, else only that
     * group's downloads, one DownloadContent per download.
     */
    public static List<DownloadContent> contents(String groupId) {
        Map<String, DownloadContent> groups = new LinkedHashMap<>();
        for (DownloadData data : all()) {
            Products product = ContentUtils.getContent(data.content).productInfo;
            String key;
            String title;
            if (groupId == null) {
                key = data.content.groupId;
                title = data.content.groupTitle;
            } else if (groupId.equals(data.content.groupId)) {
                key = data.getId();
                title = product.getTitleRegional();
            } else {
                continue;
            }
            DownloadContent content = groups.get(key);
            if (content == null) {
                content = new DownloadContent(title);
                content.product = product;
                groups.put(key, content);
            }
            content.addDownloadData(data);
        }
        return new ArrayList<>(groups.values());
    }
}
