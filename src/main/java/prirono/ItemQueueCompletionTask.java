package prirono;

/**
 * Runs when an operation started by an ItemQueue has finished: it no longer counts as active, and
 * the next queued operation starts.
 */
public final class ItemQueueCompletionTask implements Runnable {
    private final ItemQueue queue;

    public ItemQueueCompletionTask(ItemQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        if (queue.activeCount > 0) queue.activeCount--;
        ItemQueue.drainFor(queue);
    }

    @Override
    public String toString() {
        return "completion in " + queue;
    }
}
