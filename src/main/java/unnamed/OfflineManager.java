package unnamed;

import android.content.Context;

import com.cyneria.iq.mobil.GlobalState;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The titles kept for offline viewing. Each download's record (status and video data with its
 * licence data) is stored as a file under the app's files; the media itself lives in one cache
 * that the player reads from.
 */
public final class OfflineManager {

    public static final OfflineManager sharedInstance = new OfflineManager();

    private static final String DIRECTORY = "luigi_downloads";

    private final Map<String, DownloadItem> downloads = new HashMap<>();
    private boolean loaded;
    private Cache cache;

    private OfflineManager() {
    }

    private static Context context() {
        return GlobalState.getContext();
    }

    private File recordDirectory() {
        File dir = new File(context().getFilesDir(), DIRECTORY + "/records");
        dir.mkdirs();
        return dir;
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        File[] files = recordDirectory().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                DownloadItem item = (DownloadItem) in.readObject();
                downloads.put(item.getId(), item);
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized DownloadItem getDownload(String id) {
        load();
        return downloads.get(id);
    }

    /**
     * Stores changed video data (for example licence dates set at the first playback) with its
     * download.
     */
    public synchronized void update(VideoData videoData) {
        DownloadItem item = getDownload(videoData.id);
        if (item == null) {
            return;
        }
        item.videoData = videoData;
        File file = new File(recordDirectory(), Integer.toHexString(item.getId().hashCode()) + ".download");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(item);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every download kept, in no particular order.
     */
    public synchronized List<DownloadItem> getDownloads() {
        load();
        return new ArrayList<>(downloads.values());
    }

    /**
     * Keeps the download's record (added or changed).
     */
    public synchronized void save(DownloadItem item) {
        load();
        downloads.put(item.getId(), item);
        File file = new File(recordDirectory(), Integer.toHexString(item.getId().hashCode()) + ".download");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(item);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the download's record; its media leaves the cache through the download manager.
     */
    public synchronized void remove(String id) {
        load();
        downloads.remove(id);
        new File(recordDirectory(), Integer.toHexString(id.hashCode()) + ".download").delete();
    }

    /**
     * The cache holding the downloaded media; it is never evicted, downloads leave it only when
     * removed.
     */
    public synchronized Cache getCache() {
        if (cache == null) {
            Context context = context();
            cache = new SimpleCache(new File(context.getFilesDir(), DIRECTORY + "/media"), new NoOpCacheEvictor(),
                    new StandaloneDatabaseProvider(context));
        }
        return cache;
    }
}
