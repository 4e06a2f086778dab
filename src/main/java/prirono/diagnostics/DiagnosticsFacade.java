/*
 * Gives static access to one diagnostics implementation, created by DiagnosticsProvider when the
 * class initializes. Every method except identity and getStatusReport just forwards to it.
 * getStatusReport combines the platform's first metric with the implementation's stats into a
 * single bracketed line.
 */
package prirono.diagnostics;

import prirono.MetricFormatter;
import prirono.MetricSource;
import prirono.platform.Platform;
import prirono.Sink;
import prirono.util.AbstractAppender;
import prirono.util.TextBuilder;
import prirono.util.xml.XmlNodeView;
import prirono.XmlHandler;
import prirono.Decorator;

public final class DiagnosticsFacade
{

   /**
    * Static and final, so all callers share the one instance chosen at class load.
    */
   private final static DiagnosticsBase diagnostics = DiagnosticsProvider.create();

   public static void printThrowable(final AbstractAppender  out, final Throwable  t)
   {
      DiagnosticsFacade.diagnostics.printThrowable(out, t);
   }

   public static String getThreadDump()
   {
      return DiagnosticsFacade.diagnostics.getDescription();
   }

   public static long elapsedMillis()
   {
      return DiagnosticsFacade.diagnostics.getTimeMillis();
   }

   public static String describeThread(final Thread  thread)
   {
      return DiagnosticsFacade.diagnostics.getThreadStack(thread);
   }

   public static Runnable getRunnableFor(final String  runnableName)
   {
      return DiagnosticsFacade.diagnostics.getRunnableFor(runnableName);
   }

   /**
    * Marks the start of a named task; running the returned Runnable marks its end.
    */
   public static Runnable startTask(final String  taskName)
   {
      // Same call as getRunnableFor, so what the returned runnable does depends entirely on the
      // active implementation; the base class returns Tasks.scheduler whatever the name.
      return DiagnosticsFacade.diagnostics.getRunnableFor(taskName);
   }

   public static Decorator filter(final Decorator  typeToDecorator)
   {
      return DiagnosticsFacade.diagnostics.filter(typeToDecorator);
   }

   public static XmlHandler createXmlHandler(final XmlNodeView  element, final int  idealUDPSize)
   {
      return DiagnosticsFacade.diagnostics.createXmlHandler(element, idealUDPSize);
   }

   public static Sink createSink()
   {
      return DiagnosticsFacade.diagnostics.createSink();
   }

   public static String getClockDescription()
   {
      return DiagnosticsFacade.diagnostics.getClockDescription();
   }

   public static String identity(final String  sourceName)
   {
      return sourceName;
   }

   /**
    * Builds a bracketed status line from the platform's first metric and the
    * statistics of the active diagnostics.
    * @return human readable string
    */
   public static String getStatusReport()
   {
      final TextBuilder b = new TextBuilder();

      b.appendChar('[');

      final MetricSource infos = Platform.getImpl().getInfo();

      // The platform part is written only when a source exists with at least one metric, and only
      // slot 0 is used, giving a prefix such as "[src.metric=value | ".
      if(infos!=null && infos.getMetricCount()>0) {
         b.appendString(infos.getSourceName()).append('.');
         b.appendString(infos.getMetricName(0)).append('=');
         // The cast keeps only the low 32 bits of the flags for the formatter.
         b.appendString(MetricFormatter.format(infos.getMetricValue(0), (int)infos.getMetricFlags(0)));
         b.appendString(" | ");
      }

      final DiagnosticsBase diagnostics = DiagnosticsFacade.diagnostics;
      final MetricSource stats = diagnostics.getStats();

      // Without stats, as for the base class or when JmxDiagnostics has no memory bean, the
      // diagnostics object itself is appended.
      if(stats==null) {
         b.append(diagnostics);
      } else {
         b.appendString(stats.getSourceName());

         // The separator starts as ": " and switches to ", " after the first printed metric,
         // giving e.g. "jdk: heap.used=..., heap.max=...".
         String sep = ": ";

         for (int i = 0, size = stats.getMetricCount(); i<size; ++i) {
            final String name = stats.getMetricName(i);
            // Slots with a null name are skipped without reading their flags or value.
            if(name!=null) {
               final long  flags = stats.getMetricFlags(i);

               // metrics carrying this flag are left out of the report
               if((0x40000&flags)!=0) {
                  continue;
               }

               final long value = stats.getMetricValue(i);

               // Long.MIN_VALUE marks an unavailable value, such as JvmMemoryStats returns for a
               // null MemoryUsage, and is left out.
               if(value!=Long.MIN_VALUE) {
                  b.appendString(sep).appendString(name).append('=');
                  b.appendString(MetricFormatter.format(value, (int)flags));
                  sep = ", ";
               }
            }
         }
      }

      b.appendString("]");

      return b.toString();
   }

}
