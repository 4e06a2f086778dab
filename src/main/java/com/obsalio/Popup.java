package com.obsalio;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A popup the service asks to show: its id and instance id, and a web view action ("url" or
 * template "tid" with "tprms", "fsc" for full screen).
 */
public class Popup {

    @SerializedName("id")
    private String id;

    @SerializedName("instanceId")
    private String instanceId;

    @SerializedName("action")
    private JsonObject action;

    public Popup(String id, String instanceId, JsonObject action) {
        this.id = id;
        this.instanceId = instanceId;
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public JsonObject getAction() {
        return action != null ? action : new JsonObject();
    }
}
