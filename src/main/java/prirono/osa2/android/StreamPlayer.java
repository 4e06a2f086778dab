/*
 * Wraps one OctoStream and exposes playback control, listener registration, attributes and ID3
 * input for it, forwarding nearly every call directly. Instances come from
 * PrironoSystem.createStreamPlayer, which has already applied the system-wide open attributes and
 * app validation. setListener is the one call that adds a layer: it adapts a StreamPlayerListener
 * into the stream's event interface through StreamPlayerListenerAdapter. The STATUS_ byte values
 * line up with the names getStatusString returns.
 */
package prirono.osa2.android;

import prirono.playback.OctoStream;
import prirono.osa2.android.listeners.StreamPlayerListener;
import prirono.osa2.listeners.MultiStreamInfoListener;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.StatusChangedListener;
import prirono.osa2.listeners.StreamConfigurationListener;
import prirono.osa2.listeners.StreamInfoListener;
import prirono.osa2.listeners.StreamSignalListener;
import prirono.osa2.listeners.TimeInfoListener;
import prirono.osa2.listeners.UMetaDataListener;

final public class StreamPlayer {
  /**
   * The only state. It is set once in the constructor, never reassigned in this class, and every
   * method forwards to it.
   */
  private OctoStream stream;

  public static final byte STATUS_UNINITIALIZED = 0; //The Prirono player is uninitialized.
  public static final byte STATUS_INITIALIZING = 1; //The Prirono player is initializing.
  public static final byte STATUS_READY = 2; //The Prirono player is ready to play.
  public static final byte STATUS_PLAY_INITIALIZING = 3; //The Prirono player is preparing playback.
  public static final byte STATUS_PLAYING = 4; //The Prirono player is playing or buffering the stream.
  public static final byte STATUS_CLOSED = 5; //The Prirono player is closed.

  public StreamPlayer(final OctoStream stream) {
    this.stream = stream;
  }

  /**
   * Each call wraps the listener in a new adapter that also carries this player, so listener code
   * can reach it through the adapter's public player field.
   */
  public void setListener(final StreamPlayerListener listener) {
    stream.setListener(new StreamPlayerListenerAdapter(this, listener));
  }

  public void close(final Runnable doneHook) {
    stream.close(doneHook);
  }

  public void setProblemListener(final ProblemListener problemListener) {
    stream.setProblemListener(problemListener);
  }

  /**
   * Only passes play as the stream's auto-play flag; no other initialization happens in this
   * method.
   */
  public void initialize(final boolean play) {
    stream.setAutoPlay(play);
  }

  public void requestPlayLiveTimePosition(final long timeInfoMsec) {
    stream.playLiveTimePosition(timeInfoMsec);
  }

  public void requestPlayOndemandMediaTimePosition(final long msecs) {
    stream.playOndemandMediaTimePosition(msecs);
  }

  public void requestPlayOndemandPermilPosition(final int permil) {
    stream.playOndemandPermilPosition(permil);
  }

  public void requestPlayOndemandTimePosition(final long msecs) {
    stream.playOndemandTimePosition(msecs);
  }

  public void requestPlay() {
    stream.requestPlay();
  }

  public void requestPlayAbort() {
    stream.requestPlayAbort();
  }

  /**
   * Forwards the seek-back as the stream's play latency; this method does not call requestPlay
   * itself.
   */
  public void requestPlayLiveWithLatency(final long liveSeekBackInMsec) {
    stream.setPlayLatency(liveSeekBackInMsec);
  }

  /**
   * The octolink is the stream's URL as returned by getUrl.
   */
  public String getOctolink() {
    return stream.getUrl();
  }

  public void requestTimeInfo(final TimeInfoListener listener) {
    stream.requestTimeInfo(listener);
  }

  public void requestTimeInfoOnNewFrame(final TimeInfoListener listener) {
    stream.requestTimeInfoOnNewFrame(listener);
  }

  public String getThumbnailUrlForLatency(final int latencyMilliseconds) {
    return stream.getThumbnailUrlForLatency(latencyMilliseconds);
  }

  public String getThumbnailUrlForTimePosition(final long timePosition) {
    return stream.getThumbnailUrlForTimePosition(timePosition);
  }

  /**
   * Matches the numeric values of the STATUS_ constants. For example, a status of 4 yields
   * "STATUS_PLAYING", and any value outside 0..5, such as -1, gives "UNKNOWN".
   */
  public static String getStatusString(final byte status) {
    switch (status) {
    case 0:
      return "STATUS_UNINITIALIZED";
    case 1:
      return "STATUS_INITIALIZING";
    case 2:
      return "STATUS_READY";
    case 3:
      return "STATUS_PLAY_INITIALIZING";
    case 4:
      return "STATUS_PLAYING";
    case 5:
      return "STATUS_CLOSED";
    default:
      return "UNKNOWN";
    }
  }

  public void setStatusChangedListener(final StatusChangedListener listener) {
    stream.setStatusChangedListener(listener);
  }

  /**
   * Pass the returned byte to getStatusString to get a readable name.
   */
  public byte getStatus() {
    return stream.getStatus();
  }

  public void setStreamInfoListener(final StreamInfoListener listener) {
    stream.setStreamInfoListener(listener);
  }

  public void setStreamConfigurationListener(final StreamConfigurationListener listener) {
    stream.setStreamConfigurationListener(listener);
  }

  public void setUMetaDataListener(final UMetaDataListener listener) {
    stream.setUMetaDataListener(listener);
  }

  public void setMultiStreamInfoListener(final MultiStreamInfoListener listener) {
    stream.setMultiStreamInfoListener(listener);
  }

  public void setStreamSignalListener(final StreamSignalListener listener) {
    stream.setStreamSignalListener(listener);
  }


  //setting attributes

  public void setAuthorization(final String uhash, final String octolinkId) {
    // uhash is passed as the auth info and octolinkId as the auth hash.
    stream.setAuthorization(uhash, octolinkId);
  }

  /**
   * Like the setters below, this forwards the key and value unchanged; their meaning is decided by
   * the stream.
   */
  public void setPlayerValidation(final String attribute, final String value) {
    stream.setPlayerValidation(attribute, value);
  }

  public void setOpenAttribute(final String key, final String value) {
    // Uses the same setter that PrironoSystem applies to its attribute map when the player is
    // created.
    stream.setOpenAttribute(key, value);
  }

  public void setPlayAttribute(final String key, final String value) {
    stream.setPlayAttribute(key, value);
  }

  public void setOctolinkOption(final String key, final String value) {
    stream.setOctolinkOption(key, value);
  }

  /**
   * These got* methods push ID3 data into the stream rather than receive it from the stream,
   * passing every argument on unchanged.
   */
  public void gotID3TextFrame(final String url, final byte[] data, final byte format, final boolean newItem) {
    stream.onId3TextFrame(url, data, format, newItem);
  }

  public void gotRawID3Tag(final byte[] data) {
    stream.onRawId3Tag(data);
  }

  /**
   * Delegates to the stream, so log output shows the stream's description instead of the
   * wrapper's.
   */
  @Override
  public String toString() {
    return stream.toString();
  }
}
