package prirono.util;

/**
 * A task that moves one queued item of a TaskQueue to its pending set
 * while the pending set is below the limit, and schedules it.
 */
public class QueueDrainer implements Runnable {

  public final TaskQueue owner;

  @Override
  public void run() {
    // Moves at most one item per run, and only while fewer than the limit are pending.
    if (TaskQueue.getPending(owner).size() < TaskQueue.getLimit(owner)) {
      if (!TaskQueue.getQueue(owner).isEmpty()) {
        final CallbackTask task =
                (CallbackTask) TaskQueue.getQueue(owner).removeLast();
        TaskQueue.getPending(owner).add(task);
        owner.service.scheduleNow(task.callback);
        // Re-dispatches the poll task so the remaining queued items are moved on later runs.
        owner.service.enqueue(3, TaskQueue.getPollTask(owner));
      }
    }
  }

  public QueueDrainer(TaskQueue owner) {
    this.owner = owner;
  }
}
