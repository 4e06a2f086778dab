package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * What the login web page reports when a login fails: the user name tried and the cause (may hold
 * HTML markup).
 */
public class ObsalioLoginFailObject {

    @SerializedName("username")
    private String username;

    @SerializedName("failCause")
    private String failCause;

    public String getUsername() {
        return username;
    }

    public String getFailCause() {
        return failCause;
    }
}
