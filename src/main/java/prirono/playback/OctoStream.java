/*
 * Public stream-player facade over a PullStreamPlayer. Almost every setter and play request is
 * wrapped in a small task and posted to the player's dispatcher, so the change happens later when
 * the dispatcher runs it, not inside the call. These methods return at once, and the effects
 * follow the order in which tasks were posted. The two thumbnail getters are the exception: they
 * answer directly from the signal session, and only when there is none do they post a task and
 * return null. The log tag and a description built from the session id and URL are fixed at
 * construction.
 */
package prirono.playback;

import prirono.osa2.listeners.MultiStreamInfoListener;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.StreamConfigurationListener;
import prirono.osa2.listeners.StreamInfoListener;
import prirono.osa2.listeners.StreamPlayerListener;
import prirono.osa2.listeners.StreamSignalListener;
import prirono.osa2.listeners.TimeInfoListener;
import prirono.osa2.listeners.UMetaDataListener;

public final class OctoStream extends StreamSuperClass {
  private final PullStreamPlayer player;

  private final String description;

  /**
   * Copied from the player once, in the constructor.
   */
  private final String logTag;

  /**
   * Also logs the text under the fixed DEBUG tag before posting.
   */
  public void setAppValidation(String text) {
    SystemCore.log("Setting app validation on internal stream player in OSA " + text, 20, "DEBUG");
    this.player.dispatcher.post(new AppValidationTask(this, text));
  }

  public void onRawId3Tag(byte[] bytes) {
    SystemCore.log("Got raw ID3 tag", 15, this.logTag);

    this.player.dispatcher.post(new TagParseTask(this, bytes));
  }

  /**
   * Returns the URL synchronously when a signal session exists. Otherwise it posts
   * ThumbnailLatencyTask and returns null, so callers must handle null.
   */
  public String getThumbnailUrlForLatency(int latencyMillis) {
    ListenInfoSession signalSession = this.player.getSignalSession();
    if (signalSession == null) {
      this.player.dispatcher.post(new ThumbnailLatencyTask(this));
      return null;
    }
    return signalSession.thumbnailUrlAt(latencyMillis);
  }

  public void setStreamInfoListener(StreamInfoListener streamInfoListener) {
    this.player.dispatcher.post(new SetStreamInfoListenerTask(this, streamInfoListener));
  }

  public void setStreamSignalListener(StreamSignalListener listener) {
    this.player.dispatcher.post(new SetSignalListenerTask(this, listener));
  }

  public void setUMetaDataListener(UMetaDataListener listener) {
    this.player.dispatcher.post(new SetUMetaDataListenerTask(this, listener));
  }

  public void setAutoPlay(boolean autoplay) {
    // Posts through getSession(), which returns this same player, so this task is ordered with the
    // other posted tasks.
    getSession().dispatcher.post(new InitializeTask(this, autoplay));
  }

  public void setOpenAttribute(String name, String value) {
    this.player.dispatcher.post(new SetOpenAttributeTask(this, name, value));
  }

  public void setOctolinkOption(String name, String value) {
    this.player.dispatcher.post(new SetPlayerOctolinkOptionTask(this, name, value));
  }

  public void setPlayAttribute(String name, String value) {
    this.player.dispatcher.post(new SetPlayAttributeTask(this, name, value));
  }

  public void setPlayerValidation(String method, String secret) {
    this.player.dispatcher.post(new SetValidationTask(this, method, secret));
  }

  public void setAuthorization(String authInfo, String authHash) {
    this.player.dispatcher.post(new SetAuthTask(this, authInfo, authHash));
  }

  public OctoStream(String playerUrl, StreamSystem backgroundSystem) {
    // The player gets this stream as its owner and must exist before the two fields below read
    // from it.
    this.player = new PullStreamPlayer(backgroundSystem.core, playerUrl, this);
    this.logTag = this.player.logTag;
    // For example, session id 7 and URL u give STMP-7-u, which toString returns.
    this.description = "STMP-" + this.player.sessionId + "-" + playerUrl;
  }

  /**
   * A frame with a null id or null data is dropped before any task is posted, though the log line
   * is still written first.
   */
  public void onId3TextFrame(String id, byte[] data, byte encoding, boolean aggregated) {
    SystemCore.log("Got ID3 TextFrame:" + id, 15, this.logTag);
    if ((id == null) || (data == null)) {
      return;
    }
    this.player.dispatcher.post(new ID3FrameTask(this, id, data, encoding, aggregated));
  }

  public String getThumbnailUrlForTimePosition(long timePosition) {
    ListenInfoSession signalSession = this.player.getSignalSession();
    // Same rule as getThumbnailUrlForLatency: null is returned and a task is posted when no signal session
    // exists.
    if (signalSession == null) {
      this.player.dispatcher.post(new ThumbnailOctotimeTask(this));
      return null;
    }
    return signalSession.formatThumbnailUrl(timePosition);
  }

  public void playOndemandMediaTimePosition(long msecs) {
    this.player.dispatcher.post(new SeekMediaTimeTask(this, msecs));
  }

  public void requestTimeInfo(TimeInfoListener listener) {
    this.player.dispatcher.post(new RequestTimeInfoTask(this, listener));
  }

  public void requestTimeInfoOnNewFrame(TimeInfoListener listener) {
    this.player.dispatcher.post(new RequestTimeInfoOnNewFrameTask(this, listener));
  }

  /**
   * Unlike the setters above, nothing is posted here; the call goes straight to StreamSuperClass.
   */
  @Override
  public void setProblemListener(ProblemListener problemListener) {
    super.setProblemListener(problemListener);
  }

  public void setListener(StreamPlayerListener listener) {
    this.player.dispatcher.post(new SetListenerTask(this, listener));
  }

  public void setPlayLatency(long delaymillis) {
    this.player.dispatcher.post(new SetPlayLatencyTask(this, delaymillis));
  }

  public void setMultiStreamInfoListener(MultiStreamInfoListener multiStreamInfoListener) {
    this.player.dispatcher.post(new SetMultiStreamInfoListenerTask(this, multiStreamInfoListener));
  }

  public void playOndemandPermilPosition(int permil) {
    this.player.dispatcher.post(new PlayPermilTask(this, permil));
  }

  public void setStreamConfigurationListener(StreamConfigurationListener listener) {
    this.player.dispatcher.post(new SetStreamConfigurationListenerTask(this, listener));
  }

  public void playLiveTimePosition(long liveTimeMillis) {
    this.player.dispatcher.post(new PlayLiveTimeTask(this, liveTimeMillis));
  }

  public void playOndemandTimePosition(long timePosition) {
    this.player.dispatcher.post(new PlayOndemandTask(this, timePosition));
  }

  public void requestPlayAbort() {
    this.player.dispatcher.post(new AbortPlayTask(this));
  }

  public void requestPlay() {
    this.player.dispatcher.post(new RequestPlayTask(this));
  }

  @Override
  public StreamSession getSession() {
    return this.player;
  }

  /**
   * These static accessors let the posted task classes reach the private player and log tag.
   */
  public static PullStreamPlayer getPlayer(OctoStream stream) {
    return stream.player;
  }

  public static String getLogTag(OctoStream stream) {
    return stream.logTag;
  }

  /**
   * Reads the player's playerId field directly instead of posting a task.
   */
  public String getUrl() {
    return this.player.playerId;
  }

  /**
   * Delegates straight to StreamSuperClass.
   */
  @Override
  public byte getStatus() {
    return super.getStatus();
  }

  @Override
  public String toString() {
    return this.description;
  }
}
