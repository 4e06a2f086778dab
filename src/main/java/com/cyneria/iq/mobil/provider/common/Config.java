/*
 * Holds the app's default locale: Turkish language, Turkey country.
 */
package com.cyneria.iq.mobil.provider.common;

import java.util.Locale;

public final class Config {
    public static final Locale DEFAULT_LOCALE = new Locale("tr", "TR");
}
