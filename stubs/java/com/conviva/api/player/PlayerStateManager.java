// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api.player;

import android.util.Log;

import com.conviva.api.Client;
import com.conviva.api.ConvivaException;
import com.conviva.api.SystemSettings;

/**
 * Receives the player's state and metrics for one monitoring session. Nothing is sent to a
 * Conviva backend: the latest values are kept here and each change is written to the log.
 */
public class PlayerStateManager {

    private static final String TAG = "ConvivaPSM";

    public enum PlayerState {
        STOPPED,
        PLAYING,
        BUFFERING,
        PAUSED
    }

    private PlayerState playerState = PlayerState.STOPPED;
    private String playerVersion;
    private String playerType;
    private String moduleName;
    private String moduleVersion;
    private IClientMeasureInterface clientMeasureInterface;
    private int duration;
    private int videoWidth;
    private int videoHeight;
    private int bitrateKbps;
    private int droppedFrameCount;
    private String cdnServerIp;

    public PlayerStateManager() {
    }

    public synchronized void setPlayerState(PlayerState state) throws ConvivaException {
        if (state == null) {
            throw new ConvivaException("player state is null");
        }
        if (state != playerState) {
            playerState = state;
            Log.d(TAG, "state " + state + " pht=" + (clientMeasureInterface != null ? clientMeasureInterface.getPHT() : -1));
        }
    }

    public synchronized void setPlayerVersion(String version) {
        playerVersion = version;
    }

    public synchronized void setPlayerType(String type) {
        playerType = type;
    }

    public synchronized void setClientMeasureInterface(IClientMeasureInterface measureInterface) {
        clientMeasureInterface = measureInterface;
    }

    public synchronized void setModuleNameAndVersion(String name, String version) {
        moduleName = name;
        moduleVersion = version;
        Log.d(TAG, "module " + moduleName + " " + moduleVersion + " on " + playerType + " " + playerVersion);
    }

    /**
     * Only a log line here: no seek state is kept and no session hears of it, whereas the SDK
     * reports the end of a seek to its monitoring session.
     */
    public synchronized void setPlayerSeekEnd() throws ConvivaException {
        Log.d(TAG, "seek end");
    }

    public synchronized void setDuration(int durationSeconds) throws ConvivaException {
        if (durationSeconds < 0) {
            throw new ConvivaException("negative duration " + durationSeconds);
        }
        duration = durationSeconds;
    }

    public synchronized void sendError(String errorMessage, Client.ErrorSeverity severity) throws ConvivaException {
        if (severity == null) {
            throw new ConvivaException("error severity is null");
        }
        Log.w(TAG, severity + " error: " + errorMessage);
    }

    public synchronized void setVideoWidth(int width) throws ConvivaException {
        if (width < 0) {
            throw new ConvivaException("negative video width " + width);
        }
        videoWidth = width;
    }

    public synchronized void setVideoHeight(int height) throws ConvivaException {
        if (height < 0) {
            throw new ConvivaException("negative video height " + height);
        }
        videoHeight = height;
    }

    public synchronized void setBitrateKbps(int bitrate) throws ConvivaException {
        if (bitrate < 0) {
            throw new ConvivaException("negative bitrate " + bitrate);
        }
        bitrateKbps = bitrate;
    }

    public synchronized void setCDNServerIP(String ip, String source) throws ConvivaException {
        if (ip == null) {
            throw new ConvivaException("CDN server ip is null");
        }
        cdnServerIp = ip;
        Log.d(TAG, "cdn " + ip + " (" + source + ")");
    }

    public synchronized void setDroppedFrameCount(int count) throws ConvivaException {
        if (count < 0) {
            throw new ConvivaException("negative dropped frame count " + count);
        }
        droppedFrameCount = count;
    }

    /**
     * Log messages of the player bridge, written at their own level.
     */
    public void sendLogMessage(String message, SystemSettings.LogLevel logLevel, IPlayerInterface source) {
        String text = (source != null ? source.getClass().getSimpleName() + ": " : "") + message;
        if (logLevel == SystemSettings.LogLevel.ERROR) {
            Log.e(TAG, text);
        } else if (logLevel == SystemSettings.LogLevel.INFO) {
            Log.i(TAG, text);
        } else {
            Log.d(TAG, text);
        }
    }
}
