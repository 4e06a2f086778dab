/*
 * Carries stream URLs, codec type, a DRM rights URL, a licence end value, a VAST URL, segments and
 * timing values for one video. Gson reads each field from the JSON key named in its annotation,
 * and plain getters and setters expose it again.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VodStreamDataObject {

    /**
     * The annotation pins each JSON key, so renaming a field here does not change which key fills
     * it.
     */
    @SerializedName("streamSdUrl")
    public String streamSdUrl;

    @SerializedName("streamHdUrl")
    public String streamHdUrl;

    @SerializedName("codecType")
    public String codecType;

    @SerializedName("dxCustomData")
    public String dxCustomData;

    @SerializedName("drmRightsUrl")
    public String drmRightsUrl;

    /**
     * Boxed Long, so it is null when the key is missing; unboxing getLicenseEndMilisecond()
     * without a null check throws a NullPointerException.
     */
    @SerializedName("licenseEndMilisecond")
    public Long licenseEndMilisecond;

    /**
     * followMeTime and duration are strings, so callers must parse them before doing arithmetic,
     * and a missing key leaves them null.
     */
    @SerializedName("followMeTime")
    public String followMeTime;

    @SerializedName("strP")
    public String strP;

    @SerializedName("vastUrl")
    public String vastUrl;

    /**
     * Null rather than an empty list when the key is absent; an empty JSON array gives an empty
     * list.
     */
    @SerializedName("seltanorSegments")
    public List<String> seltanorSegments;

    @SerializedName("duration")
    public String duration;

    /**
     * A nested object mapped through its own class; null when the key is absent.
     */
    @SerializedName("seltanorData")
    public SeltanorDataObject seltanorData;

    @SerializedName("lysisId")
    public String lysisId;

    /**
     * The accessors return and store the same references as the public fields, which other code
     * may also read and write directly.
     */
    public String getStreamSdUrl() {
        return streamSdUrl;
    }

    public void setStreamSdUrl(String streamSdUrl) {
        this.streamSdUrl = streamSdUrl;
    }

    public String getStreamHdUrl() {
        return streamHdUrl;
    }

    public void setStreamHdUrl(String streamHdUrl) {
        this.streamHdUrl = streamHdUrl;
    }

    public String getCodecType() {
        return codecType;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public String getDxCustomData() {
        return dxCustomData;
    }

    public void setDxCustomData(String dxCustomData) {
        this.dxCustomData = dxCustomData;
    }

    public String getDrmRightsUrl() {
        return drmRightsUrl;
    }

    public void setDrmRightsUrl(String drmRightsUrl) {
        this.drmRightsUrl = drmRightsUrl;
    }

    public Long getLicenseEndMilisecond() {
        return licenseEndMilisecond;
    }

    public void setLicenseEndMilisecond(Long licenseEndMilisecond) {
        this.licenseEndMilisecond = licenseEndMilisecond;
    }

    public String getFollowMeTime() {
        return followMeTime;
    }

    public void setFollowMeTime(String followMeTime) {
        this.followMeTime = followMeTime;
    }

    public String getStrP() {
        return strP;
    }

    public void setStrP(String strP) {
        this.strP = strP;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    public void setVastUrl(String vastUrl) {
        this.vastUrl = vastUrl;
    }

    public List<String> getSeltanorSegments() {
        return seltanorSegments;
    }

    public void setSeltanorSegments(List<String> seltanorSegments) {
        this.seltanorSegments = seltanorSegments;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public SeltanorDataObject getSeltanorData() {
        return seltanorData;
    }

    public void setSeltanorData(SeltanorDataObject seltanorData) {
        this.seltanorData = seltanorData;
    }

    public String getLysisId() {
        return lysisId;
    }

    public void setLysisId(String lysisId) {
        this.lysisId = lysisId;
    }
}
