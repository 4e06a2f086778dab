/*
 * Wraps a client problem and answers questions about it, giving its error number, a user message
 * from ProblemFactory and whether it carries named items.
 */
package prirono.playback;

import prirono.client.problem.ProblemFactory;

public final class Problem
{
	public final prirono.client.problem.Problem problem;
	/**
	 * @return the error number of the problem.
	 */
	public int getErrorCode()
	{
		return problem.errno;
	}

	public String getMessage()
	{
		return   ProblemFactory.userMessage(problem);
	}

	public boolean isFailOver()
	{
		// Both isFailOver and isNormal are checks for named items, done through hasProblemId.
		return hasProblemId("failover");
	}

	@Override
	public String toString()
	{
		return problem.toString();
	}

	public boolean isNormal()
	{
		return hasProblemId("normal");
	}

	public Problem(prirono.client.problem.Problem pd)
	{
		this.problem=pd;
	}

	public boolean hasProblemId(String id)
	{
		return problem.hasItem(id);
	}
}
