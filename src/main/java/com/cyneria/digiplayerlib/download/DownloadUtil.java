package com.cyneria.digiplayerlib.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;

/**
 * Process-wide access to what was downloaded for offline playback: the stored offline licence
 * key set ids and the tracker of finished downloads.
 */
public class DownloadUtil {

    private static final String PREFS_NAME = "digiplayer_offline_licences";

    private static DownloadUtil instance;

    private final SharedPreferences licencePrefs;
    private final DownloadTracker downloadTracker;

    private DownloadUtil(Context context) {
        licencePrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        downloadTracker = new DownloadTracker(new StandaloneDatabaseProvider(context));
    }

    public static synchronized DownloadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The key set id of the offline licence stored for this user and content, or null when the
     * content was not downloaded with a licence.
     */
    public byte[] getOfflineLicenseKeySetId(String userId, String contentUri) {
        String encoded = licencePrefs.getString(userId + "|" + contentUri, null);
        return encoded == null ? null : Base64.decode(encoded, Base64.NO_WRAP);
    }

    public DownloadTracker getDownloadTracker() {
        return downloadTracker;
    }
}
