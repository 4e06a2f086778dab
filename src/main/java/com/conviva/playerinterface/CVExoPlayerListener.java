package com.conviva.playerinterface;

import android.net.Uri;

import com.conviva.api.Client;
import com.conviva.sdk.ConvivaSdkConstants;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.video.VideoSize;

import java.net.InetAddress;

/**
 * Listens to an ExoPlayer and turns its events into the reports of a Conviva player bridge:
 * player state, seek end, duration, errors, resolution, bitrate, dropped frames and the CDN
 * server address. It also keeps the play head time and buffer length for metric queries.
 */
public abstract class CVExoPlayerListener implements Player.Listener, AnalyticsListener {

    protected ExoPlayer exoPlayer;
    /**
     * Play head time in milliseconds, -1 until the first metric update.
     */
    protected long pht = -1;
    /**
     * Buffered time ahead of the play head in milliseconds, -1 until the first metric update.
     */
    protected int bufferLength = -1;

    private boolean seeking;
    private int droppedFrameCount;
    private String lastCdnHost;

    public CVExoPlayerListener(ExoPlayer player) {
        exoPlayer = player;
        if (player != null) {
            player.addListener(this);
            player.addAnalyticsListener(this);
        }
    }

    public abstract void updatedMetrics();

    public abstract void setPlayerState(ConvivaSdkConstants.PlayerState state);

    public abstract void setPlayerSeekEnd();

    public abstract void setDuration(int durationSeconds);

    public abstract void sendPlayerError(String errorMessage, Client.ErrorSeverity severity);

    public abstract void setVideoResolution(int width, int height);

    public abstract void setPlayerBitrateKbps(int bitrateKbps);

    public abstract void setCDNServerIP(String cdnServerIp);

    public abstract void setDroppedFrameCount(int droppedFrameCount);

    /**
     * Reads position, buffer and duration from the player; run by the bridge's poll timer.
     */
    protected void updateMetrics() {
        if (exoPlayer == null) {
            return;
        }
        pht = exoPlayer.getCurrentPosition();
        bufferLength = (int) Math.max(exoPlayer.getBufferedPosition() - exoPlayer.getCurrentPosition(), -1);
        long duration = exoPlayer.getDuration();
        if (duration != C.TIME_UNSET) {
            setDuration((int) (duration / 1000));
        }
        updatedMetrics();
    }

    /**
     * Reports the player's current state: ready counts as playing or paused by play-when-ready.
     */
    protected void updatePlayerState() {
        if (exoPlayer == null) {
            return;
        }
        switch (exoPlayer.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                setPlayerState(ConvivaSdkConstants.PlayerState.BUFFERING);
                break;
            case Player.STATE_READY:
                setPlayerState(exoPlayer.getPlayWhenReady() ? ConvivaSdkConstants.PlayerState.PLAYING : ConvivaSdkConstants.PlayerState.PAUSED);
                break;
            default:
                setPlayerState(ConvivaSdkConstants.PlayerState.STOPPED);
                break;
        }
    }

    /**
     * Resolves the host of the last loaded media chunk off the main thread and reports its
     * address.
     */
    public void getCDNServerIP() {
        final String host = lastCdnHost;
        if (host == null) {
            return;
        }
        new Thread(() -> {
            try {
                setCDNServerIP(InetAddress.getByName(host).getHostAddress());
            } catch (Exception e) {
                // The address stays unreported when the host cannot be resolved.
            }
        }, "CVExoPlayerListener-cdn").start();
    }

    public String getPlayerName() {
        return "ExoPlayer";
    }

    public String getPlayerVersion() {
        return ExoPlayerLibraryInfo.VERSION;
    }

    /**
     * Detaches from the player.
     */
    public void cleanup() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
            exoPlayer.removeAnalyticsListener(this);
            exoPlayer = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY && seeking) {
            seeking = false;
            setPlayerSeekEnd();
        }
        updatePlayerState();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        updatePlayerState();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            seeking = true;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        sendPlayerError(error.getMessage(), Client.ErrorSeverity.FATAL);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        setVideoResolution(videoSize.width, videoSize.height);
    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        droppedFrameCount += droppedFrames;
        setDroppedFrameCount(droppedFrameCount);
    }

    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        if (mediaLoadData.trackFormat != null && mediaLoadData.trackFormat.bitrate > 0
                && (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO || mediaLoadData.trackType == C.TRACK_TYPE_DEFAULT)) {
            setPlayerBitrateKbps(mediaLoadData.trackFormat.bitrate / 1000);
        }
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Uri uri = loadEventInfo.uri;
        if (uri != null && uri.getHost() != null && !uri.getHost().equals(lastCdnHost)) {
            lastCdnHost = uri.getHost();
            getCDNServerIP();
        }
    }
}
