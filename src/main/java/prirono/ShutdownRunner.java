/*
 * Queue entry that starts an immediate shutdown by calling the controller's beforeRunHooks, which
 * calls onTerminate.
 */
package prirono;

public class ShutdownRunner implements Runnable {

    public final ImmediateShutdownController controller;

    public void run() {
        this.controller.beforeRunHooks();
    }

    public ShutdownRunner(ImmediateShutdownController the_controller) {
        this.controller = the_controller;
    }

}
