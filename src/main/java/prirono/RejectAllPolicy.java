/*
 * Policy whose node test turns down every node.
 */
package prirono;

public class RejectAllPolicy extends ChoicePolicy {
	public RejectAllPolicy(String name, int id) {
		super(name, id, null);
	}

	@Override
	public boolean accepts(ConnectionNode node) {
		return false;
	}
}
