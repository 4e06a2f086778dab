package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * A named value of a choice list (bitrates, recording frequencies): the text shown and the value
 * sent back.
 */
public class KeyValueDataObject {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
