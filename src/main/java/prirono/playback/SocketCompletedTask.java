/*
 * Runs when the connection manager completes. It derives a problem from the manager and, only if
 * there is one, passes it to the core's handleProblem along with whether the handshake was denied.
 * A null problem is only logged.
 */
package prirono.playback;

import prirono.client.problem.Problem;

public class SocketCompletedTask implements Runnable {

  public final SystemCore owner;

  private final ConnectionManager socket;

  @Override
  public void run() {
    Problem p = Problem.fromContext(this.socket, false);
    SystemCore.log("Socket completed called with " + p, 15, SystemCore.getLogTag(this.owner));
    if (p != null) {
      this.owner.handleProblem(p, this.socket.isDenied());
    }
  }

  public SocketCompletedTask(SystemCore owner, ConnectionManager socket) {
    this.owner = owner;
    this.socket = socket;
  }
}
