package prirono.playback;

public class RemoveStreamTask implements Runnable {

  public final SystemCore owner;

  private final StreamSession stream;

  public RemoveStreamTask(SystemCore owner, StreamSession stream) {
    this.owner = owner;
    this.stream = stream;
  }

  @Override
  public void run() {
    // Removes the stream captured at construction from the owner's player map.
    SystemCore.getPlayerMap(this.owner).remove(this.stream);
  }
}
