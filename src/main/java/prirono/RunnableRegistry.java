package prirono;

import prirono.collect.util.OrderedSet;

/**
 * Collects runnables until run() is invoked; after that, new runnables are
 * run at once.
 */
public final class RunnableRegistry implements Runnable {
    // Is null if the run() method has been invoked.
    private OrderedSet runnables;

    public RunnableRegistry() {
        runnables = new OrderedSet(4);
    }

    /**
     * Runs the runnable at once and returns false if run() was already
     * invoked, otherwise returns whether it was accepted.
     */
    public boolean registerRunnable(Runnable r) {
        if (r == null) {
            Asserts.assertTrueOrThrow(false, "Cannot add an null as runnable");
        }

        var l = runnables;
        if (l == null) {
            r.run();
            return false;
        } else {
            return l.add(r);
        }
    }

    /**
     * Will run all collected runnables.
     */
    @Override
    public void run() {

        // The field is cleared before any runnable runs. A runnable registered from inside one of
        // them is therefore run at once, not collected, and a second run() does nothing.
        final var l = runnables;
        if (l == null) return;

        if (l.isEmpty()) {
            runnables = null;
            return;
        }

        if (runnables.size() == 1) {
            // Fast track for having one node.
            var r = (Runnable) runnables.getFirstKey();
            runnables = null;
            r.run();
            return;
        }

        // The iterator is taken before the field is cleared, because afterwards the set can no
        // longer be reached.
        var iter = runnables.keyIterator();
        runnables = null;

        while (iter.hasNext()) {
            ((Runnable) iter.next()).run();
        }
    }


    /**
     * Same contract as registerRunnable, but the runnable is added with append.
     */
    public boolean addRunnable(Runnable r) {
        if (r == null) {
            Asserts.assertTrueOrThrow(false, "Cannot add an null pointer as runnable");
        }

        var l = runnables;
        if (l == null) {
            r.run();
            return false;
        } else {
            return l.append(r);
        }
    }

    public boolean add(Runnable r) {
        return addRunnable(r);
    }

    public boolean isDone() {
        return runnables == null;
    }

    /**
     * After run() this always returns false.
     */
    public boolean removeRunnable(Runnable r) {
        if (r == null) {
            Asserts.assertTrue(false, "Asked to unregister a null pointer?");
        }

        var l = runnables;
        return l != null? l.remove(r) : false;
    }
}
