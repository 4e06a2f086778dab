package com.cyneria.iq.mobil.provider.util;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This Util class contain's basic operation about string values.
 */
public class TextUtil {

    /**
     * Returns the text upper-cased in the locale of the given language.
     *
     * @param text string value
     * @param language string language
     * @return upper case string value
     */
    public static String getUpperCaseTextAsLocale(String text, String language) {
        // The language code serves as both language and country. For example, "tr" becomes tr_TR,
        // which upper-cases "i" to "İ". A null text or language throws.
        return text.toUpperCase(new Locale(language, language.toUpperCase()));
    }

    /**
     * Controls string values for null or empty.
     * @param text string value.
     * @return {@code true} if text value is neither null nor an empty string.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Controls string values for another contains string value.
     * @param text current string value.
     * @param contains check string value.
     * @return {@code true} if text value contains check string value.
     */
    public static boolean contains(String text, String contains) {
        // An empty or null text returns false, even when the searched value is empty.
        return isNotEmpty(text) && text.contains(contains);
    }

    /**
     * Equality controller for string values, ignoring case.
     * @param first first string value.
     * @param second second string value.
     * @return {@code true} if first is not empty and both values are equal ignoring case.
     */
    public static boolean equals(String first, String second) {
        // Returns false whenever first is null or empty, even if second is the same.
        return isNotEmpty(first) && first.equalsIgnoreCase(second);
    }

    /**
     * Parse String value of array with space.
     * @param text string value.
     * @return String Array
     */
    public static String[] parseBySpace(String text) {
        // Splits on spaces only, and runs of spaces produce no empty tokens: " a  b " gives ["a",
        // "b"]. Tabs are not separators.
        if (text == null) return new String[]{};
        StringTokenizer tokenizer = new StringTokenizer(text, " ");
        String[] arr = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            arr[i++] = tokenizer.nextToken();
        }
        return arr;
    }
}
