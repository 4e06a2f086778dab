/*
 * Gson model of one daily sports event: content id, name and slug, team names, ids and logos,
 * channel, league, hour and day text, live flags, numeric sport and event ids, stream format and a
 * recommended catalog. It extends BaseItemModel and adds two derived behaviours. equals compares
 * by CMS content id, and getActionMatchType turns the live and match-starting flags into an
 * Enums.ActionMatchType.
 */
package com.cyneria.iq.models;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.cyneria.iq.utils.Enums;
import com.google.gson.annotations.SerializedName;

public class DailySportsItem extends BaseItemModel {

    //region<< Variables >>

    @SerializedName("CmsContentId")
    private String cmsContentId;

    @SerializedName("Name")
    private String name;

    @SerializedName("UrlSlug")
    private String urlSlug;

    @SerializedName("UsageSpecId")
    private String usageSpecId;

    @SerializedName("HomeTeamName")
    private String homeTeamName;

    @SerializedName("VisitorTeamName")
    private String visitorTeamName;

    @SerializedName("HomeTeamLogo")
    private String homeTeamLogo;

    @SerializedName("AwayTeamLogo")
    private String awayTeamLogo;

    @SerializedName("ChannelName")
    private String channelName;

    /**
     * Boxed Boolean, so an absent IsLive key stays null instead of false. getActionMatchType
     * compares through Boolean.TRUE.equals, so a null here is never unboxed.
     */
    @SerializedName("IsLive")
    private Boolean isLive;

    /**
     * Also nullable; it only changes the match type when isLive is true.
     */
    @SerializedName("IsMatchStarting")
    private Boolean isMatchStarting;

    /**
     * Boxed Integer, so an absent LigTvSportId stays null.
     */
    @SerializedName("LigTvSportId")
    private Integer ligTvSportId;

    @SerializedName("Hour")
    private String hour;

    /**
     * Stored as Double, so a whole id such as 42 arrives as 42.0 and needs conversion wherever an
     * integer or text id is expected.
     */
    @SerializedName("LigTvId")
    private Double ligTvId;

    /**
     * Boxed Integer, null when StreamFormat is absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("StreamFormat")
    private Integer streamFormat;

    @SerializedName("EventPlayInfo")
    private String eventPlayInfo;

    @SerializedName("LeagueName")
    private String leagueName;

    /**
     * Primitive int, so a missing ChannelId reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("ChannelId")
    private int channelId;

    @SerializedName("EventDayInfo")
    private String eventDayInfo;

    /**
     * Filled from either recommendedCatalog or RecommendedCatalog, whichever casing the JSON uses;
     * if both appear, the later one in the JSON wins.
     */
    @SerializedName(value = "recommendedCatalog", alternate = {"RecommendedCatalog"})
    private String recommendedCatalog;

    @SerializedName("HomeTeamId")
    private String homeTeamId;

    @SerializedName("VisitorTeamId")
    private String visitorTeamId;

    //endregion

    public String getCmsContentId() {
        return cmsContentId;
    }

    public void setCmsContentId(String cmsContentId) {
        this.cmsContentId = cmsContentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlSlug() {
        return urlSlug;
    }

    public void setUrlSlug(String urlSlug) {
        this.urlSlug = urlSlug;
    }

    public String getUsageSpecId() {
        return usageSpecId;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getVisitorTeamName() {
        return visitorTeamName;
    }

    public void setVisitorTeamName(String visitorTeamName) {
        this.visitorTeamName = visitorTeamName;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public void setHomeTeamLogo(String homeTeamLogo) {
        this.homeTeamLogo = homeTeamLogo;
    }

    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public void setAwayTeamLogo(String awayTeamLogo) {
        this.awayTeamLogo = awayTeamLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Boolean getLive() {
        return isLive;
    }

    public void setLive(Boolean live) {
        isLive = live;
    }

    public Boolean getMatchStarting() {
        return isMatchStarting;
    }

    public void setMatchStarting(Boolean matchStarting) {
        isMatchStarting = matchStarting;
    }

    public Integer getLigTvSportId() {
        return ligTvSportId;
    }

    public void setLigTvSportId(Integer ligTvSportId) {
        this.ligTvSportId = ligTvSportId;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public Double getLigTvId() {
        return ligTvId;
    }

    public void setLigTvId(Double ligTvId) {
        this.ligTvId = ligTvId;
    }

    public Integer getStreamFormat() {
        return streamFormat;
    }

    public void setStreamFormat(Integer streamFormat) {
        this.streamFormat = streamFormat;
    }

    public String getEventPlayInfo() {
        return eventPlayInfo;
    }

    /**
     * Two items are equal when their CMS content ids match, whatever their other fields hold. For
     * example, items with id c1 and names A and B compare equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        if ( obj == this ) return true ;

        if ( !(obj instanceof DailySportsItem) ) return false ;

        DailySportsItem dailySportsItem = (DailySportsItem) obj ;

        // A null id on this item makes it unequal to every other object, even one that also has a
        // null id. The null check is needed only on this side, because String.equals already
        // returns false for a null argument.
        return this.getCmsContentId() != null && this.getCmsContentId().equals(dailySportsItem.getCmsContentId());
    }

    /**
     * Maps the two flags to a match type. Live and starting gives MATCH_BEGINNINNG, live alone
     * gives MATCH_ONLY_LIVE, and not live gives OTHER whatever isMatchStarting holds. A null
     * Boolean field is treated as false.
     */
    public Enums.ActionMatchType getActionMatchType() {
        // Both flags are tested first, because testing isLive alone first would send live,
        // starting matches to MATCH_ONLY_LIVE.
        if (Boolean.TRUE.equals(isLive) && Boolean.TRUE.equals(isMatchStarting)) {
            return Enums.ActionMatchType.MATCH_BEGINNINNG;
        } else if (Boolean.TRUE.equals(isLive)) {
            return Enums.ActionMatchType.MATCH_ONLY_LIVE;
        } else {
            return Enums.ActionMatchType.OTHER;
        }
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getEventDayInfo() {
        return eventDayInfo;
    }

    public void setEventDayInfo(String eventDayInfo) {
        this.eventDayInfo = eventDayInfo;
    }

    public String getRecommendedCatalog() {
        return recommendedCatalog;
    }

    public void setRecommendedCatalog(String recommendedCatalog) {
        this.recommendedCatalog = recommendedCatalog;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getVisitorTeamId() {
        return visitorTeamId;
    }

    public void setVisitorTeamId(String visitorTeamId) {
        this.visitorTeamId = visitorTeamId;
    }
}
