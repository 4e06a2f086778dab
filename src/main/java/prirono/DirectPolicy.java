/*
 * Policy whose node test passes only for PrefixStream nodes.
 */
package prirono;

public class DirectPolicy extends ChoicePolicy {
	public DirectPolicy(String name, int id) {
		super(name, id, null);
	}

	@Override
	public boolean accepts(ConnectionNode node) {
		return node instanceof PrefixStream;
	}
}
