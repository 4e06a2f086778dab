/*
 * Thread job that runs its owner's computeResult once and posts the outcome to the owner's context
 * as a ResultDelivery, then clears the owner's thread. A RuntimeException is turned into reason
 * 40025, still posted by the finally block, then rethrown, so the thread is not cleared in that
 * case.
 */
package prirono;

public class OwnedTask extends OctoThread {
    public final BlockingOperation owner;

    public static BlockingOperation getOwner(OwnedTask task) {
        return task.owner;
    }

    @Override
    public void runOnce() {
        ChannelOptions responseValue = UnsetStatus.VALUE;

        try {
            responseValue = owner.computeResult();
        } catch (RuntimeException t) {
            responseValue =
                    ShutdownReasons.textReason(
                        40025, 
                        ("Caught exception: " + t.getMessage())
                    );
            throw t;
        } finally {
            owner.context.post(new ResultDelivery(this, responseValue));
        }

        BlockingOperation.setThread(owner, (OctoThread) null);
    }

    public OwnedTask(BlockingOperation owner, String name) {
        super(name);
        this.owner = owner;
    }
}
