package prirono.playback;

public class RemoveStreamTask implements Runnable {

  public final SystemCore owner;

  private final StreamSession state;

  public RemoveStreamTask(SystemCore player, StreamSession state) {
    this.owner = player;
    this.state = state;
  }

  @Override
  public void run() {
    // Applies the state captured at construction to the owner's player map.
    SystemCore.getPlayerMap(this.owner).remove(this.state);
  }
}
