/*
 * Adapts an ExoPlayer instance to the Conviva player interfaces by pushing state, seek, duration,
 * error, resolution, bitrate, CDN and dropped-frame reports into a PlayerStateManager. The
 * constructor stores the player and state manager, looks up an optional logging method by
 * reflection, starts a repeating timer that calls the inherited updateMetrics, and registers
 * player name, version and this object with the state manager. Every reporting method does nothing
 * once the state manager is null, which happens after cleanup or when the constructor received
 * none. Conviva exceptions are caught and at most logged, so callers never see them.
 */
package com.conviva.playerinterface;

import com.conviva.api.Client;
import com.conviva.api.ConvivaException;
import com.conviva.api.SystemSettings;
import com.conviva.api.player.IClientMeasureInterface;
import com.conviva.api.player.IPlayerInterface;
import com.conviva.api.player.PlayerStateManager;
import com.conviva.api.system.ICancelTimer;
import com.conviva.api.system.ITimerInterface;
import com.conviva.platforms.android.AndroidNetworkUtils;
import com.conviva.platforms.android.AndroidTimerInterface;
import com.conviva.sdk.ConvivaSdkConstants;
import com.google.android.exoplayer2.ExoPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CVExoPlayerInterface extends CVExoPlayerListener implements IClientMeasureInterface, IPlayerInterface {

    private static final String TAG = CVExoPlayerInterface.class.getName();
    /**
     * Sent together with the simple class name as the module version in setPlayerNameAndVersion.
     */
    public static final String version = "2.145.6";
    private PlayerStateManager mStateManager = null;
    private ExoPlayer mPlayer = null;
    private ITimerInterface iTimerInterface = null;
    private ICancelTimer mTimer = null;
    /**
     * Set once by checkIfLogMethodExist; while false or while the method is unset, Log skips the
     * state manager and only reaches the fallback switch.
     */
    private boolean _mIsSendLogMethodAvailable = false;
    private Method mSendLogMethod = null;

    /**
     * Runs on each tick of the timer created in the constructor, letting the inherited
     * updateMetrics refresh the polled values.
     */
    private final Runnable _pollStreamerTask = new Runnable() {
        @Override
        public void run() {
            updateMetrics();
        }
    };

    public CVExoPlayerInterface(PlayerStateManager playerStateManager, ExoPlayer player) {
        // The superclass gets the player even when the state manager is null.
        super(player);
        // Without a state manager the constructor stops here, so no timer is created, nothing is
        // registered and every later report is skipped.
        if (playerStateManager == null) {
            // The reflective log method has not been looked up yet at this point, so this message
            // only reaches the fallback branch of Log.
            Log("CVExoPlayerInterface(): Null playerStateManager argument", SystemSettings.LogLevel.ERROR);
            return;
        }
        mPlayer = player;
        mStateManager = playerStateManager;
        // A null player still gets a timer and registration, but no initial state is read.
        if ( player != null )
            updatePlayerState();

        // Must come after mStateManager is set, because Log needs both the cached method and the
        // state manager.
        _mIsSendLogMethodAvailable = checkIfLogMethodExist();
        iTimerInterface = new AndroidTimerInterface();
        // Uses an interval argument of 200; the returned handle is what cleanup cancels.
        mTimer = iTimerInterface.createTimer(_pollStreamerTask, 200, "CVExoPlayerInterface");
        // Runs last so the state manager is already set when name, version and this interface are
        // registered.
        setPlayerNameAndVersion();
    }

    /**
     * Looks up sendLogMessage(String, LogLevel, IPlayerInterface) at runtime, so this class works
     * whether or not the state manager class offers it; a missing method yields false rather than
     * an error.
     */
    private boolean checkIfLogMethodExist() {
        Class[] args = new Class[3];
        args[0] = String.class;
        args[1] = SystemSettings.LogLevel.class;
        args[2] = IPlayerInterface.class;

        try {
            Method m = PlayerStateManager.class.getMethod("sendLogMessage", args);
            if (m != null) {
                mSendLogMethod = m;
                return true;
            }
        } catch (NoSuchMethodException e) {
            // Ignore
        }
        return false;
    }

    /**
     * Forwards the message, level and this player interface to the state manager through the
     * cached reflective method; an access or invocation failure drops through to the level switch,
     * which writes nothing.
     */
    private void Log(String message, SystemSettings.LogLevel logLevel) {
        if (_mIsSendLogMethodAvailable) {
            if ((mSendLogMethod != null) && (mStateManager != null)) {
                Object[] args = new Object[3];
                args[0] = message;
                args[1] = logLevel;
                args[2] = this;
                try {
                    mSendLogMethod.invoke(mStateManager, args);
                    return;
                } catch (IllegalAccessException e) {
                    // Allow fallback to the code below.
                } catch (InvocationTargetException e) {
                    // Allow fallback to the code below.
                }
            }
        }

        // fallback: nothing is written locally
        switch (logLevel) {
            case DEBUG:
                break;
            case INFO:
                break;
            case ERROR:
                break;
            default:
        }
    }


    /*
    Stops the poll timer and releases the state manager
     */
    @Override
    public void cleanup() {
        Log("CVExoPlayerInterface.Cleanup()", SystemSettings.LogLevel.DEBUG);
        // Nulling the handle after cancel makes a second cleanup call skip the cancel.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // From here on every setter and setPlayerNameAndVersion does nothing.
        mStateManager = null;
        // Superclass cleanup runs last, after polling has stopped.
        super.cleanup();
    }

    @Override
    public long getPHT() {
        // Returns the value held in the listener fields inherited from CVExoPlayerListener.
        return pht;
    }

    @Override
    public int getBufferLength() {
        // Any negative length collapses to -1, so -250 is reported as -1 while 0 and positive
        // values pass through unchanged.
        return (bufferLength < 0 ? -1 : bufferLength);
    }

    // The frame rate is not reported
    @Override
    public int getFrameRate() {
        return -1;
    }

    @Override
    public void updatedMetrics() {  }

    @Override
    public double getSignalStrength() {
        return AndroidNetworkUtils.getSignalStrength();
    }

    @Override
    public void getCDNServerIP() {
        super.getCDNServerIP();
    }

    @Override
    public void setPlayerState(ConvivaSdkConstants.PlayerState s) {
        try {
            if (mStateManager != null) {
                // Only the four mapped states reach the state manager; any other value is ignored.
                switch (s) {
                    case BUFFERING:
                        Log("onPlayerStateChanged : STATE_BUFFERING : Conviva  Report BUFFERING ", SystemSettings.LogLevel.DEBUG);
                        mStateManager.setPlayerState(PlayerStateManager.PlayerState.BUFFERING);
                        break;
                    case STOPPED:
                        mStateManager.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
                        Log("onPlayerStateChanged : STATE_ENDED : Conviva  Report STOPPED ", SystemSettings.LogLevel.DEBUG);
                        break;
                    case PLAYING:
                        mStateManager.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
                        Log("onPlayerStateChanged : STATE_READY : Conviva  Report PLAYING ", SystemSettings.LogLevel.DEBUG);
                        break;
                    case PAUSED:
                        mStateManager.setPlayerState(PlayerStateManager.PlayerState.PAUSED);
                        Log("onPlayerStateChanged : STATE_READY : Conviva  Report PAUSE ", SystemSettings.LogLevel.DEBUG);
                        break;
                    default:
                        break;
                }
            }
        } catch (ConvivaException e) {
            Log("Player state exception", SystemSettings.LogLevel.DEBUG);
        }
    }

    /**
     * Null or empty name and version are not sent, but the client measure interface and the module
     * name and version are registered regardless. The module name is the runtime simple class
     * name, so a subclass reports its own name.
     */
    public void setPlayerNameAndVersion() {
        String playerName = getPlayerName();
        String playerVersion = getPlayerVersion();

        if (mStateManager != null) {
            if (playerVersion != null && !playerVersion.isEmpty()) {
                mStateManager.setPlayerVersion(playerVersion);
            }
            if (playerName != null && !playerName.isEmpty()) {
                mStateManager.setPlayerType(playerName);
            }

            mStateManager.setClientMeasureInterface(this);
            mStateManager.setModuleNameAndVersion(getClass().getSimpleName(), version);
        }
    }

    @Override
    public void setPlayerSeekEnd() {
        if (mStateManager != null) {
            try {
                mStateManager.setPlayerSeekEnd();
            } catch (ConvivaException e) {
                Log(" Exception occured while processing seekEnd ", SystemSettings.LogLevel.DEBUG);
            }
        }
    }

    /*
       Setting the duration, only when it is positive
    */
    @Override
    public void setDuration(int playerStreamDuration) {
        if ((mStateManager != null) && (playerStreamDuration > 0)) {
            try {
                mStateManager.setDuration(playerStreamDuration);
            } catch (ConvivaException e) {
                Log(" Exception occured while processing seekEnd ", SystemSettings.LogLevel.DEBUG);
            }
        }
    }

    /*
       Sending player error
    */
    @Override
    public void sendPlayerError(String errorMessage, Client.ErrorSeverity severity)
    {
        try{
            if (mStateManager != null) {
                // A fatal error first moves the session to STOPPED, and only then is the error
                // itself sent.
                if (severity == Client.ErrorSeverity.FATAL) {
                    mStateManager.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
                }
                mStateManager.sendError(errorMessage, severity);
            }
        } catch(ConvivaException e) {
            Log("Exception occurred while reporting Error",SystemSettings.LogLevel.DEBUG);
        }
    }

    /*
        Setting the resolution of the player
    */
    @Override
    public void setVideoResolution(int width, int height) {
        Log("video size change. width:" + width + " height:" + height, SystemSettings.LogLevel.DEBUG);
        if (mStateManager != null) {
            try {
                mStateManager.setVideoWidth(width);
                mStateManager.setVideoHeight(height);
            } catch (ConvivaException e) {
                Log("Exception occurred while reporting resolution", SystemSettings.LogLevel.DEBUG);
            }
        }
    }

    @Override
    public void setPlayerBitrateKbps(int bitrateKbps) {
        // Zero is accepted here, unlike duration and dropped-frame counts, which need a strictly
        // positive value.
        if (mStateManager != null && bitrateKbps >= 0) {
            try {
                mStateManager.setBitrateKbps(bitrateKbps);
            } catch (ConvivaException e) {
                // Do nothing
            }
        }
    }

    @Override
    public void setCDNServerIP(String currentCDNServerIP) {
        try {
            // Null or empty addresses are skipped; the second argument is passed through as given.
            if (mStateManager != null && currentCDNServerIP != null && !currentCDNServerIP.isEmpty()) {
                mStateManager.setCDNServerIP(currentCDNServerIP, "CONVIVA");
            }
        } catch (ConvivaException e) {
            Log(" Exception occured while checking CDN IP address "+e.toString(), SystemSettings.LogLevel.DEBUG);
        }
    }

    @Override
    public void setDroppedFrameCount(int frameDroppedCount) {
        // A count of 0 is never sent, so only positive counts update the state manager.
        if (mStateManager != null && frameDroppedCount > 0) {
            try {
                mStateManager.setDroppedFrameCount(frameDroppedCount);
            } catch (ConvivaException e) {
                Log("Exception occured while reporting Dropped frame count "+e.toString(), SystemSettings.LogLevel.DEBUG);
            }
        }
    }
}
