package com.obsalio;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A push message as the service sends it under the "_nm" data key: its id, how it is shown, its
 * buttons and the action its tap performs.
 */
public class ObsalioPushObject {

    @SerializedName("piid")
    private String pushId;

    @SerializedName("style")
    private ObsalioPushStyle pushStyle;

    @SerializedName("buttons")
    private List<ObsalioInteractiveAction> interactiveActions;

    @SerializedName("action")
    private JsonObject action;

    public String getPushId() {
        return pushId;
    }

    public ObsalioPushStyle getPushStyle() {
        return pushStyle;
    }

    public List<ObsalioInteractiveAction> getInteractiveActions() {
        return interactiveActions;
    }

    public JsonObject getAction() {
        return action;
    }
}
