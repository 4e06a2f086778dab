package prirono.osa2.listeners;

/**
 * Answer to a push status request: the status level ("error" when the pusher can't push) and its
 * text.
 */
public interface PushStatusListener {
  void gotPushStatus(String level, String text);
}
