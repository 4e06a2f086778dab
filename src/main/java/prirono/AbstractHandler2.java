package prirono;

/**
 * Handler2 on top of AbstractSyncExecutor. It adds only the constructor.
 */
public abstract class AbstractHandler2 extends AbstractSyncExecutor implements Handler2, MoveCallback {
    public AbstractHandler2(Context2 the_owner) {
        super(the_owner);
    }
}
