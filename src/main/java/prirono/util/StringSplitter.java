package prirono.util;

import java.io.UnsupportedEncodingException;

import prirono.LogFacade;
import prirono.diagnostics.DiagnosticsFacade;
import prirono.collect.util.CircularList;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.MapCollection;

/**
 * Text helpers for grouping digits, hex output, splitting, joining and quoting strings, and
 * guessing a charset.
 */
public class StringSplitter extends StringCase
	{
	/* Constants. */
	public final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/* Constants for characterset names. */
	public static final String UTF8_NAME = DiagnosticsFacade.identity("UTF8");
	public static final String ISO_8859_1_NAME = DiagnosticsFacade
	.identity("ISO-8859-1");

	
	/**
	 * Inserts a separator between groups of three characters, counted from the
	 * end. A leading '-' is kept in front.
	 */
	static public String groupDigits(String numresult, char separator)
		{
		// to avoid resizing
		TextBuilder builder = new TextBuilder((4 * numresult.length() / 3) + 1);

		// handle -
		if(numresult.startsWith("-"))
			{
			builder.appendChar('-');
			numresult = numresult.substring(1);
			}
		// The length is taken after the sign is removed, so "-123" gets no separator.
		final int length = numresult.length();
		if(length <= 3)
			{
			return builder.appendString(numresult).toString();
			}
		int previous = 0;

		// first group may be shorter.
		int current = ((length - 1) % 3) + 1;
		// current is the end of the first group, which is 1 to 3 characters long. For "1234567"
		// the groups end at 1, 4 and 7, giving "1'234'567".
		while(current <= length)
			{
			// No separator goes before the first group.
			if(previous != 0)
				{
				builder.appendChar(separator);
				}
			builder.append(numresult, previous, current);
			previous = current;
			current += 3;
			}
		return builder.toString();
		
		}

	
	/**
	 * Formats bytes as a braced, comma-separated list of hex values.
	 */
	static public String bytesToHexList(byte[] array, int offset, int length)
		{
		if(array == null)
			{
			return "(null)";
			}
		TextBuilder builder = new TextBuilder((3 * length) + 2);
		final int end = length + offset;
		builder.appendChar('{');
		for(int i = offset; i < end; i++)
			{
			if(i != offset)
				{
				builder.appendChar(',');
				}
			// Values are not zero-padded, so 0x0a prints as "a" and each item is 1 or 2
			// characters.
			builder.appendString(Integer.toHexString(array[i] & 0xff));
			}
		builder.appendChar('}');
		return builder.toString();
		
		}

	static public String arrayToString(Object[] array, int offset, int length)
		{
		return arrayToString(array, offset, length, ',');
		}

	/**
	 * Formats a map as key=value pairs joined by sep. Only useful for smaller
	 * maps of course.
	 */
	static public String mapToString(MapCollection map, String sep)
		{
		IMapIterator it = map.mapEntryIterator();
		TextBuilder builder = new TextBuilder();
		it.hasNext();
		while(it.hasNext())
			{
			final Object k = it.key();
			final Object v = it.value();
			final boolean more = it.hasNext();
			builder.append(k).append('=').append(v);
			if(more)
				{
				builder.appendString(sep);
				}
			}
		return builder.toString();
		
		}

	/** Tries to efficiently split a string */
	public static String[] split(final String string, String separator,
			boolean allowEmpty)
		{
		int previous = 0;
		final CircularList split_list = new CircularList();
		while(true)
			{
			final int offset = string.indexOf(separator, previous);
			if(offset == -1)
				{
				// This is the tail after the last separator. For "a," it is empty and is kept only
				// with allowEmpty, so an empty input gives {} or {""}.
				if(previous != string.length() || allowEmpty)
					{
					split_list.add(string.substring(previous));
					}
				break;
				}
			// With separator ",", "a,,b" gives {"a","b"}, or {"a","","b"} with allowEmpty.
			if(previous != offset || allowEmpty)
				{
				split_list.add(string.substring(previous, offset));
				}
			previous = offset + separator.length();
			}
		final String[] split = new String[split_list.size()];
		split_list.keys(split);
		return split;
		}

	private static String quoteEscaped(char quoteChar, final String text,
			boolean AsciiOnly)
		{
		TextBuilder result = new TextBuilder();
		result.appendChar(quoteChar);
		final int length = text.length();
		for(int i = 0; i < length; i++)
			{
			char ch = text.charAt(i);
			if(ch == '\t')
				{
				result.appendString("\\t");
				}
			else if(ch == '\n')
				{
				result.appendString("\\n");
				}
			else if(ch == '\r')
				{
				result.appendString("\\r");
				}
			else if((ch == quoteChar) || (ch == '\\'))
				{
				result.appendChar('\\').appendChar(ch);
				}
			else if(((AsciiOnly && ch >= 0x7f)) || !isPrintable(ch))
				{
				// allow printable code points beyond the BMP through
				if(!AsciiOnly)
					{
					if(Character.isHighSurrogate(ch))
						{
						// A printable pair is copied as one code point, and i++ skips its low
						// surrogate. An unprintable pair falls through, and each half is escaped
						// on its own.
						int codepoint = text.codePointAt(i);
						if(isPrintable(codepoint))
							{
							result.putCodePoint(codepoint);
							i++;
							continue;
							}
						}
					}

				result.appendString("\\u");
				for(int s = 3; s >= 0; s--)
					{
					int digit = (ch >> (s * 4)) & 0xf;
					result.appendChar(Character.forDigit(digit, 16));
					}
				}
			else
				{
				result.appendChar(ch);
				}
			}
		result.appendChar(quoteChar);
		return result.toString();
		
		}

	/**
	 * Joins an array of strings to a string with a separator between each
	 * element.
	 */
	public static String join(final String[] strings, final char separator)
		{
		// special cases
		if(strings.length == 0)
			{
			return "";
			}
		if(strings.length == 1)
			{
			// A single element is returned as is, even when it is null.
			return strings[0];
			}

		// compute length in advance
		int length = strings.length - 1;
		// length starts at the separator count, so {"ab","c"} needs 1 + 2 + 1 = 4 chars.
		for(int i = 0; i < strings.length; i++)
			{
			final String s = strings[i];
			length += s.length();
			}

		char[] newChars = new char[length];

		int pos = 0;
		for(int i = 0; i < strings.length; i++)
			{
			// insert separator between strings
			if(i != 0)
				{
				newChars[pos] = separator;
				pos++;
				}

			// insert this string
			final String s = strings[i];
			final int strLen = s.length();
			s.getChars(0, strLen, newChars, pos);
			pos += strLen;
			}
		return new String(newChars);
		
		}

	/**
	 * Checks if a character can be directly inserted into a Java-string
	 */
	public static boolean isPrintable(int c)
		{
		// Up to 0xa0 only 0x20..0x7e pass, so controls, DEL, 0x80..0x9f and 0xa0 itself are
		// rejected.
		if(c <= 0xa0)
			{
			return ((c >= 0x20) && (c < 0x7f));
			}
		// Rejects 0xfff0..0xffff.
		if((c | 0xf) == 0xffff)
			{
			return false;
			}
		// Each Character.getType value maps to one bit. A type whose bit is in the mask below is
		// not printable.
		int group = 1 << Character.getType(c);
		if(group == 0x40) // non-spacing mark
			{
			return c < 0xf000;
			}
		return (group & 0xdf001) == 0;
		}

	static public String formatLong(long numeral)
		{
		return formatLong(numeral, '\'');
		}

	static public String arrayToString(Object[] array, int offset, int length,
			char separator)
		{
		if(array == null)
			{
			return "(null)";
			}
		TextBuilder builder = new TextBuilder();
		final int end = length + offset;
		builder.appendChar('{');
		for(int i = offset; i < end; i++)
			{
			if(i != offset)
				{
				builder.appendChar(separator);
				}
			builder.append(array[i]);
			}
		builder.appendChar('}');
		return builder.toString();
		
		}

	static public String firstLine(String str)
		{
		if(str == null)
			{
			return null;
			}
		// A "\r\n" line end leaves the '\r' in the result.
		int pos = str.indexOf('\n');
		if(pos < 0)
			{
			return str;
			}
		return str.substring(0, pos);
		}

	/**
	 * Formats a map as key=value pairs, one per line or separated by ", ".
	 */
	static public String mapToString(MapCollection map, boolean multiline)
		{
		return mapToString(map, multiline ? "\n" : ", ");
		}

	static public String formatInt(int numeral, char separator)
		{
		final String prints = Integer.toString(numeral);
		// Values within ±999 never need a separator.
		if((numeral > -1000) && (numeral < 1000))
			{
			return prints;
			}
		return groupDigits(prints, separator);
		}

	public static String toHex(byte[] buf)
		{
		int byteCount = buf.length;
		char[] outChararr = new char[byteCount * 2];
		for(int i = 0; i < byteCount; i++)
			{
			int moduled = (buf[i] & 0xff);
			// Each byte gives two uppercase hex digits, high nibble first, so 0x0a gives "0A".
			outChararr[2 * i] = HEX_DIGITS[moduled / 16];
			outChararr[2 * i + 1] = HEX_DIGITS[moduled % 16];
			}

		return new String(outChararr);
		
		}

	/**
	 * Guesses the charset of length bytes starting at offset, wrapping around
	 * to the start of the array.
	 */
	public static String detectCharset(final byte[] bytes, int offset,
			int length)
		{
		/*-
		Well-formed UTF-8 sequences

		   The table below summarizes the formats of these different octet
		   types.  The letter x indicates bits available for encoding bits of
		   the UCS-4 character number.

		   UCS-4 range (hex.) Octet sequence (binary)
		   0000 0000-0000 007F 0xxxxxxx
		   0000 0080-0000 07FF 110xxxxx 10xxxxxx
		   0000 0800-0000 FFFF 1110xxxx 10xxxxxx 10xxxxxx
		   0001 0000-001F FFFF 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
		 */
		final int arrayLength = bytes.length;
		int numberOfSequenceBytesLeft = 0;
		int p = offset;
		int i = 0;
		for(; i < length; i++)
			{
			// Reading wraps to index 0 past the array end, so offset + length may exceed
			// bytes.length.
			if(p >= arrayLength)
				{
				p = 0;
				}
			int one = bytes[p] & 0xff;
			if(one < 0x80)
				{
				// sequence not completed
				if(numberOfSequenceBytesLeft != 0)
					{
					break;
					}
				}
			else if(one < 0xc0)
				{
				// 10xxxxxx outside a sequence
				if(numberOfSequenceBytesLeft == 0)
					{
					break;
					}
				numberOfSequenceBytesLeft--;
				}
			else if(one < 0xe0) // 
				{
				// 110xxxxx: start 2-octet
				if(numberOfSequenceBytesLeft != 0)
					{
					break;
					}
				numberOfSequenceBytesLeft = 1;
				}
			else if(one < 0xf0) // 
				{
				// 1110xxxx: start 3-octet
				if(numberOfSequenceBytesLeft != 0)
					{
					break;
					}
				numberOfSequenceBytesLeft = 2;
				}
			else
				{
				// 11110xxx: start 4-octet; f5-ff never occur in UTF-8
				if(one >= 0xf5 || numberOfSequenceBytesLeft != 0)
					{
					break;
					}
				numberOfSequenceBytesLeft = 3;
				}
			p++;
			}
		// Pure ASCII counts as UTF-8 too, and so does length 0. A sequence cut off at the end of
		// the range does not.
		if(i == length && numberOfSequenceBytesLeft == 0)
			{
			return "UTF8"; // we know its UTF-8
			}
		// The first pass moved only p, so offset still holds the start here.
		for(i = 0; i < length; i++)
			{
			if(offset >= arrayLength)
				{
				offset = 0;
				}
			// 80-9f are control characters in ISO8859-1
			if(bytes[offset] < -96)
				{
				return "Cp1252";
				}
			offset++;
			}
		return "8859_1";
		
		}

	public static boolean isAscii(String string)
		{
		final int size = string.length();
		for(int i = 0; i < size; i++)
			{
			char c = string.charAt(i);
			if(c > 0x7f)
				{
				return false;
				}
			}
		return true;
		
		}
	
	/** Formats an array-type nicely */
	static public String listToString(CircularList list, char sp)
		{
		if(list == null)
			{
			return "(null)";
			}
		TextBuilder builder = new TextBuilder();
		builder.appendChar('{');
		for(int i = 0; i < list.size(); i++)
			{
			if(i != 0)
				{
				builder.appendChar(sp);
				}
			builder.append(list.get(i));
			}
		builder.appendChar('}');
		return builder.toString();
		
		}

	/** Splits a string on a single character. */
	public static String[] splitOn(String string, char chr, boolean allowEmpty)
		{
		int length = string.length();
		// The first pass counts and the second fills. Both passes must keep exactly the same
		// pieces, or out is sized wrong.
		int size = 0;
		int offset = 0;
		// Count size.
		for(int next; offset <= length; size++, offset = next + 1)
			{
			next = string.indexOf(chr, offset);
			if(next < 0)
				{
				next = length;
				}
			if(!allowEmpty && next <= offset)
				{
				size--;
				}
			}
		String[] out = new String[size];
		// Insert values
		int i = 0;
		int next;
		// offset <= length lets the piece after a trailing separator be seen. "a," gives {"a",""}
		// with allowEmpty and {"a"} without.
		for(offset = 0; offset <= length; offset = next + 1)
			{
			next = string.indexOf(chr, offset);
			if(next < 0)
				{
				next = length;
				}
			if(allowEmpty || next > offset)
				{
				out[i++] = string.substring(offset, next);
				}
			}
		return out;
		
		}

	/**
	 * Decodes the bytes as ISO8859-1. The charset is always available, so a
	 * failure is only logged and the platform default is used instead.
	 */
	static public String decodeLatin1(byte[] bytes, int offset, int length)
		{

		try
			{
			return new String(bytes, offset, length, ISO_8859_1_NAME);
			}
		catch(UnsupportedEncodingException e)
			{
			LogFacade.logAt(e, "Cannot convert string from "
				+ ISO_8859_1_NAME, 5, "StringMisc");
			return new String(bytes, offset, length);
			}
		
		}

	static public String humanReadable(long l)
		{
		int exp = 0;
		// Divides by 1000 only while the division is exact and the magnitude is at least 10000.
		// 12000000 gives "12 M", 5000000 gives "5'000 k" and 12345000 gives "12'345 k".
		while((l >= 10000) || (l <= -10000))
			{
			if((l % 1000) != 0)
				{
				break;
				}
			l = l / 1000;
			exp++;
			}
		final String res = formatLong(l);
		if(exp > 0)
			{
			// exp is at least 1 here, so the '.' at index 0 is never used.
			return res + " " + ".kMGTPEZY".charAt(exp);
			}
		return res;
		}

	static public String formatInt(int numeral)
		{
		return formatInt(numeral, '\'');
		}

	/**
	 * Upper-cases the first char and passes the rest to StringCase.uncapitalize. An empty string
	 * is returned unchanged.
	 */
	static public String capitalize2(String s)
		{
		if(s.length() == 0)
			{
			return s;
			}
		return Character.toUpperCase(s.charAt(0))
		+ StringCase.uncapitalize(s.substring(1));
		}

	static public String quoteChar(char ch)
		{
		return quoteEscaped('\'', String.valueOf(ch), true);
		}

	/** Formats an array-type nicely */
	static public String listToString(CircularList list)
		{
		return listToString(list, ',');
		}

	static public String formatLong(long numeral, char separator)
		{
		final String prints = Long.toString(numeral);
		if((numeral > -1000) && (numeral < 1000))
			{
			return prints;
			}
		return groupDigits(prints, separator);
		}

	static public String arrayToString(Object[] array)
		{
		if(array == null)
			{
			return "(null)";
			}
		return arrayToString(array, 0, array.length);
		}

	static public String quote(String str)
		{
		// Both quote helpers escape every character from 0x7f up.
		return quoteEscaped('"', str, true);
		}
	}
