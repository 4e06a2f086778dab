/*
 * Records a rating of a content item: identifier, title, type, category, cast, director and follow
 * flag, plus a score string. Each value is written under its short @SerializedName key. Callers
 * fill the fields through setters, and eventCode() reports this class's fixed code.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

public class BCObsalioRateEvent extends ObsalioEvent {

    private static final String EVENT_CODE = "doe";

    @SerializedName("ef")
    private String contentType;

    @SerializedName("eb")
    private String contentTitle;

    @SerializedName("ea")
    private String cmsContentId;

    @SerializedName("ee")
    private List<String> contentCategory;

    @SerializedName("fg")
    private Boolean isFollowMe;

    @SerializedName("eh")
    private List<String> directorName;

    @SerializedName("eg")
    private List<String> castName;

    /**
     * The score is held as a String, so Gson writes it as JSON text, not as a number.
     */
    @SerializedName("ei")
    private String scoreInfo;

    @SerializedName("ej")
    private String appVersion = "4.7.3b600";

    @SerializedName("ek")
    private String operatingSystem = "android";

    /**
     * Stores the caller's list reference, as do setCastName and setDirectorName, so later edits to
     * that list change this event's data.
     */
    public void setContentCategory(List<String> contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIsFollowMe(Boolean isFollowMe) {
        this.isFollowMe = isFollowMe;
    }

    public void setCastName(List<String> castName) {
        this.castName = castName;
    }

    public void setDirectorName(List<String> directorName) {
        this.directorName = directorName;
    }

    public void setScoreInfo(String scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public void setCmsContentId(String cmsContentId) {
        this.cmsContentId = cmsContentId;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
