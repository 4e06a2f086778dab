// Stand-in for the Discretix VODX player (proprietary, no artifact): not served by any registry, so playback goes through android.media.MediaPlayer.
package com.discretix.vodx;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPType;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

import java.io.IOException;

/**
 * Plays through the platform MediaPlayer, so clear (unprotected) content plays and protected
 * content fails as the platform player cannot decrypt it. The license and device capability
 * files are only remembered. Events reach the listener on the thread that called init. A
 * platform error ends playback the same way as the end of the content.
 */
public class VODXPlayerImpl implements VODXPlayer {

    private static final String TAG = "VODXPlayerImpl";

    private Context context;
    private MediaPlayer mediaPlayer;
    private VOCommonPlayerListener listener;
    private SurfaceView view;
    private int viewWidth;
    private int viewHeight;
    private float forcedRatio;
    private boolean prepared;
    private boolean suspended;
    private boolean playingWhenSuspended;

    private String licenseFilePath;
    private String deviceCapabilityPath;

    private boolean subtitleEnabled;
    private String subtitlePath;
    private boolean subtitlePathAdded;
    private int subtitleIndex = -1;
    private int audioIndex = -1;

    public VODXPlayerImpl() {
    }

    @Override
    public VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam) {
        if (initParam == null || initParam.getContext() == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        context = initParam.getContext();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                applyDisplay();
                applyLayout();
                applySelection();
                fire(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, 0);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                fire(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE, 0);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                boolean video = mp.getVideoWidth() > 0;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    fire(video ? VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER
                            : VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_AUDIO_START_BUFFER, extra);
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    fire(video ? VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER
                            : VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_AUDIO_STOP_BUFFER, extra);
                    return true;
                }
                return false;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                applyLayout();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "playback error " + what + "/" + extra);
                prepared = false;
                // false: the platform player then reports completion, which ends playback.
                return false;
            }
        });
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setView(SurfaceView view) {
        this.view = view;
        applyDisplay();
        applyLayout();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
        if (width < 0 || height < 0) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
        }
        viewWidth = width;
        viewHeight = height;
        applyLayout();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        this.listener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setLicenseFilePath(String path) {
        licenseFilePath = path;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) {
        deviceCapabilityPath = path;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) {
        subtitleEnabled = enable;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitlePath(String path) {
        if (path == null || !path.equals(subtitlePath)) {
            subtitlePathAdded = false;
        }
        subtitlePath = path;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE selectSubtitle(int index) {
        subtitleIndex = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE selectAudio(int index) {
        audioIndex = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Applies the audio and subtitle choices made since the last commit; before the source is
     * open they are applied once it is.
     */
    @Override
    public VO_OSMP_RETURN_CODE commitSelection() {
        if (!prepared) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }
        return applySelection() ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
    }

    /**
     * The source is always opened asynchronously; VO_OSMP_SRC_CB_OPEN_FINISHED follows. A local
     * file path or any URI the platform player understands is accepted.
     */
    @Override
    public VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag, VOOSMPType.VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam openParam) {
        if (mediaPlayer == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        if (url == null || url.isEmpty()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
        }
        try {
            mediaPlayer.reset();
            prepared = false;
            subtitlePathAdded = false;
            if (url.startsWith("/")) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(url));
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            applyDisplay();
            mediaPlayer.prepareAsync();
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "open failed: " + url, e);
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }
    }

    @Override
    public VO_OSMP_RETURN_CODE start() {
        if (!prepared) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        mediaPlayer.start();
        suspended = false;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE pause() {
        if (!prepared) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE stop() {
        if (!prepared) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        mediaPlayer.stop();
        // A stopped platform player has to be opened again before it can play.
        prepared = false;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE close() {
        if (mediaPlayer == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        mediaPlayer.reset();
        prepared = false;
        suspended = false;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        listener = null;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE redrawVideo() {
        applyDisplay();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Pauses the video until resume; with keepAudio the sound goes on.
     */
    @Override
    public VO_OSMP_RETURN_CODE suspend(boolean keepAudio) {
        if (!prepared) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        playingWhenSuspended = mediaPlayer.isPlaying();
        if (!keepAudio && playingWhenSuspended) {
            mediaPlayer.pause();
        }
        suspended = true;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Draws on the given view again and goes on playing if playback was running when suspended.
     */
    @Override
    public VO_OSMP_RETURN_CODE resume(SurfaceView view) {
        setView(view);
        if (prepared && suspended && playingWhenSuspended && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        suspended = false;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
        applyDisplay();
        applyLayout();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO ratio) {
        if (ratio == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
        }
        forcedRatio = ratio.getRatio();
        applyLayout();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setAudioPlaybackSpeed(float speed) {
        if (speed <= 0) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
        }
        if (!prepared) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        // MediaPlayer can change speed only from API 23 (M), so on older devices only the normal
        // speed 1 is accepted and any other speed fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return speed == 1f ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }
        try {
            boolean playing = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            // Setting a speed starts a paused platform player; keep it paused.
            if (!playing && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        } catch (IllegalStateException | IllegalArgumentException e) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }
    }

    @Override
    public VO_OSMP_RETURN_CODE setPosition(long position) {
        if (!prepared) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        if (position < getMinPosition() || position > getMaxPosition()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
        }
        mediaPlayer.seekTo((int) position);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public long getPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 0 while nothing is open and for live streams, which have no duration.
     */
    @Override
    public long getDuration() {
        return prepared ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    @Override
    public long getMinPosition() {
        // The position is 0 for live streams too, so here a live stream's seekable range runs from
        // 0 to the current position; the interface promises 0 only for on-demand content.
        return 0;
    }

    @Override
    public long getMaxPosition() {
        return isLiveStreaming() ? getPosition() : getDuration();
    }

    @Override
    public boolean isLiveStreaming() {
        return prepared && mediaPlayer.getDuration() <= 0;
    }

    private void fire(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID id, int param1) {
        VOCommonPlayerListener l = listener;
        if (l != null) {
            l.onVOEvent(id, param1, 0, null);
        }
    }

    private void applyDisplay() {
        if (mediaPlayer == null) {
            return;
        }
        SurfaceHolder holder = view != null ? view.getHolder() : null;
        try {
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                mediaPlayer.setDisplay(holder);
            } else {
                mediaPlayer.setDisplay(null);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "display not set: " + e.getMessage());
        }
    }

    /**
     * Fits the view into the given size, keeping the forced aspect ratio or else the video's own.
     */
    private void applyLayout() {
        if (view == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float ratio = forcedRatio;
        if (ratio <= 0 && prepared && mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            ratio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        }
        int width = viewWidth;
        int height = viewHeight;
        if (ratio > 0) {
            height = Math.round(width / ratio);
            if (height > viewHeight) {
                height = viewHeight;
                width = Math.round(height * ratio);
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Selects the chosen audio track and subtitle track among the platform player's tracks.
     * Subtitle text is selected but not drawn, as no text view is given to the player.
     */
    private boolean applySelection() {
        if (!prepared) {
            return true;
        }
        try {
            if (audioIndex >= 0) {
                int track = nthTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, audioIndex);
                if (track >= 0) {
                    mediaPlayer.selectTrack(track);
                }
            }
            if (subtitleEnabled && subtitlePath != null && !subtitlePathAdded) {
                mediaPlayer.addTimedTextSource(subtitlePath, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                subtitlePathAdded = true;
            }
            int selectedText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) : -1;
            if (!subtitleEnabled) {
                if (selectedText >= 0) {
                    mediaPlayer.deselectTrack(selectedText);
                }
            } else {
                int textTracks = countTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
                int wanted = subtitlePath != null ? textTracks - 1 : subtitleIndex;
                int track = wanted >= 0 ? nthTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, wanted) : -1;
                if (track >= 0 && track != selectedText) {
                    mediaPlayer.selectTrack(track);
                }
            }
            return true;
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "track selection failed: " + e.getMessage());
            return false;
        }
    }

    private int nthTrack(int type, int n) {
        MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
        int seen = 0;
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == type) {
                if (seen == n) {
                    return i;
                }
                seen++;
            }
        }
        return -1;
    }

    private int countTracks(int type) {
        int count = 0;
        for (MediaPlayer.TrackInfo track : mediaPlayer.getTrackInfo()) {
            if (track.getTrackType() == type) {
                count++;
            }
        }
        return count;
    }
}
