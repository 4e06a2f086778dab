/*
 * Base for factories that create a Connection per event queue, each carrying an int priority that
 * defaults to 2 and by which PRIORITY_ORDER sorts them.
 */
package prirono;

import prirono.collect.util.Comparator;

public abstract class SocketFactory {
// orders factories by their priority
public static final Comparator PRIORITY_ORDER= new PriorityComparator();
private final int priority;



public SocketFactory(int pri) {
    this.priority= pri; } 

    public static int priorityOf(SocketFactory sf) { return sf.priority; }

public SocketFactory() {
    this(2); }

 abstract public Connection newConnection(Component eventQ) ;
}
