package prirono.util;

public class StringCase {
	
	/**
	 * Drops the last chars characters; returns "" when that removes everything.
	 */
	static public String chop(final String string,int chars) {
		int slen=string.length();
		int newlen=slen-chars;
		if (newlen<=0) {
			return "";
		}
		return string.substring(0,newlen);
	}
	/**
	 * Converts the string to upper case; returns the same instance when nothing changes.
	 *
	 * @param string input string
	 * @return upper-case string
	 */
	static public String capitalize(final String string) {
		// Copies the unchanged prefix once, then converts the rest char by char, so the length
		// stays fixed. Returns the input itself when no char changes.
		int length=string.length();
		for (int i=0;i<length;i++) {
			char charcode=string.charAt(i);
			char uppercase=Character.toUpperCase(charcode);
			if (uppercase!=charcode) {
				TextBuilder output = new TextBuilder(length);
				if (i>0) {
					output.append(string, 0, i);
				}
				output.appendInt(uppercase);
				i++;
				while (true) {
					if (i>=length) {
						break;
					}
					output.appendInt(Character.toUpperCase(string.charAt(i)));
					i++;
				}
				return output.toString();
			}
		}
		return string;
	}
	static public String chopLast(final String string) {
		return chop(string,1);
	}
	/**
	 * Converts the string to lower case; returns the same instance when nothing changes.
	 *
	 * @param string input string
	 * @return lower-case string
	 */
	static public String uncapitalize(final String string) {
		// Same scheme as capitalize, lowercasing instead.
		int length=string.length();
		for (int i=0;i<length;i++) {
			char charcode=string.charAt(i);
			char lowercase=Character.toLowerCase(charcode);
			if (lowercase!=charcode) {
				TextBuilder output = new TextBuilder(length);
				if (i>0) {
					output.append(string, 0, i);
				}
				output.appendInt(lowercase);
				i++;
				while (true) {
					if (i>=length) {
						break;
					}
					output.appendInt(Character.toLowerCase(string.charAt(i)));
					i++;
				}
				return output.toString();
			}
		}
		return string;
	}
	/**
	 * Converts a code point to a string; code points outside the BMP become a surrogate pair.
	 * @param utf32
	 * @return string of the code point
	 */
	static public String codePointToString(int utf32) {
		// Values below 0x10000 fit in one char; higher ones need two.
		if (utf32<0x10000) {
			//Single chars utf-16
			return String.valueOf((char)utf32);
		}
		return new TextBuilder(2).appendCodePoint(utf32).toString();
	}

	/** Lower case form of a name (ASCII letters only), for case-insensitive names such as HTML tags. */
	static public String normalize(final String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c >= 'A' && c <= 'Z') {
				char[] chars = name.toCharArray();
				for (int j = i; j < chars.length; j++) {
					if (chars[j] >= 'A' && chars[j] <= 'Z') chars[j] += 'a' - 'A';
				}
				return new String(chars);
			}
		}
		return name;
	}

}
