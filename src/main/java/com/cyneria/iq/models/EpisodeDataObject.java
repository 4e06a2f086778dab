/*
 * Gson model of an episode or product detail: ids and type, original and regional titles, poster,
 * descriptions, a share link, the PVR and favourite flags, a studio, and lists of release buttons,
 * seasons, metadata, smart signs and offer buttons, plus follow-me data. Several accessors use
 * names that differ from their fields. To trace a JSON key, follow the annotation rather than the
 * getter name.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodeDataObject {


    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("titleOriginal")
    private String titleOriginal;

    @SerializedName("titleRegional")
    private String titleRegional;

    @SerializedName("posterUrl")
    private String posterUrl;


    /**
     * Boxed Boolean, null when needPvr is absent; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("needPvr")
    private Boolean needPvr;

    @SerializedName("longDescription")
    private String longDescription;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("shareUrl")
    private String shareUrl;

    /**
     * Filled from the buttons key and read through getReleaseList.
     */
    @SerializedName("buttons")
    private List<ProductReleaseModel> releaseList;

    /**
     * The singular season key holds a list of seasons.
     */
    @SerializedName("season")
    private List<ProductSeasonModel> seasonList;

    /**
     * Parsed with the nested FollowMeData type from FollowMeListDataModel.
     */
    @SerializedName("followme")
    private FollowMeListDataModel.FollowMeData followmeData;

    /**
     * Read through IsFavorite(), which returns the Boolean as stored, so null must be handled
     * before it is used as a primitive.
     */
    @SerializedName("isFavorite")
    private Boolean isFavorite;

    /**
     * Public field with an upper-case name, filled from metadata and also reachable through its
     * getter and setter.
     */
    @SerializedName("metadata")
    public List<ProductMetaDataModel> MetaData;

    @SerializedName("studio")
    private String studio;

    @SerializedName("smartSigns")
    private List<SmartSignModel> smartSigns;

    /**
     * The offerButtons key fills OfferList, which getOfferList and setOfferList expose.
     */
    @SerializedName("offerButtons")
    private List<ProductOfferModel> OfferList;

    /**
     * The product id accessors read and write the field filled from the id key.
     */
    public String getProductId() {
        return this.id;
    }

    public void setProductId(String productId) {
        this.id = productId;
    }

    /**
     * The product type accessors work on the field filled from the type key.
     */
    public String getProductType() {
        return this.type;
    }

    public void setProductType(String productType) {
        this.type = productType;
    }

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public void setTitleOriginal(String titleOriginal) {
        this.titleOriginal = titleOriginal;
    }

    public String getTitleRegional() {
        return titleRegional;
    }

    public void setTitleRegional(String titleRegional) {
        this.titleRegional = titleRegional;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<ProductReleaseModel> getReleaseList() {
        return releaseList;
    }

    public void setReleaseList(List<ProductReleaseModel> releaseList) {
        this.releaseList = releaseList;
    }

    public List<ProductOfferModel> getOfferList() {
        return OfferList;
    }

    public void setOfferList(List<ProductOfferModel> offerList) {
        this.OfferList = offerList;
    }

    public List<ProductSeasonModel> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(List<ProductSeasonModel> seasonList) {
        this.seasonList = seasonList;
    }

    public FollowMeListDataModel.FollowMeData getFollowmeData() {
        return followmeData;
    }

    public void setFollowmeData(FollowMeListDataModel.FollowMeData followmeData) {
        this.followmeData = followmeData;
    }

    public Boolean IsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean aFavorite) {
        isFavorite = aFavorite;
    }

    public List<ProductMetaDataModel> getMetaData() {
        return MetaData;
    }

    public void setMetaData(List<ProductMetaDataModel> metaData) {
        MetaData = metaData;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public Boolean getNeedPvr() {
        return needPvr;
    }

    public void setNeedPvr(Boolean needPvr) {
        this.needPvr = needPvr;
    }

    public List<SmartSignModel> getSmartSigns() {
        return smartSigns;
    }

    public void setSmartSigns(List<SmartSignModel> smartSigns) {
        this.smartSigns = smartSigns;
    }
}
