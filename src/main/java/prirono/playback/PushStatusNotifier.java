/*
 * Picks one status from the registry and reports that status's level description and text to the
 * push status listener.
 */
package prirono.playback;

import prirono.client.StatusRegistry;
import prirono.client.Status;
import prirono.osa2.listeners.PushStatusListener;

public class PushStatusNotifier implements Runnable {

  public final StreamPushSession owner;
  
  private final StatusRegistry statusSource;

  private final PushStatusListener listener;

  @Override
  public void run() {
    Status status;
    // When other statuses exist besides BCC Setup, that name is passed as the second selection
    // argument. When it is the only status, null is passed instead, so the listener still receives
    // a status.
    if(!this.statusSource.hasOnlyStatus("BCC Setup")) {
      status = this.statusSource.selectStatus("", "BCC Setup");
    } else {
      status = this.statusSource.selectStatus("", null);
    }
    this.listener.gotPushStatus(status.describeLevel(), status.text);
  }

  public PushStatusNotifier(StreamPushSession owner, StatusRegistry statusSource, PushStatusListener listener) {
    this.owner = owner;
    this.statusSource = statusSource;
    this.listener = listener;
  }
}
