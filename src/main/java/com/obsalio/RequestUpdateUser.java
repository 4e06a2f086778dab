/*
 * Request sent to the "user" path; Gson serializes this install's id together with the whole user
 * object under "user".
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Binds this install to the app's user.
 */
public class RequestUpdateUser extends RequestBase {

    @SerializedName("instanceId")
    private String instanceId;

    @SerializedName("user")
    private ObsalioUser user;

    public RequestUpdateUser(String instanceId, ObsalioUser user) {
        this.instanceId = instanceId;
        this.user = user;
    }

    @Override
    public String path() {
        return "user";
    }
}
