/*
 * Source-retained annotation holding start mode integers 0 to 2.
 */
package com.cyneria.iq.mobil.provider.network.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the annotation is absent from class files, so only the int constants
 * exist at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StartMode {
    int DEFAULT = 0;
    int MATCH_BEGINS = 1;
    int DISASTER = 2;
}
