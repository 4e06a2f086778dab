/*
 * Model carrying two strings, mapped from the JSON keys "auth_hash" and "auth_info". The field
 * declared after the accessors maps in the same way as the first.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class OctoAuthData {
    @SerializedName("auth_hash")
    private String auth_hash;

    public String getAuth_hash() {
        return auth_hash;
    }

    public void setAuth_hash(String auth_hash) {
        this.auth_hash = auth_hash;
    }

    public String getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(String auth_info) {
        this.auth_info = auth_info;
    }

    @SerializedName("auth_info")
    private String auth_info;
}
