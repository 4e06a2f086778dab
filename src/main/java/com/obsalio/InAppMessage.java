package com.obsalio;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A message shown over the current screen: texts, image and colours, where it sits, how many
 * seconds it stays, and the action a tap performs.
 */
public class InAppMessage {

    @SerializedName("id")
    private String id;

    @SerializedName("instanceId")
    private String instanceId;

    @SerializedName("ttl")
    private Integer timeToLive;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("bgColor")
    private String backgroundColor;

    @SerializedName("textColor")
    private String textColor;

    @SerializedName("position")
    private String position;

    @SerializedName("action")
    private JsonObject action;

    public String getId() {
        return id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Integer getTimeToLive() {
        return timeToLive;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * "bottom" puts the message at the bottom of the screen; anything else at the top.
     */
    public boolean isBottom() {
        return "bottom".equals(position);
    }

    public JsonObject getAction() {
        return action;
    }
}
