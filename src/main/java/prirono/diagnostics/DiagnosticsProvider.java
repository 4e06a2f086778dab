package prirono.diagnostics;

/**
 * Chooses the diagnostics for the running platform: the JMX-based ones where the JVM has
 * java.lang.management (desktop JVMs), else the nano-time ones (Android).
 */
final class DiagnosticsProvider
{
   private DiagnosticsProvider()
   {
   }

   static DiagnosticsBase create()
   {
      try
      {
         Class.forName("java.lang.management.ManagementFactory");
         return new JmxDiagnostics();
      }
      catch (ClassNotFoundException | LinkageError | RuntimeException e)
      {
         return new NanoTimeDiagnostics();
      }
   }
}
