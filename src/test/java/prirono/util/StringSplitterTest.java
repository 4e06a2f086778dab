/*
 * Checks text helpers in StringMisc and StringSplitter. They split on a character or a string
 * separator, with or without keeping empty pieces, and join pieces. They also quote values, turn
 * bytes into hex lists, group digits with apostrophes, and shorten large numbers to k and M.
 */
package prirono.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Text building the library does for settings lists, log lines and quoted values: splitting and
 * joining, escaping, hex lists and grouped numbers.
 */
public class StringSplitterTest {

    @Test
    public void listsSplitOnTheirSeparatorAndEmptyPiecesAreKeptOnlyWhenAsked() {
        // the form the socket settings read "PreferredUdpPorts" in
        assertArrayEquals(new String[] {"8247", "9000"}, StringMisc.split("8247,,9000,", ',', false));
        // With true, every empty piece is kept, so three commas give four pieces.
        assertArrayEquals(new String[] {"8247", "", "9000", ""}, StringMisc.split("8247,,9000,", ',', true));
        assertArrayEquals(new String[0], StringMisc.split("", ',', false));
        // An empty input gives no pieces when empties are dropped and one empty piece when they
        // are kept.
        assertArrayEquals(new String[] {""}, StringMisc.split("", ',', true));
        // "::::" is two separators in a row, so keeping empties yields an empty piece between "a"
        // and "b".
        assertArrayEquals(new String[] {"a", "b"}, StringSplitter.split("::a::::b", "::", false));
        assertArrayEquals(new String[] {"", "a", "", "b"}, StringSplitter.split("::a::::b", "::", true));
        // The trailing empty piece is joined too, which gives the trailing dot.
        assertEquals("www.example.org.", StringMisc.join(new String[] {"www", "example", "org", ""}, '.'));
        assertEquals("one", StringMisc.join(new String[] {"one"}, '.'));
    }

    @Test
    public void valuesAreEscapedAndNumbersGroupedForTheLogs() {
        assertEquals("\"tab\\there \\\"q\\\" \\u00e9\\\\\"", StringMisc.quote("tab\there \"q\" é\\"));
        assertEquals("'\\''", StringMisc.quoteChar('\''));
        // Offset 1 and count 3 select 10, 0xff and 0, written in lowercase hex without padding.
        assertEquals("{a,ff,0}", StringMisc.bytesToHexList(new byte[] {9, 10, (byte) 0xff, 0}, 1, 3));
        // toHex writes every byte as two uppercase digits.
        assertEquals("0AFF", StringSplitter.toHex(new byte[] {10, (byte) 0xff}));
        assertEquals("-1'234'567", StringMisc.formatLong(-1234567));
        assertEquals("-999", StringMisc.formatInt(-999));
        assertEquals("100'000", StringMisc.formatInt(100000));
        assertEquals("12 M", StringMisc.humanReadable(12000000));
        // 12345000 is not a whole number of millions, so it is written as grouped thousands.
        assertEquals("12'345 k", StringMisc.humanReadable(12345000));
        assertEquals("-20 k", StringMisc.humanReadable(-20000));
        assertEquals("{1,x,null}", StringMisc.arrayToString(new Object[] {1, "x", null}));
        assertEquals("first", StringMisc.firstLine("first\nsecond"));
    }
}
