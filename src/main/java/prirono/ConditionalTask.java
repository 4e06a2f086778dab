/*
 * Runs one of two actions depending on a condition, unless the watched operation has already
 * finished. In that case only the condition is tested, and a listener condition is told about the
 * operation's handle.
 */
package prirono;

public class ConditionalTask implements Runnable {

    public final StartableOperation operation;
    private final Condition condition;
    private final Runnable ifTrue;
    private final Runnable ifFalse;

    /**
     * When the operation has finished, neither ifTrue nor ifFalse runs; a condition that is false,
     * or that is not a ConnectionListener, leads to no action.
     */
    public void run() {
        if (operation.isFinished()) {
            if (condition.test()) {
                if (condition instanceof ConnectionListener) {
                    ((ConnectionListener) condition).onEvent(StartableOperation.getHandle(operation));
                }
            }
        } else {
            if (condition.test()) {
                ifTrue.run();
            } else {
                ifFalse.run();
            }
        }
    }

    public ConditionalTask(StartableOperation op, Condition cond, Runnable task1, Runnable task2) {
        this.operation = op;
        this.condition = cond;
        this.ifTrue = task1;
        this.ifFalse = task2;
    }
}
