/*
 * Queued task that, when run, passes its int array to the PrefixDispatcher's unregisterAll.
 */
package prirono;

public class IntArrayTask implements Runnable{
  public IntArrayTask(PrefixDispatcher x,int[] xs){
    this.target=x;
    this.values=xs;
  }

  @Override
  public void run(){
    target.unregisterAll(values);
  }

  private final PrefixDispatcher target;
  private final int[] values;
}
