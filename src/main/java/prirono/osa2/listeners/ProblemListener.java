package prirono.osa2.listeners;

import prirono.playback.Problem;

/**
 * Told of each problem a system, player or pusher runs into.
 */
public interface ProblemListener {
  void gotProblem(Problem problem);
}
