/*
 * Holds one playable URL read from an XML url node, with its timing attributes and queued stream
 * signals, and reacts to stream events by posting tasks to the dispatcher. The constructor reads
 * the attributes, adds each streamsignal child to a circular list, and tells the statistic whether
 * the stream start may be counted. onFlush later drains those signals through
 * FlushStreamSignalsTask, and onStop marks the URL finished through NotifyStreamStopTask. Static
 * accessors give those tasks access to the private state.
 */
package prirono.playback;

import prirono.Component;
import prirono.client.ProtocolConstants;
import prirono.collect.util.CircularList;
import prirono.collect.util.IIterator;
import prirono.osa2.listeners.StreamEventListener;
import prirono.util.NumberUtil;
import prirono.util.ParseException;
import prirono.util.xml.XmlNodeView;

public final class StreamUrl implements ProtocolConstants, StreamEventListener {
  private final CircularList signals = new CircularList();

  public Runnable onStop = null;
  
  private final QosStatistic statistic;
  
  private final Component dispatcher;

  /**
   * Set by setDefaultDuration and used only by resolveSeekOffset when seekoffset was absent.
   */
  private long defaultDuration;

  private boolean finished;

  private final PlaySession signalListener;
  
  public final boolean playAfterBuffer;
  
  public final long duration;

  private long seekOffset;

  public final String playerUrl;

  private final long startTime;

  private final long extraLatency;
  
  public boolean isFinished() {
    return this.finished;
  }

  public StreamUrl(XmlNodeView urlNode, QosStatistic statistic, PlaySession signalListener, Component dispatcher) throws ParseException {
    this.statistic = statistic;
    this.dispatcher = dispatcher;
    this.signalListener = signalListener;
    this.playerUrl = urlNode.getAttribute("playerurl", null);
    if (this.playerUrl == null) {
      throw new ParseException("no playerurl attribute in url");
    }
    // Stream start is blocked while parsing, and the real setting is applied only after the
    // attributes parse. If parsing throws, it stays blocked.
    if (statistic != null) {
      statistic.setStreamStartAllowed(false);
    }
    try {
      this.playAfterBuffer = urlNode.getAttribute("playafterbuffer", "false").equalsIgnoreCase("true");

      // A missing numeric attribute defaults to -1, which marks it as absent; resolveSeekOffset,
      // for example, compares seekOffset with -1.
      this.duration = NumberUtil.parseLong(urlNode.getAttribute("duration", "-1"));
      this.seekOffset = NumberUtil.parseLong(urlNode.getAttribute("seekoffset", "-1"));

      this.startTime = NumberUtil.parseLong(urlNode.getAttribute("starttime", "-1"));
      this.extraLatency = NumberUtil.parseLong(urlNode.getAttribute("extralatency", "-1"));
      if (statistic != null) {
        statistic.setStreamStartAllowed(!this.playAfterBuffer);
      }
      IIterator streamSignals = urlNode.getChildren("streamsignal").iterator();
      while (streamSignals.hasNext()) {
        XmlNodeView signalNode = (XmlNodeView)streamSignals.next();
        this.signals.add(new StreamSignal(signalNode));
      }
    } catch (ParseException e) {
      // Any ParseException from the try block, including one from a streamsignal child, is
      // rethrown under this message with the original text appended.
      throw new ParseException("Integer parse error in url: " + e);
    }
  }

  public static void setFinished(StreamUrl streamUrl, boolean finished) {
    streamUrl.finished = finished;
  }

  public void setDefaultDuration(long value) {
    this.defaultDuration = value;
  }

  public static PlaySession getPlaySession(StreamUrl streamUrl) {
    return streamUrl.signalListener;
  }

  /** Falls back to the default duration when no seek offset was given. */
  public long resolveSeekOffset(boolean relative) {
    if (relative) {
      // For example, with seekoffset absent and a default duration of 30000 this gives 30000; with
      // seekoffset 5000 it gives 5000.
      return this.seekOffset == -1L ? this.defaultDuration : this.seekOffset;
    }
    // With relative false the seek offset is ignored and extraLatency is returned, which is -1 if
    // that attribute was absent.
    return this.extraLatency;
  }

  public static QosStatistic getStatistic(StreamUrl streamUrl) {
    return streamUrl.statistic;
  }

  public static CircularList getSignals(StreamUrl streamUrl) {
    return streamUrl.signals;
  }

  @Override
  public void onStop() {
    // Only posts the task; finished is set later, when the dispatcher runs it, so isFinished can
    // still be false right after onStop returns.
    dispatcher.post(new NotifyStreamStopTask(this));
  }

  @Override
  public void onFlush() {
    dispatcher.post(new FlushStreamSignalsTask(this));
  }
}
