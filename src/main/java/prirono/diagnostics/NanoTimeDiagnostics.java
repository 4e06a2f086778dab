/*
 * Uses the same nanoTime-based clock and thread stack format as JmxDiagnostics without needing
 * management beans. It reports no thread dump and inherits null stats, so the status report shows
 * the object itself.
 */
package prirono.diagnostics;

final public class NanoTimeDiagnostics extends DefaultDiagnostics
{
   private long                startNanos;

   /**
    * Records the origin of the monotonic clock.
    */
   public NanoTimeDiagnostics()
   {
      super();

      final long nanos = System.nanoTime();

      // Small raw values are used directly; large ones become the origin
      this.startNanos = nanos<1152921504606846976L ? 0 : nanos;
   }

   @Override
   public String getDescription()
   {
      // This null is passed straight through as the result of DiagnosticsFacade.getThreadDump.
      return null;
   }

   private long lastElapsedNanos;

   @Override
   public String getClockDescription()
   {
      return "System.nanoTime(last="+lastElapsedNanos+",now="+(System.nanoTime()-this.startNanos)+")";
   }

   @Override
   public long getTimeMillis()
   {
      // Stores the raw elapsed nanoseconds for getClockDescription; e.g. 7,999,999 ns truncates to
      // 7 ms.
      return (lastElapsedNanos = System.nanoTime()-this.startNanos)/1000000L;
   }

   @Override
   public String getThreadStack(final Thread t)
   {
      final StackTraceElement[] stack = t.getStackTrace();

      return "Stacktrace for thread: "+t.getName()+'('+t.getId()+") in state "+t.getState()+" with (Java) priority "+t.getPriority()
            +'\n'+formatStackTrace(stack);
   }

   public static String formatStackTrace(final StackTraceElement[]  stack)
   {
      // Each frame becomes a tab-indented "at" line; an empty stack gives an empty string.
      final StringBuffer b = new StringBuffer(stack.length*64); // rough capacity estimate

      for (int i = 0; i<stack.length; ++i) {
         b.append("\tat ");
         b.append(stack[i]);
         b.append('\n');
      }

      return b.toString();
   }
}
