/*
 * An immutable position made of a SourceName and an index that starts at 1. Moving produces a new
 * instance, and describe prints it through SourceName.describe as "name:index".
 */
package prirono.util;

import java.io.File;

public final class IndexedLocation extends Location{
	
	public final SourceName source;
	private final int index;
	
	@Override
	public Location atOffset(int offset) {
		return offsetBy(offset);
	}
	/**
	 * A zero offset returns this object itself. Other offsets, including negative ones, build a
	 * new location without range checks.
	 */
	public final IndexedLocation offsetBy(int offset) {
		if (offset==0) {
			return this;
		}
		return new IndexedLocation(source, index+offset);
	}
	@Override
	public final String describe() {
		return source.describe(index);
	}
	private IndexedLocation(SourceName source,int index) {
		this.source=source;
		this.index=index;
	}
	@Override
	public Location next() {
		return nextLocation();
	}
	public IndexedLocation(String uri) {
		this(new SourceName(uri));
	}
	/**
	 * Public constructors always start at index 1.
	 */
	public IndexedLocation(SourceName source) {
		this.source=source;
		index=1;
	}
	public final IndexedLocation nextLocation() {
		return new IndexedLocation(source,index+1);
	}
	@Override
	public File getFile() {
		return source.file;
	}
}
