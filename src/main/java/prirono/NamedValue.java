/*
 * Pairs an int option name with a value; toString gives just the name when the value is that very
 * string object, else {#name}value.
 */
package prirono;

public final class NamedValue 
					implements 
					ChannelOptions 
					{
	private final int name;
	private final Object value;
	@Override
	public Object get() { return value;}
	@Override
	public int name() { return name; }
		

	@Override
	public String toString() { 
		String n= NameTable.nameOf(name);
		if (n == value) return n;
		return "{#" + n + "}" + value;
		}


	public NamedValue(int name, Object value) { this.name= name; this.value= value; }
}
