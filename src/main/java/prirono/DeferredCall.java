/*
 * Runnable that, when run, hands its stored argument array to Broadcast.flushAllDefault; run does
 * not use the target, which is exposed as a public field.
 */
package prirono;

public class DeferredCall
  implements Runnable
{
  public final ComponentWorker target;
  private final Object[] arguments;

  @Override
  public void run()
  {
    Broadcast.flushAllDefault(this.arguments);
  }

  public DeferredCall(ComponentWorker target, Object[] arguments) {
    this.target = target;
    this.arguments = arguments;
  }
}
