/*
 * Subclasses implement only append(char) and append(String), and most other methods here end up
 * calling one of them: char arrays, substrings, numbers, objects and code points are turned into a
 * String or chars first. CharAppendable values instead write themselves through appendTo, and null
 * ones are shown as "(null)". ensureCapacity does nothing here and exists for subclasses to
 * override, while write, writeCodePoint and repeat just forward to their append counterparts.
 */
package prirono.util;

public abstract class CharSink
	{
	public CharSink append(char[] chars, int offset, int length)
		{
		return append(new String(chars, offset, length));
		}

	public final CharSink append(CharAppendable obj)
		{
		if(obj == null)
			{
			return append("(null)");
			}
		obj.appendTo(this);
		return this;
		}

	public CharSink appendRepeated(char chr, int repeat)
		{
		ensureCapacity(repeat);
		for(int i = 0; i < repeat; i++)
			{
			append(chr);
			}
		return this;
		}

	public CharSink append(long l)
		{
		// The cast keeps only the low 32 bits, so the comparison is true only when the value fits
		// in an int; for example 5000000000 becomes 705032704, which differs, so it goes through
		// String.valueOf.
		final int x = (int) l;
		if(l == x)
			{
			return appendInt(x);
			}
		else
			{
			return append(String.valueOf(l));
			}
		}

	public CharSink appendCodePoint(int cp)
		{
		// Code points up to 0xffff fit in one char; larger ones need a surrogate pair, so they are
		// built as a String.
		if(cp <= 0xffff) // most cases
			{
			append((char) cp);
			}
		else
			{
			append(StringCase.codePointToString(cp));
			}
		return this;
		}

	public CharSink append(String s, int start, int end)
		{
		return append(s.substring(start, end));
		}

	public CharSink appendInt(int x)
		{
		return append(String.valueOf(x));
		}

	public CharSink appendString(String str)
		{
		return append(str == null ? "(null)" : str);
		}

	public abstract CharSink append(char ch);

	public void ensureCapacity(int minCapacity)
		{
		}

	public abstract CharSink append(String str);

	public CharSink append(Object obj)
		{
		if(obj instanceof CharAppendable)
			{
			return append((CharAppendable) obj);
			}
		else
			{
			return append(String.valueOf(obj));
			}
		}
	
	public CharSink write(char ch)
		{
		return append(ch);
		}

	public CharSink writeCodePoint(int cp)
		{
		return appendCodePoint(cp);
		}
	
	public CharSink repeat(char chr, int count)
		{
		return appendRepeated(chr, count);
		}
	}
