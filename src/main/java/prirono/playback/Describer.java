package prirono.playback;

import prirono.client.StatusRegistry;
import prirono.client.problem.Problem;

/**
 * Turns the problem registered under a status key into a problem with a user description.
 */
public interface Describer {
	Problem describeProblem(StatusRegistry registry, String statusKey);
}
