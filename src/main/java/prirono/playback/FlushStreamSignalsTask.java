/*
 * Runs on the dispatcher when the stream is flushed. It first marks the stream as started in the
 * statistic if that has not happened yet. It then drains every queued signal from the owning
 * StreamUrl. The array is filled and the list cleared before any signal is handed on, so each
 * queued signal is delivered at most once per flush.
 */
package prirono.playback;

import prirono.util.xml.XmlNode;

public class FlushStreamSignalsTask implements Runnable {

  public final StreamUrl owner;
  
  @Override
  public void run() {
    if ((StreamUrl.getStatistic(this.owner) != null) && (!StreamUrl.getStatistic(this.owner).isStreamStarted())) {
      StreamUrl.getStatistic(this.owner).eventStreamStart();
    }
    if (!StreamUrl.getSignals(this.owner).isEmpty()) {
      // n is fixed before the clear, and both loops walk the array rather than the live list.
      int n = StreamUrl.getSignals(this.owner).size();
      StreamSignal[] signals = new StreamSignal[n];
      StreamUrl.getSignals(this.owner).keys(signals);
      StreamUrl.getSignals(this.owner).clear();
      // Acknowledge signals that asked for a callback before delivering them.
      for (int i = 0; i < n; i++) {
        if (signals[i].callback != null) {
          XmlNode notify = signals[i].toXml();
          StreamUrl.getPlaySession(this.owner).sendXml(notify);
        }
      }
      for (int i = 0; i < n; i++) {
        StreamUrl.getPlaySession(this.owner).gotStreamSignal(signals[i].type, signals[i].data);
      }
    }
  }

  public FlushStreamSignalsTask(StreamUrl owner) {
    this.owner = owner;
  }
}
