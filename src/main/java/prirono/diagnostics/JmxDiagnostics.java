/*
 * Extends the default diagnostics with JVM management data: a monotonic nanoTime clock, full stack
 * dumps of all threads, and memory and GC statistics through JvmMemoryStats. The static block
 * probes the memory bean once. If the bean is missing or rejects non-heap queries, memoryBean
 * stays null, gcBeans is empty and getStats returns null. JvmMemoryStats reads both static fields
 * directly, so they are set before any stats object can be obtained here.
 */
package prirono.diagnostics;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.List;

import prirono.MetricSource;
import prirono.LogFacade;

public class JmxDiagnostics extends DefaultDiagnostics
{

   public static final MemoryMXBean           memoryBean;

   /**
    * Never null after class initialization: an empty array when no memory bean is available, else
    * a snapshot of the collector beans present at that time.
    */
   public static GarbageCollectorMXBean[]     gcBeans; // initialized inside static clause.

   static {
      MemoryMXBean target = ManagementFactory.getMemoryMXBean();

      if (target==null) {
         LogFacade.logMessage("Could not load memorymxbean", 5, "JDK15");
      } else {
         try {
            // A trial call whose result is discarded; it only checks that the JVM supports
            // non-heap usage before the bean is published.
            target.getNonHeapMemoryUsage();
         } catch (UnsupportedOperationException e) {
            LogFacade.logMessage("memorymxbean threw UnsupportedOperationException. It is disabled.", 5, "JDK15");
            target = null;
         }
      }
      memoryBean = target;

      final List<GarbageCollectorMXBean> lresult;

      if (memoryBean==null) {
         lresult = null;
      } else {
         lresult = ManagementFactory.getGarbageCollectorMXBeans();
      }

      if (lresult==null) {
         gcBeans = new GarbageCollectorMXBean[0];
      } else {
         lresult.toArray(gcBeans = new GarbageCollectorMXBean[lresult.size()]);
      }
   }

   @Override
   public final long getTimeMillis()
   {
      // Stores the raw elapsed nanoseconds so getClockDescription can show the last reading beside
      // the current one; e.g. 2,500,000 ns since origin gives 2 ms.
      return (lastElapsedNanos = System.nanoTime()-this.startNanos)/1000000L;
   }

   private long lastElapsedNanos;

   @Override
   public final String getClockDescription()
   {
      return "System.nanoTime(last="+lastElapsedNanos+",now="+(System.nanoTime()-this.startNanos)+")";
   }

   @Override
   public final String getDescription()
   {
      final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
      final long[] threadIDs = threadBean.getAllThreadIds();

      // Integer.MAX_VALUE asks for the full stack depth of each thread. Threads that ended after
      // getAllThreadIds come back as null entries, which formatThreadInfos skips.
      final ThreadInfo[] threadInfos = threadBean.getThreadInfo(threadIDs, Integer.MAX_VALUE);

      return JmxDiagnostics.formatThreadInfos(threadInfos);
   }

   public static String formatThreadInfo(final ThreadInfo  threadInfo)
   {
      // When the thread waits on nothing, the lock and owner names are null and StringBuffer
      // prints them as "null", with owner id -1.
      return new StringBuffer()
         .append("Thread: ").append(threadInfo.getThreadName()).append('(').append(threadInfo.getThreadId()).append(")\n")
         .append(" Waiting for: ")
         .append(threadInfo.getLockName()).append(" owned by ").append(threadInfo.getLockOwnerName()).append('(').append(threadInfo.getLockOwnerId()).append(")\n")
         .append(" State: ").append(threadInfo.getThreadState()).append('\n')
         .append(" Stacktrace:\n").append(JmxDiagnostics.formatStackTrace(threadInfo.getStackTrace())).append('\n').toString();
   }

   @Override
   public final String getThreadStack(final Thread t)
   {
      final StackTraceElement[] stack = t.getStackTrace();

      return "Stacktrace for thread: "+t.getName()+'('+t.getId()+") in state "+t.getState()+" with (Java) priority "+t.getPriority()
            +'\n'+JmxDiagnostics.formatStackTrace(stack);
   }

   public static String formatStackTrace(final StackTraceElement[]  stack)
   {
      // An empty stack yields an empty string; each frame becomes a tab-indented "at" line.
      final StringBuffer b = new StringBuffer(stack.length*64); // rough capacity estimate

      for (int i = 0; i<stack.length; ++i) {
         b.append("\tat ");
         b.append(stack[i]);
         b.append('\n');
      }

      return b.toString();
   }

   private static String formatThreadInfos(final ThreadInfo[]  threadInfos)
   {
      final StringBuffer sb = new StringBuffer();

      for (int i = 0; i<threadInfos.length; ++i) {
         if(threadInfos[i]==null) {
            continue;
         }

         sb.append(JmxDiagnostics.formatThreadInfo(threadInfos[i]));

      }

      return sb.toString();
   }

   /**
    * Records the origin of the monotonic clock.
    */
   public JmxDiagnostics()
   {
      super();

      final long nanos = System.nanoTime();

      // Small raw values are used directly; large ones become the origin
      this.startNanos = nanos<1152921504606846976L ? 0 : nanos;

   }

   private long startNanos;

   @Override
   public final MetricSource getStats()
   {
      if(JmxDiagnostics.memoryBean==null) {
         return null;
      }

      return new JvmMemoryStats();
   }

}
