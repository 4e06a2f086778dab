/*
 * Holds the string identifiers for home-screen modules as constants on a source-retained
 * annotation type.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModuleItemConstants {

    /**
     * These values differ from the matching MenuItemConstants keys, so the two sets cannot be
     * swapped.
     */
    String LIVE_TV = "CanliTV";
    String CONTINUE_WATCHING = "IzlemeyeDevamEt";
    String WEEKLY_MATCHES = "HaftaninMaclari";
    String FAVORITES = "Favorilerim";
}
