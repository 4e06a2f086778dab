/*
 * Model holding a single URL string, mapped from the JSON key "Url".
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class OimUrl {

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @SerializedName("Url")
    private String Url;

}
