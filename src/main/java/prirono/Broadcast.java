package prirono;

import prirono.collect.util.Collection;
import prirono.collect.util.IIterator;

/**
 * Passes a stop cause to, or shuts down, each of a group of {@link ShutdownTarget}s.
 */
public final class Broadcast
{
  /**
   * Every element must be a ShutdownTarget, else the cast throws ClassCastException.
   */
  public static void dispatchAll(Collection collection,StopCause s)
  {
    IIterator i=collection.iterator();
    while (i.hasNext())
    {
      ((ShutdownTarget)i.next()).handleEvent(s);
    }
  }

  public static void dispatchAllDefault(Collection collection)
  {
    dispatchAll(collection,StopCause.STOP);
  }

  /**
   * flushAll ignores the STOP cause passed on here.
   */
  public static void flushAllDefault(Object[] array)
  {
    flushAll(array,StopCause.STOP);
  }

  /**
   * Shuts down each target; the stop cause is not passed on
   */
  public static void flushAll(Object [] array,StopCause s)
  {
    for (int i=0;i<array.length;i++)
    {
      ((ShutdownTarget)array[i]).shutdown();
    }
  }

}
