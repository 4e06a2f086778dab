/*
 * Pairs two locations. describe prints them as "first -> second", and getFile prefers the second's
 * file, falling back to the first's.
 */
package prirono.util;

import java.io.File;

public final class LocationChain extends Location{
	/**
	 * A null on either side returns the other unchanged, so no chain ever wraps a null, and two
	 * nulls give null.
	 */
	public static Location chain(Location first,Location second) {
		if (first==null) {
			return second;
		} else if (second==null) {
			return first;
		}
		return new LocationChain(first, second);
	}
	public final Location first;
	public final Location second;
	public LocationChain(Location first,Location second) {
		this.first=first;
		this.second=second;
	}
	@Override
	public String describe() {
		return first.describe()+" -> "+second.describe();
	}
	@Override
	public File getFile() {
		File file = second.getFile();
		if (file!=null) return file;
		return first.getFile();
	}
}
