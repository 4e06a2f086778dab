package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * The app's user as the library knows it; kept by StateManager and sent with every event.
 */
public class ObsalioUser {

    @SerializedName("userId")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
