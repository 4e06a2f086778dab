/*
 * Base for option sets that rewrite a connection node's attributes through apply and can attach
 * themselves to a handler factory.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.collect.util.MMapIterator;
import prirono.collect.util.MapBase;
import prirono.collect.util.MapCollection;

public abstract class OptionSet 
implements OptionSetBase
{
public static final OptionSet LEVEL_FIVE= new FlagFilter(true, 0, 5, -1),
LEVEL_THREE= new FlagFilter(true, 0, 3, -1);

public abstract void apply(MapBase minator, ConnectionNode ast);

public final HandlerFactory wrap(HandlerFactory decision) { 
	// A disabled set leaves the factory untouched.
	return enabled ? decision.withOptions(this) : decision; 
	}

/**
 * Runs apply on a copy of the node's attributes; the result counts as changed if its size differs
 * or any value differs, and a differing value whose option does not apply to the node or refuses
 * it is logged. Unchanged, the node's own map is returned, otherwise the fixed copy.
 */
public final MapCollection checkOptions(final ConnectionNode decision) {
	HashMap decisionOb= new HashMap(decision.attributes);
	apply(decisionOb, decision);
	
	
	boolean a= decision.attributes.size() != decisionOb.size();
	for (MMapIterator
			it= decisionOb.mapIterator(); it.advance(); ) {
		Option e= (Option) it.key();
		Object q= it.value();
		if (q.equals(decision.getAttribute(e))) continue;
		if (! e.appliesTo(decision))
		Log.logMessage(decision.getClass()
				+ " cannot have " + e, 5, "socksys"); 
		else if (! e.accepts(q))
				Log.logMessage(e + " cannot be " + q, 5, "socksys"); 
		a= true; }
	
	
	if (! a) return decision.attributes;
	return decisionOb.fixMap();}

public OptionSet(boolean enabled) {
	super();
	this.enabled= enabled;}
	final public boolean enabled;
}
