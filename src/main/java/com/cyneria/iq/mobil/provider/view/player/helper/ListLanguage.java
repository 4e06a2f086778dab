/*
 * Tags a track list as audio or subtitle, each constant holding a fixed title for getTitle.
 */
package com.cyneria.iq.mobil.provider.view.player.helper;

public enum ListLanguage {

    AUDIO("SES"),
    SUBTITLE("ALTYAZI");

    private String title;

    ListLanguage(String title) {
        this.title = title;
    }

    public String getTitle(){
        return title;
    }
}
