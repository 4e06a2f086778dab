package prirono;

public class DlFinishTask implements Runnable
{
    final public ItemQueue target;
    
    public DlFinishTask( ItemQueue queue )
    {
        this.target=queue;
    }
    @Override public void run()
    {
        // Finished: Free active count and check if all done
        target.activeCount--;
        target.scheduled=false;
        ItemQueue.drainFor(target);
        // If draining scheduled the queue again, the delay task is not posted. It is posted only
        // when nothing was scheduled.
        if( target.scheduled ) return;
        else target.owner.post(ItemQueue.getDelayTask(target));
    }
}
