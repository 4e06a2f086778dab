/*
 * Holds the stream data of a channel permission response: SD, HD, original and dubbed URLs, DRM
 * fields, a license end value, an ad URL, segment names and flags. All fields are public and also
 * have getters and void setters, so code can read them either way.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelStreamDataObject {

    /**
     * Four separate URLs, each read from its own key; any of them can be null when the response
     * leaves it out.
     */
    @SerializedName("streamSdUrl")
    public String streamSdUrl;
    @SerializedName("streamHdUrl")
    public String streamHdUrl;
    @SerializedName("streamOrgUrl")
    public String streamOrgUrl;
    @SerializedName("streamDubUrl")
    public String streamDubUrl;
    /**
     * Primitive, so a missing key reads as false; its accessors are getIsCancelableBlackout and
     * setIsCancelableBlackout.
     */
    @SerializedName("isCancelableBlackout")
    public boolean isCancelableBlackout;
    @SerializedName("codecType")
    public String codecType;
    /**
     * dxCustomData and drmRightsUrl are plain strings, stored as read.
     */
    @SerializedName("dxCustomData")
    public String dxCustomData;
    @SerializedName("drmRightsUrl")
    public String drmRightsUrl;
    /**
     * Boxed Long, null when "licenseEndMilisecond" is missing; unboxing it to a long then throws
     * NullPointerException.
     */
    @SerializedName("licenseEndMilisecond")
    public Long licenseEndMilisecond;
    /**
     * Kept as a String; it is not parsed into a number or a time here.
     */
    @SerializedName("followMeTime")
    public String followMeTime;
    @SerializedName("strP")
    public String strP;
    @SerializedName("vastUrl")
    public String vastUrl;
    /**
     * Null, not empty, when seltanorSegments is absent, so check for null before iterating.
     */
    @SerializedName("seltanorSegments")
    public List<String> seltanorSegments;
    @SerializedName("productTitle")
    public String productTitle;
    /**
     * Primitive, so it is false when missing; isLiveSport() reads it and setLiveSport writes it.
     */
    @SerializedName("isLiveSport")
    public boolean isLiveSport;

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

    public String getStreamOrgUrl() {
        return streamOrgUrl;
    }

    public void setStreamOrgUrl(String streamOrgUrl) {
        this.streamOrgUrl = streamOrgUrl;
    }

    public String getStreamDubUrl() {
        return streamDubUrl;
    }

    public void setStreamDubUrl(String streamDubUrl) {
        this.streamDubUrl = streamDubUrl;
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

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's list.
     */
    public List<String> getSeltanorSegments() {
        return seltanorSegments;
    }

    public void setSeltanorSegments(List<String> seltanorSegments) {
        this.seltanorSegments = seltanorSegments;
    }

    public boolean getIsCancelableBlackout() {
        return isCancelableBlackout;
    }

    public void setIsCancelableBlackout(boolean cancelableBlackout) {
        isCancelableBlackout = cancelableBlackout;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public boolean isLiveSport() {
        return isLiveSport;
    }

    public void setLiveSport(boolean liveSport) {
        isLiveSport = liveSport;
    }
}
