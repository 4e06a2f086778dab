package prirono.util;

/**
 * A task that removes an item from a TaskQueue and re-polls the queue.
 */
public class ItemRemover implements Runnable {

  public final TaskQueue owner;
  private final CallbackTask item;

  @Override
  public void run() {
    TaskQueue.getQueue(owner).indexOf(item);
    // Frees a pending slot, then re-polls so a queued item can take it.
    TaskQueue.getPending(owner).remove(item);
    owner.service.enqueue(3, TaskQueue.getPollTask(owner));
  }

  public ItemRemover(TaskQueue owner, CallbackTask item) {
    this.owner = owner;
    this.item = item;
  }
}
