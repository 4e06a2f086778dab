/*
 * Defines the default diagnostics behavior and leaves only printThrowable abstract: wall-clock
 * time, a thread description from OctoThread, and null for thread stacks, sinks, XML handlers,
 * filters and stats. DiagnosticsFacade routes its calls to one instance of a subclass, and when
 * stats are null its status report prints that instance itself.
 */
package prirono.diagnostics;

import prirono.OctoThread;
import prirono.MetricSource;
import prirono.Sink;
import prirono.util.AbstractAppender;
import prirono.util.xml.XmlNodeView;
import prirono.util.Tasks;
import prirono.XmlHandler;
import prirono.Decorator;

public abstract class DiagnosticsBase
{

   public abstract void printThrowable(AbstractAppender  dest, Throwable t);

   public String getDescription()
   {
      return OctoThread.describeAllPriorities();
   }

   /**
    * The name is not consulted; every caller gets the same Tasks.scheduler.
    */
   public final Runnable getRunnableFor(final  String  runnableName)
   {
      return Tasks.scheduler;
   }

   public String getThreadStack(final Thread  thread)
   {
      return null;
   }

   public long getTimeMillis()
   {
      return System.currentTimeMillis();
   }


   public String getClockDescription()
   {
      return "System.currentTimeMillis()";
   }

   public Sink createSink()
   {
      return null;
   }

   public XmlHandler createXmlHandler(final XmlNodeView  element, final int idealUdpSize)
   {
      return null;
   }

   public final Decorator filter(final Decorator  typeToDecorator)
   {
      return null;
   }

   public MetricSource getStats()
   {

      return null;
   }



}
