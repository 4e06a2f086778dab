package prirono;

import prirono.collect.util.DoublyLinkedList;
import prirono.collect.util.HashMap;
import prirono.collect.util.IIterator;
import prirono.util.ArrayUtils;
import prirono.util.ByteArray;
import prirono.util.EntryComparator;
import prirono.util.OctoException;

/**
 * Table of named properties, each with flags and a text or numeric value.
 */
public final class PropertyTable extends DecodeException implements PropertyHolder {
	/** Version number of properties */
	private final int version;

	/** {@code non-null;} properties; maps property names to values */
	private final HashMap entries = new HashMap();

	/**
	 * Constructs a property table.
	 *
	 * @param version the version number for the report.
	*/
	public PropertyTable(final int version) {
		this.version = version;
	}

	/**
	 * Returns [name, text] pairs for the entries that have every bit of flagsRequired set, sorted
	 * with EntryComparator. A flagsRequired of 0 matches every entry.
	 */
	public String[][] getEntriesWithFlags(int flagsRequired) {
		final DoublyLinkedList list = new DoublyLinkedList();
		for (final IIterator it = entries.iterator(); it.hasNext(); ) {
			final String name = (String) it.next();
			final TextOrNumber value = (TextOrNumber) entries.get(name);
			if ((value.flags & flagsRequired) == flagsRequired) {
				list.add(new String[]{name, value.toText()});
			}
		}
		final String[][] keysAndValues = new String[list.size()][];
		list.keys(keysAndValues);
		ArrayUtils.sort(keysAndValues, new EntryComparator());
		return keysAndValues;
	}

	public static PropertyTable read(final ByteArray data) throws OctoException {	
		// Layout: format version, which must be 200605300, then the table version, the entry
		// count, and for each entry its name, flags, a number marker, and then a long or a string.
		final int version = data.readInt();
		if (version != 200605300) {
			throw new OctoException(
				"Data had version " + version + " while we have version " + 200605300);
		}
		final PropertyTable table = new PropertyTable(data.readInt());
		final int count = data.readInt();
		// A later entry with the same name replaces the earlier one.
		for (int i = 0; i < count; ++i) {
			final String name = data.readString();
			final int flags = data.readInt();
			if (data.readBoolean()) { // Test if number
				table.entries.put(name, new TextOrNumber(flags, new Long(data.readLong())));
			} else {
				table.entries.put(name, new TextOrNumber(flags, data.readString()));
			}
		}
		return table;
	}		
}
