package prirono.util;

import java.util.PriorityQueue;

import prirono.Component;
import prirono.Lifecycle2;
import prirono.StopCause;
import prirono.collect.util.CircularList;

/**
 * Tasks due at given times (System.currentTimeMillis()), run by the loop that owns the queue. It is
 * a child of that loop: once shut down, its pending timers are dropped and its completion hooks run.
 */
public final class TimerQueue implements Lifecycle2 {

  private static final class Timer implements Comparable<Timer> {
    final long due;
    final long order;
    final Runnable task;

    Timer(long due, long order, Runnable task) {
      this.due = due;
      this.order = order;
      this.task = task;
    }

    @Override
    public int compareTo(Timer o) {
      return due != o.due ? Long.compare(due, o.due) : Long.compare(order, o.order);
    }
  }

  private final PriorityQueue<Timer> timers = new PriorityQueue<>();
  private final CircularList completionHooks = new CircularList(2);
  private long added;
  private StopCause stopCause;

  /** Runs task once the time reaches dueMillis; false when the queue is shut down. */
  public synchronized boolean add(long dueMillis, Runnable task) {
    if (stopCause != null) {
      return false;
    }
    timers.add(new Timer(dueMillis, added++, task));
    return true;
  }

  /** Runs every task whose time has come, earliest first. */
  public void runDue() {
    long now = System.currentTimeMillis();
    while (true) {
      Runnable task;
      synchronized (this) {
        Timer t = timers.peek();
        if (t == null || t.due > now) {
          return;
        }
        timers.poll();
        task = t.task;
      }
      task.run();
    }
  }

  @Override
  public void shutdownWithStatus(StopCause cause) {
    Object[] hooks;
    synchronized (this) {
      if (stopCause != null) {
        return;
      }
      stopCause = cause != null ? cause : StopCause.STOP;
      timers.clear();
      hooks = completionHooks.keys();
      completionHooks.clear();
    }
    for (Object hook : hooks) {
      ((Runnable) hook).run();
    }
  }

  @Override
  public boolean registerCompleted(Runnable r) {
    synchronized (this) {
      if (stopCause == null) {
        completionHooks.add(r);
        return true;
      }
    }
    r.run();
    return false;
  }

  @Override
  public synchronized boolean unregisterCompleted(Runnable r) {
    return completionHooks.remove(r);
  }

  /** The queue belongs to the loop that runs it, not to a component of its own. */
  @Override
  public Component getOwner() {
    return null;
  }

  @Override
  public synchronized int getCode() {
    return stopCause != null ? stopCause.getCode() : 10000;
  }

  @Override
  public synchronized Object getReason() {
    return stopCause;
  }

  @Override
  public synchronized String getReasonText() {
    return stopCause != null ? stopCause.toString() : "running";
  }

  @Override
  public synchronized boolean isShuttingDown() {
    return stopCause != null;
  }

  @Override
  public synchronized boolean isRunning() {
    return stopCause == null;
  }

  @Override
  public boolean isError() {
    return false;
  }
}
