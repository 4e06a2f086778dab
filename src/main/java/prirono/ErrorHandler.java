/*
 * Handles an uncaught error in a component with two steps: the first error shuts the component
 * down with a status code and marks it suspended, and a second error ends it at once.
 */
package prirono;

public class ErrorHandler implements ErrorListener {
    public final Component context;

    public ErrorHandler(Component ctx) {
        context = ctx;
    }

    public void onError(Throwable e) {
        OctoThread.current().reportException(e);

        // Both fields are set before branching, so the component is neither immortal nor unflagged
        // on either path.
        context.immortal = false;
        context.flag = true;

        // The suspended mark is what tells a first failure apart from a second one.
        if (!Component.isSuspended(context)) {
            Component.shutdownWithCode(context, 40025);
            Component.setSuspended(context, true);
        } else {
            // Second failure: exit immediately.
            LogFacade.logMessage("This is the second RuntimeException; we will exit immediately", 138,
                                 "syncts");
            Component.shutdownOf(context);
        }
    }
}
