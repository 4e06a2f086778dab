package prirono;

public class ErrorHandler implements ErrorListener {
    public final Context2 context;

    public ErrorHandler(Context2 ctx) {
        context = ctx;
    }

    /**
     * On the first error, shut down with 40025 and mark the context suspended. An error while
     * already suspended calls shutdownOf directly.
     */
    public void onError(Throwable e) {
        OctoThread.current().reportException(e);

        context.immortal = false;
        context.flag = true;

        if (!Context2.isSuspended(context)) {
            Context2.shutdownWithCode(context, 40025);
            Context2.setSuspended(context, true);
        } else {
            // Second failure: exit immediately.
            LogFacade.logMessage("This is the second RuntimeException; we will exit immediately", 138,
                                 "syncts");
            Context2.shutdownOf(context);
        }
    }
}
