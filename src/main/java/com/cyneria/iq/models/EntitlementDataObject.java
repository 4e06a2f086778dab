/*
 * Gson model of entitlement details for a product: the buttons to show, a continue-watching
 * position, next-episode info and ids, a poster and titles, playable and downloadable versions, a
 * message with an error code, and a recommended catalog. Most values come only from JSON;
 * productId has no annotation and is also set through setProductId.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntitlementDataObject {


    @SerializedName("Buttons")
    private List<ProductReleaseModel> buttonList;

    /**
     * Nested object parsed into ContinueWatching; null when the key is missing.
     */
    @SerializedName("ContinueWatching")
    private ContinueWatching continueWatching;


    @SerializedName("NextEpisodeInfoShort")
    private String nextEpisodeInfoShort;

    @SerializedName("NextEpisodeInfo")
    private String nextEpisodeInfo;

    @SerializedName("PosterUrl")
    private String posterUrl;

    @SerializedName("TitleOriginal")
    private String titleOriginal;

    @SerializedName("TitleRegional")
    private String titleRegional;

    /**
     * The JSON key NextEpisodeCmsContentId maps to nextEpisodeContentId, while the season id keeps
     * the Cms part in its Java name.
     */
    @SerializedName("NextEpisodeCmsContentId")
    private String nextEpisodeContentId;

    @SerializedName("NextEpisodeCmsSeasonId")
    private String nextEpisodeCmsSeasonId;


    /**
     * Each list accepts either a camel-case or a Pascal-case key; when both appear, Gson keeps the
     * later one.
     */
    @SerializedName(value = "downloadableVersions", alternate = {"DownloadableVersions"})
    public List<ProductVersionModel> downloadableVersions;

    @SerializedName(value = "versions", alternate = {"Versions"})
    public List<ProductVersionModel> versions;

    /**
     * message and errCode use lowercase keys, unlike the Pascal-case keys of the other fields, so
     * the JSON must match each spelling exactly.
     */
    @SerializedName("message")
    private String message;

    @SerializedName("errCode")
    private String errCode;

    /**
     * With no annotation, Gson's default naming binds it to a JSON key spelled productId;
     * setProductId writes it too.
     */
    public String productId;

    @SerializedName(value = "recommendedCatalog", alternate = {"RecommendedCatalog"})
    private String recommendedCatalog;


    public List<ProductVersionModel> getVersions() {
        return versions;
    }

    public void setVersions(List<ProductVersionModel> versions) {
        this.versions = versions;
    }

    public List<ProductVersionModel> getDownloadableVersions() {
        return downloadableVersions;
    }

    public void setDownloadableVersions(List<ProductVersionModel> downloadableVersions) {
        this.downloadableVersions = downloadableVersions;
    }

    /**
     * Returns the parsed Buttons list, or null when it was absent.
     */
    public List<ProductReleaseModel> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ProductReleaseModel> buttonList) {
        this.buttonList = buttonList;
    }

    public String getNextEpisodeContentId() {
        return nextEpisodeContentId;
    }

    public String getNextEpisodeInfo() {
        return nextEpisodeInfo;
    }


    public void setNextEpisodeContentId(String nextEpisodeContentId) {
        this.nextEpisodeContentId = nextEpisodeContentId;
    }

    public void setNextEpisodeInfo(String nextEpisodeInfo) {
        this.nextEpisodeInfo = nextEpisodeInfo;
    }

    /**
     * Poster, titles, next-episode short info and season id have getters only, so within this
     * class they get values only from deserialization.
     */
    public String getPosterUrl() {
        return posterUrl;
    }

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public String getTitleRegional() {
        return titleRegional;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNextEpisodeInfoShort() {
        return nextEpisodeInfoShort;
    }

    public String getNextEpisodeCmsSeasonId() {
        return nextEpisodeCmsSeasonId;
    }

    public ContinueWatching getContinueWatching() {
        return continueWatching;
    }

    public void setContinueWatching(ContinueWatching continueWatching) {
        this.continueWatching = continueWatching;
    }

    public String getRecommendedCatalog() {
        return recommendedCatalog;
    }

    public void setRecommendedCatalog(String recommendedCatalog) {
        this.recommendedCatalog = recommendedCatalog;
    }
}
