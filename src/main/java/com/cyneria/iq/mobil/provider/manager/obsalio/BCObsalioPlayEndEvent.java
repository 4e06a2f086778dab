package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.obsalio.ObsalioEvent;

import unnamed.JsonField;

public class BCObsalioPlayEndEvent extends ObsalioEvent {
    @JsonField("ei")
    private String episodeName;

    @JsonField("eg")
    private String seasonName;

    @JsonField("eh")
    private String seriesName;


    @JsonField("eb")
    private String contentType;

    @JsonField("ea")
    private String contentId;

    @JsonField("ef")
    private String contentCategory;

    @JsonField("ee")
    private String contentTitle;

    @JsonField("ej")
    private String appName;

    /**
     * Event code that identifies this event. Changing it reports the event under a different code,
     * separate from events already sent.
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
