package prirono.playback;

import prirono.client.SessionRequest;
import prirono.collect.util.MapCollection;
import prirono.osa2.listeners.MultiStreamInfoListener;
import prirono.osa2.listeners.StreamConfigurationListener;
import prirono.osa2.listeners.StreamInfoListener;
import prirono.osa2.listeners.StreamPlayerListener;
import prirono.osa2.listeners.StreamSignalListener;
import prirono.osa2.listeners.StreamStartListener;
import prirono.osa2.listeners.TimeInfoListener;
import prirono.osa2.listeners.UMetaDataListener;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/**
 * The player behind a pull session: it gets every event of the session (urls, durations, seek
 * resolution, stream infos, signals, time infos, metadata) and answers its questions (name,
 * link options, player validation).
 */
public interface SessionEventListener extends StreamPlayerListener, StreamStartListener, MultiStreamInfoListener,
		StreamInfoListener, StreamConfigurationListener, TimeInfoListener, UMetaDataListener, StreamSignalListener {

	String getName();

	String getValidationMethod();

	String computeValidation(String nonce);

	void handlePlayerRequest();

	boolean handleProblemSignal(String type, XmlNodeView xml);

	void setSignalSession(ListenInfoSession session);

	boolean isSeekable();

	BaseSession getSocket();

	void onSession(SessionRequest request);

	/** Link options of the listener itself, sent with the open of each pull session. */
	default MapCollection getOptions() {
		return MapCollection.EMPTY;
	}

	/** Commands the pull session does not handle itself: problem signals; others are dropped. */
	default void handleCommand(String cmd, XmlNode xml) {
		if (!handleProblemSignal(cmd, xml)) {
			OsaLog.log("Dropping unknown command " + cmd, 15, getName());
		}
	}

	@Override
	default void startNativeSeek(boolean live, String playerId) {
		resolvedNativeSeek(live, playerId);
	}

	@Override
	default void startOsaSeek(boolean live, long window, String playerId) {
		resolvedOsaSeek(live, window, playerId);
	}

	@Override
	default void startWithoutSeek(boolean live, String playerId) {
		resolvedNoSeek(live, playerId);
	}
}
