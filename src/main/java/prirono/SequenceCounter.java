package prirono;

/**
 * An {@link IdSource}, which produces a limited number of ids, each one step apart.
 */
public class SequenceCounter implements IdSource
{
  public int next;
  public int remaining;
  private final int step;
  
  /**
   * (5,3,2) yields 5, 7, 9 and then -1. A negative initialNumber never reaches 0, so the ids never
   * run out.
   */
  public SequenceCounter(int currValue,int initialNumber,int step)
  {
    this.step=step;
    this.next=currValue;
    this.remaining=initialNumber;
  } 
      
  /**
   * Returns the the next value to be used, or -1, when end of data
   * @see prirono.IdSource#next()
   */
  @Override
  public int next()
  {
    // More to use
    if (remaining==0) return -1;
    remaining--;
    // Advance and return old value
    int current=next;
    next=step+current;
    return current;
  }
}
