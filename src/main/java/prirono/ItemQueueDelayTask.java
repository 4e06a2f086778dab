package prirono;

/**
 * Runs 200 ms after operations were queued behind an active one: starts the next queued operation
 * without waiting any longer for the active one. Draining schedules it again while more are queued.
 */
public final class ItemQueueDelayTask implements Runnable {
    private final ItemQueue queue;

    public ItemQueueDelayTask(ItemQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.scheduled = false;
        ItemQueue.drainFor(queue);
    }

    @Override
    public String toString() {
        return "delayed start in " + queue;
    }
}
