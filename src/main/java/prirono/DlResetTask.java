/*
 * Clears the queue's scheduled flag and drains it again, so that drain may schedule anew.
 */
package prirono;

public class DlResetTask implements Runnable
{
    final public ItemQueue target;
    
    public DlResetTask( ItemQueue retryQueue )
    {
        this.target=retryQueue;
    }
    
    @Override public void run()
    {
        target.scheduled=false;
        ItemQueue.drainFor(target);
    }
    
}
