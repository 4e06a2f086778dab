/*
 * Shared player helpers. The class holds constants for media types, track types, states and status
 * bytes, plus static functions that work only on their arguments. These functions map DRM type
 * names to ExoPlayer scheme UUIDs, pick a stream's content type from a format code or a URL, split
 * paths and URLs, and turn a rate and a duration into a size. No state is shared, so calls can
 * come in any order.
 */
package com.cyneria.digiplayerlib.player.util;

import android.net.Uri;

import com.cyneria.digiplayerlib.model.DigiTrack;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Utils {

    public static final String OK = "OK";
    public static final String ERROR = "ERROR";
    public static final String MEDIA_TYPE_HLS = "hls";
    public static final String MEDIA_TYPE_PLAYREADY = "playready";
    public static final String MEDIA_TYPE_WIDEWINE = "widevine";

    // Track types
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    public static final byte paused = -2;
    public static final byte completed = -3;
    public static final byte warn = -4;
    public static final byte error = -1;
    public static final byte blockComplete = 4;
    public static final byte retry = 5;

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /**
     * Walks every group and every track in it. For each track it builds one DigiTrack recording
     * the renderer index, the group, the format, the track's position in the group and a random
     * id.
     */
    public static void configureTracks(TrackGroupArray trackGroupArray, int rendererIndex) {
        List<DigiTrack> digiTrackList = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
            for (int trackIndex = 0; trackIndex < trackGroupArray.get(groupIndex).length; trackIndex++) {
                DigiTrack digiTrack = new DigiTrack();
                digiTrack.setRendererIndex(rendererIndex);
                digiTrack.setGroupIndex(groupIndex);
                digiTrack.setTrackGroup(trackGroupArray.get(groupIndex));
                digiTrack.setFormat(trackGroupArray.get(groupIndex).getFormat(trackIndex));
                digiTrack.setUniqueId(new Random().nextInt());
                digiTrack.setIndex(trackIndex);
                digiTrackList.add(digiTrack);
            }
        }
    }

    public static UUID getDrmUuid(String typeString) throws ParserException {
        // typeString must be non-null. The two named schemes match in any letter case, so
        // "Widevine" works. Any other text must parse as a UUID, and if UUID.fromString throws,
        // the error is rethrown wrapped in a ParserException.
        switch (typeString.toLowerCase()) {
            case MEDIA_TYPE_WIDEWINE:
                return C.WIDEVINE_UUID;
            case MEDIA_TYPE_PLAYREADY:
                return C.PLAYREADY_UUID;
            default:
                try {
                    return UUID.fromString(typeString);
                } catch (RuntimeException e) {
                    throw ParserException.createForManifestWithUnsupportedFeature("Unsupported drm type: " + typeString, e);
                }
        }
    }

    public static long calculateSizeAsMB(long bitRateByte, long durationMillis) {
        try {
            // Integer division truncates at each step: the duration is cut to whole seconds, and
            // the product is then divided by 8,000,000. For example, 4,000,000 and 90,500 ms give
            // 4,000,000 × 90 / 8,000,000 = 45.
            long durationSeconds = durationMillis / 1000;
            return (bitRateByte * durationSeconds) / (8 * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long calculateSizeAsByte(int size) {
        // The cast comes before the multiply, so the product is computed as a long. Size 5 gives
        // 40,000,000, while an int product would overflow once size passes 268.
        return (long) size * 8 * 1000000;
    }

    public static String getFileNameFromUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // For a URL ending in /media/video.mp4 this gives "video.mp4". A parse exception gives
            // an empty string instead.
            return uri.getLastPathSegment();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * null gives TYPE_OTHER, "2" and "11" give TYPE_HLS, and "9" and every other value give
     * TYPE_DASH.
     */
    public static int inferContentTypeNew(String uri) {
        if (uri == null) {
            return C.TYPE_OTHER;
        } else if (uri.equals("9")) {
            return C.TYPE_DASH;
        } else if (uri.equals("2") || uri.equals("11")) {
            return C.TYPE_HLS;
        } else {
            return C.TYPE_DASH;
        }
    }

    public static int inferContentType(Uri uri) {
        // Checks run in order: a format parameter of 9 means DASH, and 2 or 11 means HLS. Failing
        // that, a last path segment containing m3u8 means HLS and one containing .mpd means DASH;
        // anything else is TYPE_OTHER. getBooleanQueryParameter must be true first, so a format of
        // "false" or "0" skips the code checks and also avoids calling equals on a missing value.
        if (uri.getBooleanQueryParameter("format", false) && uri.getQueryParameter("format").equals("9")) {
            return C.TYPE_DASH;
        } else if (uri.getBooleanQueryParameter("format", false) && (uri.getQueryParameter("format").equals("2") || uri.getQueryParameter("format").equals("11"))) {
            return C.TYPE_HLS;
        } else if (uri.getLastPathSegment() != null && uri.getLastPathSegment().contains("m3u8")) {
            return C.TYPE_HLS;
        } else if (uri.getLastPathSegment() != null && uri.getLastPathSegment().contains(".mpd")) {
            return C.TYPE_DASH;
        } else {
            return C.TYPE_OTHER;
        }
    }

    public static String getRootPath(String mainPath) {
        try {
            // Keeps everything up to and including the last slash, so "a/b/c.mp4" gives "a/b/".
            // With no slash the index is -1, the whole string becomes the file name and the result
            // is empty; a null path also gives an empty string.
            int index = mainPath.lastIndexOf('/');
            String fileName = mainPath.substring(index + 1, mainPath.length());
            return mainPath.substring(0, mainPath.length() - fileName.length());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives the Widevine type name whatever contentUrl holds.
     */
    public static String getTypeofStream(String contentUrl) {
        return MEDIA_TYPE_WIDEWINE;
    }
}
