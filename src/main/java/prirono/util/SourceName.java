/*
 * Names an input source, with a File that is null when built from a name alone. describe(line)
 * gives "name:line".
 */
package prirono.util;

import java.io.File;

public final class SourceName{
	public final File file;
	public final String name;
	public String describe(int line) {
		return name + ':' + line; 
	}
	public SourceName(File file,String name) {
		this.file=file;
		this.name=name;
	}
	public SourceName(String name) {
		this(null,name);
	}
}
