/*
 * Wraps each submitted runnable as a CallbackTask on the service and keeps it in a bounded list.
 * On completion, an ItemRemover registered for that task runs. Every submit enqueues the same
 * drainer task on the service with the value 3. The drainer reaches the list, the pending key set
 * and the limit through the static accessors.
 */
package prirono.util;

import prirono.Key;
import prirono.Component;
import prirono.collect.util.BoundedList;
import prirono.collect.util.KeySet;

public final class TaskQueue {

  public final Component service;

  public TaskQueue(Component service, int limit) {
    // The list capacity of 20 is fixed, independent of limit.
    queue = new BoundedList(20);
    pending = new KeySet();
    pollTask = new QueueDrainer(this);
    this.service = service;
    this.limit = limit;
  }

  public Key submit(Runnable runnable) {
    CallbackTask callbacktask = new CallbackTask(this, service, runnable);
    callbacktask.registerCompleted(new ItemRemover(this, callbacktask));
    queue.add(callbacktask);
    service.enqueue(3, pollTask);
    // The wrapped task serves as the caller's key.
    return callbacktask;
  }

  public static Runnable getPollTask(TaskQueue queue) {
    return queue.pollTask;
  }

  public static KeySet getPending(TaskQueue queue) {
    return queue.pending;
  }

  public static int getLimit(TaskQueue queue) {
    return queue.limit;
  }

  public static BoundedList getQueue(TaskQueue queue) {
    return queue.queue;
  }

  private final BoundedList queue;
  private final KeySet pending;
  private final Runnable pollTask;
  private final int limit;
}
