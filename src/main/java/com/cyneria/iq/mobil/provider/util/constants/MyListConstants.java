/*
 * Groups seven string keys as constants on an annotation type; SOURCE retention means the
 * annotation itself is kept only in source, not in class files.
 */
package com.cyneria.iq.mobil.provider.util.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MyListConstants {
    String MY_ACCOUNT = "hesabim";
    String FAVORITE_LIST = "favorilerim";
    String WATCHED_LIST = "izlediklerim";
    String MY_RECORDS = "kaydettiklerim";
    String PURCHASED_LIST = "satin-aldiklarim";
    String RENT_LIST = "kiraladiklarim";
    String MY_LIST = "listelerim";
}
