package com.obsalio;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One event as it is stored and posted: its code, the time it was made, the user and install it
 * belongs to, and its payload already turned into JSON.
 */
public class RequestEvents extends RequestBase {

    @SerializedName("code")
    private String code;

    @SerializedName("time")
    private long time;

    @SerializedName("userId")
    private String userId;

    @SerializedName("instanceId")
    private String instanceId;

    @SerializedName("data")
    private JsonObject data;

    public RequestEvents(String code, long time, String userId, String instanceId, JsonObject data) {
        this.code = code;
        this.time = time;
        this.userId = userId;
        this.instanceId = instanceId;
        this.data = data;
    }

    @Override
    public String path() {
        return "events";
    }

    public String getCode() {
        return code;
    }

    public JsonObject getData() {
        return data;
    }
}
