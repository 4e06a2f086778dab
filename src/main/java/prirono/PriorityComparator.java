/*
 * Orders SocketFactory objects by their priority numbers through Ints.compare; any other object
 * type fails the cast.
 */
package prirono;

import prirono.collect.util.Comparator;
import prirono.collect.util.Ints;

public class PriorityComparator implements Comparator {
@Override
public int compare(Object o1, Object o2) {
	SocketFactory sf1= (SocketFactory) o1;
	SocketFactory sf2= (SocketFactory) o2;
	return Ints.compare(SocketFactory.priorityOf(sf1), 
			SocketFactory.priorityOf(sf2));
}
}
