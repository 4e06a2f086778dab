/*
 * Holds the string keys for home-screen menu entries as constants on an annotation type.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of class files, and the constants are inlined wherever
 * they are used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MenuItemConstants {

    String HOME = "ANASAYFA";
    String LIVE_TV = "CANLI TV";
    String SPORT = "SPOR";
    /**
     * This value nests under the SPORT value, joined by a slash.
     */
    String WEEKLY_MATCHES = "SPOR/HAFTANIN_MACLARI";
}
