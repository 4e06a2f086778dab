/*
 * Records, per observed object, the callback or observer this step attached, in a lazily created
 * map of PendingState, so cancelTasks can cancel each of them before the step's own tasks are
 * cancelled.
 */
package prirono;

import prirono.collect.util.HashMap;

public abstract class AbstractPendingSet extends ScheduledStep {

private HashMap pending;

private PendingState stateFor(Subscribable o) {
	HashMap p= pending;
	if (p == null)
		p= pending= new HashMap(4);
	else {
		// A missing entry, or any lookup made before the map existed, gets a fresh state that this
		// method does not store itself.
		PendingState s= (PendingState) p.get(o);
		if (s != null)
			return s;
			}
		return new PendingState(this, o);
		}

public static HashMap pendingOf(AbstractPendingSet set) { return set.pending; }

public final void attachCallback(Key k, final Callback2 o) { 
	k.addCallback(o);
	stateFor(k).callback= o;}


	final public  void attachListener(Observable to, final Observer2 o) {
	to.addObserver(o);
	stateFor(to).observer= o;}

final public  void detachCallback(Key k,final  Callback2 o) { 
		k.removeCallback(o);
	stateFor(k).callback= null;}


 
@Override
public final void cancelTasks() {
	// The field is cleared before cancelling, so states added meanwhile go into a new map and the
	// loop repeats until the field stays null; a single entry skips the array copy.
	for (;;) {
	HashMap p= pending;
	if (p == null)
		break;
	if (p.size() == 1) {
		PendingState num= (PendingState) p.getFirstValue();
		pending= null;
		num.cancel(); continue; }
	int w= p.size();
	PendingState[] ps= new PendingState[w];
	p.values(ps);
	pending= null;
		for (int q= 0; q < w; q++) {
			ps[q].cancel(); }
		}
	super.cancelTasks();
	return;
			}


public AbstractPendingSet(Component threads) {
	super(threads);
	}




}
