package prirono;

/**
 * A monotonic millisecond clock and helpers for stack traces
 */
public final class OctoSystem
{
  public static String stackTraceString(Throwable log)
  {
    prirono.util.TextBuilder sb=new prirono.util.TextBuilder();
    writeStackTrace(sb,log);
    return sb.toString();
  }

  /**
   * Checks that millis is positive, logging an assertion otherwise
   *
   * @param millis the value to check
   * @return millis
   */
  public static final long requirePositive(long millis)
  {
    // This only logs; the value is returned even when it is not positive.
    if (millis<=0) Assertions.logAssertion(false,"Non-positiv millis");
    return millis;
  }
 
  private static final MonitorLock lock=MonitorLock.create("OctoSystem millis");

 /**
  * The offset added to the platform clock
  */
  private static long offset=0; 
  
 /**
  * The last returned time, 4611686018427387904 before the first call
  */
  private static long lastTime=4611686018427387904L; 

 /**
  * The last time at which a backwards jump was reported
  */
  private static long lastReported=0; 
  
  /**
   * Gets a monotonically increasing timestamp in ms. The first call returns 1, backward jumps of the platform clock
   * are absorbed, a wrap of the clock at 2^32 ms is corrected and jumps are logged.
   * @return the timestamp
   */
  public static long monotonicMillis()
  {
    long platformTime,currentTime,delta;
    int loglev;
    synchronized(lock)
    {
      platformTime=prirono.platform.Platform.getImpl().rawMillis();
      long previousOffset=offset;
      currentTime=platformTime+previousOffset;
      long previousTime=lastTime;
      delta=currentTime-previousTime;
      if (delta<0)
      {
        // lastTime starts at 2^62, so the first delta is always negative and lands here. offset is
        // then chosen so the first result is 1.
        if (previousTime==4611686018427387904L)
        {
          // The first call starts the clock at 1
          offset=1-currentTime;  
          currentTime=1;
          delta=0;
          loglev=0;
        }
        // A jump back by between one day and 2^32 ms with both times fitting in 32 bits is taken as a wrap of the clock
        else if (delta>-0x100000000L && delta<-4208567296L
            && (platformTime==(int)platformTime && (previousTime-previousOffset)==(int)(previousTime-previousOffset)
                || (platformTime>>>32)==0 && ((previousTime-previousOffset)>>>32)==0))
        { 
          // 2^32-4208567296 is 86400000, one day, so this branch means the raw clock fell back by
          // more than 2^32 ms minus a day. For example, raw 4294960000 followed by 5000 gives
          // delta -4294955000, corrected to +12296.
          offset=previousOffset+0x100000000L;
          delta+=0x100000000L; 
          currentTime+=0x100000000L;
          loglev=(delta>3600000L)?15:0;
        }
        else
        {
          // Report each backwards jump only once
          if (lastReported!=previousTime) 
          {
            // A step back of at most 2 ms logs at level 15; larger steps log at 12.
            loglev= (delta>=-2)? 15:12;
            lastReported=previousTime;
          }
          else loglev=0;
          // A step back of up to 100 ms repeats the previous time. A step of -500 yields
          // previous+500 through the +1000 offset. Beyond a second, the offset grows by the jump
          // and the previous time is repeated.
          if (delta<-100)
          {
            // Jumps up to a second move the clock on by a second, larger ones are absorbed in the offset
            if (delta>=-1000)
            {
              offset=previousOffset+1000;
              currentTime+=1000;
            }
            else
            {
              offset=previousOffset-delta;
              currentTime=previousTime;
            }
          }
          else currentTime=previousTime;
        }
      }
      else if (delta<=3600000L) loglev=0;
      else loglev=15;
      // Results never decrease, but the same value can be returned again.
      lastTime=currentTime;
    }
    // Logging happens outside the lock, using the values computed inside it.
    if (loglev!=0) LogFacade.logTagged(""+prirono.platform.Platform.getImpl().getClockName()+" (=" + platformTime + ") jumped " + prirono.util.DurationFormat.formatLong(delta), loglev | 0x1000, "OctoSys");
    return currentTime;
  }

  public static long currentMillis()
  {
    return monotonicMillis();
  }

  /**
   * Wall clock time, without the offset or jump handling of monotonicMillis.
   */
  public static long systemMillis()
  {
    return System.currentTimeMillis();
  }

  /** Appends the throwable with its stack trace, without the log header. */
  public static void appendStackTrace(prirono.util.AbstractAppender sb,Throwable thw)
  {
    prirono.diagnostics.DiagnosticsFacade.printThrowable(sb,thw);
  }

  public static void writeStackTrace(prirono.util.AbstractAppender sb,Throwable thw)
  {
    prirono.diagnostics.DiagnosticsFacade.printThrowable(sb,thw);
    LogHeader.writeHeader(sb);
  }

  public static void exit(int status)
  {
    System.exit(status);
  }  
}
