/*
 * Child request that shares its parent's environment and takes its level from the stream's prefix.
 * The constructor links it to the parent for cancellation and schedules it on the parent. When
 * run, it takes the parent's connection and reads two bytes from it with a 5000 ms timeout,
 * handing the outcome to PortReadCallback. Without a connection it fails from the parent instead.
 * The static helpers expose deliver, handleLevel and the level to other classes.
 */
package prirono;

public final class ForwardingHandler 
    extends CancelableRequest 
    implements Runnable {
    
    private final CancelableRequest parentHandler;
    
    private final int level;
    
    public static boolean forwardMessage(
        ForwardingHandler handler, 
        Message2 message, 
        String endpointNameOrNull
    ) {
        return handler.deliver(
            message, 
            endpointNameOrNull
        );
    }
        
    public static int getLevel(ForwardingHandler handler) {
        return handler.level;
    }
    
    @Override
    public void run() {
        ByteSink cable = parentHandler.takeConnection();
        
        // takeConnection can return null, and then no read is started at all.
        if (cable == null)
            failFrom(
                parentHandler, 
                "prefixbase"
            );
        else {
            // Two bytes is the length of the port number that PortReadCallback consumes.
            OperationRead task = new OperationRead(cable, 2);
            track(task);
            task.setTimeout(5000);
            task.start();
            task.onDone(new PortReadCallback(this, task, cable));
        }
    }
    
    public static boolean forwardLevel(
        ForwardingHandler handler, 
        int level
    ) {
        return handler.handleLevel(level);
    }
    
    public ForwardingHandler(
        CancelableRequest parentHandler, 
        PrefixStream stream
    ) {
        super(parentHandler.environment, stream);
        this.parentHandler = parentHandler;
        level = stream.prefix;
        linkTo((Cancellable) parentHandler);
        parentHandler.schedule((Runnable) this);
    }
}
