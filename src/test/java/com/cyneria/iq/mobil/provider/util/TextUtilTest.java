/*
 * Unit tests for TextUtil: upper-casing in a chosen locale, case-insensitive equals and contains,
 * and splitting on spaces, each checked by direct calls with no shared state.
 */
package com.cyneria.iq.mobil.provider.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The text rules the screens rest on: menu titles upper-cased the Turkish way, search words split. */
public class TextUtilTest {

    @Test
    public void turkishUpperCaseKeepsTheDottedCapitalI() {
        // Only the locale differs between the two calls: Turkish maps the dotted lower-case i to
        // İ, while English gives a plain I.
        assertEquals("İSTANBUL", TextUtil.getUpperCaseTextAsLocale("istanbul", "tr"));
        assertEquals("ISTANBUL", TextUtil.getUpperCaseTextAsLocale("istanbul", "en"));
    }

    @Test
    public void emptyTextNeverMatchesAndSpacesSplitWithoutEmptyWords() {
        // Two empty strings are expected to compare unequal, so TextUtil.equals is not plain
        // String equality on empty input.
        assertFalse(TextUtil.equals("", ""));
        assertTrue(TextUtil.equals("Film", "FILM"));
        assertFalse(TextUtil.contains(null, ""));
        // Leading, trailing and doubled spaces yield no empty entries, so " a  b " gives exactly
        // two words.
        assertArrayEquals(new String[] {"a", "b"}, TextUtil.parseBySpace(" a  b "));
    }
}
