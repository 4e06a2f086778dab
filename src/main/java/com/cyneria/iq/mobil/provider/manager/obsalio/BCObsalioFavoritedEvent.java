/*
 * Collects data about a content item, fills it through setters and writes it under the short JSON
 * keys in each @SerializedName. Unlike the rate event, it carries an optional end date for the
 * content and no score. eventCode() returns this class's own fixed code.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Uses the same keys as BCObsalioRateEvent for content id, title, type, category, cast, director
 * and isFollowMe. App version and operating system sit under different keys in the two classes.
 */
public class BCObsalioFavoritedEvent extends ObsalioEvent {

    private static final String EVENT_CODE = "hct";

    @SerializedName("ef")
    private String contentType;

    @Nullable
    @SerializedName("fi")
    private Date contentEndDate;

    @SerializedName("ea")
    private String cmsContentId;

    @SerializedName("eb")
    private String contentTitle;

    /**
     * The list setters store the caller's list reference as given, so later changes to that list
     * show up in this event.
     */
    @SerializedName("ee")
    private List<String> contentCategory;

    @SerializedName("fg")
    private Boolean isFollowMe;

    @SerializedName("eh")
    private List<String> directorName;

    @SerializedName("eg")
    private List<String> castName;

    /**
     * Key ei holds the app version here but the score in BCObsalioRateEvent. The two payloads
     * therefore can't be read with one shared key map.
     */
    @SerializedName("ei")
    private String appVersion = "4.7.3b600";

    @SerializedName("ej")
    private String operatingSystem = "android";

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

    public void setContentEndDate(Date contentEndDate) {
        this.contentEndDate = contentEndDate;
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
