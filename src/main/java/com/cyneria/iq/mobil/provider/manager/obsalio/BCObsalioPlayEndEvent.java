/*
 * Holds content and app details for an ObsalioEvent: callers fill the fields through setters, and
 * eventCode reports a fixed code. No getters exist here, so Gson reads the fields directly and
 * writes each under its short SerializedName key.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.obsalio.ObsalioEvent;

import com.google.gson.annotations.SerializedName;

public class BCObsalioPlayEndEvent extends ObsalioEvent {
    /**
     * Gson rejects duplicate serialized names across a class hierarchy, so each key must stay
     * distinct, including from ObsalioEvent's fields.
     */
    @SerializedName("ei")
    private String episodeName;

    @SerializedName("eg")
    private String seasonName;

    @SerializedName("eh")
    private String seriesName;


    @SerializedName("eb")
    private String contentType;

    @SerializedName("ea")
    private String contentId;

    @SerializedName("ef")
    private String contentCategory;

    @SerializedName("ee")
    private String contentTitle;

    @SerializedName("ej")
    private String appName;

    /**
     * Static, so Gson skips it by default and it never appears among the serialized keys.
     */
    private static final String EVENT_CODE = "cju";


    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
