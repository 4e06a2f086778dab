package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a login: errCode/message and, when it worked, the logged-in user (whose session key
 * tells that the login took effect).
 */
public class LoginDataModel extends BaseResponse {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
