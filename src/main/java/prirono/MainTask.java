/*
 * Forwards a stop cause to the component's host, chained with the component. If the host is gone,
 * the component is failed directly.
 */
package prirono;

public class MainTask implements Runnable {

    public final Component context;
    private final StopCause stop;

    public void run() {
        final ShutdownTarget main = this.context.host;
        if (main != null) {
            main.handle(stop.chainSelf(this.context));
        } else {
            LogFacade.logMessage("Main disapeared from " + this.context,
                                 5, "syncts");
            // The stop must also be a ChannelOptions here; any other StopCause throws
            // ClassCastException.
            Component.failWith(this.context, (ChannelOptions) stop);
        }

    }

    public MainTask(Component the_context, StopCause the_stop) {
        this.context = the_context;
        this.stop = the_stop;
    }

}
