package prirono;

/**an option that no connection node is allowed to have*/
public class RestrictedOption extends ChoicePolicy {
/**
 * The ChoicePolicy base receives null as its third argument.
 */
public RestrictedOption(String sow, int where)  { super(sow, where, null); }
@Override
public boolean isAllowed(ConnectionNode fidget) {
	return false;}
}
