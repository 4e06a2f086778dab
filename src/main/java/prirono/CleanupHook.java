/*
 * Shutdown hook that flushes buffered log output through LogFacade before calling OctoSystem.exit
 * with status 0.
 */
package prirono;

public class CleanupHook
  implements Cleanable
{
  @Override
  public void shutdown()
  {
    LogFacade.flush();
    OctoSystem.exit(0);
  }
}
