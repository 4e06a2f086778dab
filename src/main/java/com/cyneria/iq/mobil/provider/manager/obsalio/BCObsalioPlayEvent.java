/*
 * Describes a playback of content or a channel, with fields for content, channel, season, episode
 * and league details plus the referring page. Unlike the other events here, it exposes getters for
 * every field and a multi-line toString, so callers can read back or log what was set. Setters
 * store values as given, except the title, which is lowercased. The OS and app version are fixed
 * literals with getters but no setters.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class BCObsalioPlayEvent extends ObsalioEvent {

    private static final String EVENT_CODE = "zyr";

    @SerializedName("ee")
    private String contentId;

    @SerializedName("ef")
    private String contentType;

    @SerializedName("eg")
    private String channelName;

    @SerializedName("eh")
    private String contentCategory;

    @SerializedName("ei")
    private String eventType;

    @SerializedName("ej")
    private String seasonName;

    @SerializedName("ek")
    private String episodeName;

    @SerializedName("em")
    private String leagueName;

    @SerializedName("eb")
    private String contentTitle;

    @SerializedName("et")
    private String channelCategory;

    @SerializedName("en")
    private String referringPage;

    @SerializedName("ea")
    private String channelId;

    @SerializedName("ev")
    private String operatingSystem = "android";

    @SerializedName("eu")
    private String appVersion = "4.7.3b600";

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * Lowercases with the default locale through toLowerCase(): for example, "Match Day" is stored
     * as "match day". A null title stays null instead of throwing. Because the result depends on
     * locale, under a Turkish default locale "I" becomes dotless "ı".
     */
    public void setContentTitle(String title) {
        this.contentTitle = title != null ? title.toLowerCase() : title;
    }

    public void setChannelCategory(String channelCategory) {
        this.channelCategory = channelCategory;
    }

    public void setReferringPage(String referringPage) {
        this.referringPage = referringPage;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Each getter returns the stored field directly, so an unset field comes back null.
     */
    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public String getEventType() {
        return eventType;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    /**
     * Returns the lowercased form stored by setContentTitle, not the text that was first passed
     * in.
     */
    public String getContentTitle() {
        return contentTitle;
    }

    public String getChannelCategory() {
        return channelCategory;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getReferringPage() {
        return referringPage;
    }

    /**
     * Returns the literal set at construction, since no setter changes it.
     */
    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String toString() {
        // Prints each field on its own line between a leading newline and the closing brace,
        // showing unset fields as null. For example, after only setContentId("42") the first field
        // line reads contentId=42, and every other field shows null except the OS and version
        // literals.
        return "\nBCObsalioPlayEvent{\n" +
                "contentId=" + contentId + "\n" +
                "contentType=" + contentType + "\n" +
                "channelName=" + channelName + "\n" +
                "contentCategory=" + contentCategory + "\n" +
                "eventType=" + eventType + "\n" +
                "seasonName=" + seasonName + "\n" +
                "episodeName=" + episodeName + "\n" +
                "leagueName=" + leagueName + "\n" +
                "contentTitle=" + contentTitle + "\n" +
                "channelCategory=" + channelCategory + "\n" +
                "channelId=" + channelId + "\n" +
                "referringPage=" + referringPage + "\n" +
                "operatingSystem=" + operatingSystem + "\n" +
                "appVersion=" + appVersion + "\n" +
                '}';
    }

    /**
     * Returns the fixed code, which does not appear in the toString output.
     */
    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

}
