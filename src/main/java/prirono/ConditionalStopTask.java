/*
 * When run, decides how the controller goes on: it does nothing once the controller is shut down,
 * reports result 40001 while the controller's pending task is still live, and otherwise starts a
 * fresh connect.
 */
package prirono;

public class ConditionalStopTask implements Runnable {

    public final ConnectTask2 controller;

    public ConditionalStopTask(ConnectTask2 controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.isShutdown()) {
            return;
        } else if (!ConnectTask2.getPending(controller).isShutdown()) {
            ConnectTask2.handleResult(controller, 40001);
        } else {
            ConnectTask2.runConnect(controller);
        }
    }

}
