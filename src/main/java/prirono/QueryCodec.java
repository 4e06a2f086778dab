/*
 * Parses and builds query strings. decode cuts the text at each '&', splits each piece at its
 * first '=' and unescapes both halves into the map, while encode walks the map and writes escaped
 * pairs joined by '&'.
 */
package prirono;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import prirono.collect.util.HashMap;
import prirono.collect.util.MMapIterator;
import prirono.util.TextBuilder;

/**
 * URL query strings: "a=1&b=x%20y" to and from a map of strings, UTF-8 percent-encoded. A
 * parameter without '=' gets the empty value; a repeated name keeps its last value.
 */
public final class QueryCodec {
	private QueryCodec() {
	}

	public static HashMap decode(String query) {
		HashMap result = new HashMap();
		int start = 0;
		// Uses <= so the last piece is still read; an empty query passes once with end 0 and
		// stops.
		while (start <= query.length()) {
			int end = query.indexOf('&', start);
			if (end < 0) end = query.length();
			// Empty pieces are skipped: "a=1&&b&" yields only "a=1" and "b".
			if (end > start) {
				String pair = query.substring(start, end);
				// Only the first '=' splits: "a=b=c" gives name "a" and value "b=c".
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				result.put(unescape(name), unescape(value));
			}
			start = end + 1;
		}
		return result;
	}

	public static void encode(HashMap query, TextBuilder out) {
		boolean first = true;
		for (MMapIterator it = query.mapIterator(); it.advance();) {
			if (!first) out.append('&');
			first = false;
			out.appendString(escape(String.valueOf(it.key())));
			Object value = it.value();
			// A null value writes the bare name, which decode reads back as the empty string.
			if (value != null) {
				out.append('=');
				out.appendString(escape(value.toString()));
			}
		}
	}

	private static String unescape(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static String escape(String s) {
		try {
			// URLEncoder writes spaces as '+'; a literal '+' is already "%2B", so only spaces
			// change.
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
