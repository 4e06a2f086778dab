package prirono.osa2.listeners;

/**
 * Told when a player's or pusher's status changes (see StreamPlayer.STATUS_ values).
 */
public interface StatusChangedListener {
  void statusChanged(byte previous, byte current);
}
