/*
 * Converts strings to an int or a URL-decoded string, mapping null input to fixed fallbacks.
 */
package com.cyneria.iq.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ConvertUtils {

    /**
     * Returns -1 for null or the text "null"; any other non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    public static int ConverToInt(String numberString) {
        int retNumber = -1;
        if (numberString != null && !numberString.equals("null"))
            retNumber = Integer.parseInt(numberString);
        return retNumber;
    }

    /**
     * Null gives an empty string; otherwise the text is decoded as UTF-8, with '+' becoming a
     * space.
     */
    public static String DecodeUrl(String encodedurl) {
        try {
            if (encodedurl == null)
                return "";
            encodedurl = URLDecoder.decode(encodedurl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encodedurl;
    }
}
