/*
 * Swaps two list elements in place via Collections.swap and returns the same list instance.
 */
package com.cyneria.iq.mobil.provider.util;

import java.util.Collections;
import java.util.List;

public class ListUtil {

    public static List swap(List list, int index, int index2) {
        Collections.swap(list, index, index2);
        return list;
    }
}
