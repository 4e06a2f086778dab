package com.obsalio;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A button on a push notification: its title, optional icon and the action it performs.
 */
public class ObsalioInteractiveAction {

    @SerializedName("title")
    private String actionTitle;

    @SerializedName("icon")
    private String actionIconName;

    @SerializedName("action")
    private JsonObject action;

    public String getActionTitle() {
        return actionTitle;
    }

    public String getActionIconName() {
        return actionIconName;
    }

    public JsonObject getAction() {
        return action;
    }
}
