package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "aboutUs" part of the about-info answer, shown by AboutUsActivity: a title and a text
 * (which may hold simple HTML).
 */
public class AboutUs {

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
