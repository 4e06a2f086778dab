/*
 * A plain mutable holder: the code that starts playback fills it through setters and ConvivaEvents
 * reads it back through getters, so the object carries the state between those two steps. No
 * setter checks or converts its input, so a null passed in is stored and read back as null. Fields
 * that are never set keep Java defaults: null for the strings and the two category and content
 * enums, false for isLive and 0 for duration.
 */
package com.cyneria.iq.mobil.provider.util;

import com.cyneria.iq.utils.Enums;

/**
 * What ConvivaEvents reports about the playback being started: the content (asset, series,
 * season and episode, genre, ids), the channel or match it belongs to, where the user came from,
 * and the stream details known once playback starts. Season and episode numbers start as "0",
 * which is reported as "n/a"; the session start type starts as DEFAULT.
 */
public class ConvivaMetric {

    /**
     * Playback events sent while the user waits on a dialog (for example a blackout notice).
     */
    public static final String USER_WAIT_STARTED = "User wait started";
    /**
     * Both wait event names are plain strings, so the receiving side matches them by exact text,
     * and changing either value changes what is reported.
     */
    public static final String USER_WAIT_ENDED = "User wait ended";

    private String assetName;
    private String programmeName;
    private String seriesName;
    private String seasonName;
    /**
     * Season and episode numbers are held as text, so whatever a caller passes is stored
     * unchanged; setting one back to "0" restores the start value that is reported as n/a.
     */
    private String seasonNo = "0";
    private String episodeName;
    private String episodeNo = "0";
    private String genre;
    private String productId;
    private String channelId;
    private String channelName;
    private String channelCategoryName;
    /**
     * League and team fields describe a match; for other content they stay null unless a caller
     * sets them.
     */
    private String leagueName;
    private String homeTeam;
    private String homeTeamId;
    private String awayTeam;
    private String awayTeamId;
    /**
     * Where the user came from before playback; left null when the caller does not set it.
     */
    private String referringPage;
    private String referringCategory;
    private String followMe;
    private String streamUrl;
    private String provider;
    private String playSessionId;
    /**
     * isLive starts false, so a live stream is reported as not live unless setIsLive(true) is
     * called.
     */
    private boolean isLive;
    /**
     * duration starts at 0 and is not converted here, so it is reported in whatever unit the
     * caller passes.
     */
    private int duration;
    /**
     * categoryType and contentType start null, unlike sessionStartType, so readers of their
     * getters must handle null when no caller set them.
     */
    private Enums.ConvivaCategoryType categoryType;
    private Enums.ConvivaContentType contentType;
    private Enums.ConvivaSessionStartType sessionStartType = Enums.ConvivaSessionStartType.DEFAULT;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setProgrammeName(String programmeName) {
        this.programmeName = programmeName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getSeasonNo() {
        return seasonNo;
    }

    public void setSeasonNo(String seasonNo) {
        this.seasonNo = seasonNo;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCategoryName() {
        return channelCategoryName;
    }

    public void setChannelCategoryName(String channelCategoryName) {
        this.channelCategoryName = channelCategoryName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getReferringPage() {
        return referringPage;
    }

    public void setReferringPage(String referringPage) {
        this.referringPage = referringPage;
    }

    public String getReferringCategory() {
        return referringCategory;
    }

    public void setReferringCategory(String referringCategory) {
        this.referringCategory = referringCategory;
    }

    public String getFollowMe() {
        return followMe;
    }

    public void setFollowMe(String followMe) {
        this.followMe = followMe;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPlaySessionId() {
        return playSessionId;
    }

    public void setPlaySessionId(String playSessionId) {
        this.playSessionId = playSessionId;
    }

    public boolean getIsLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Enums.ConvivaCategoryType getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Enums.ConvivaCategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public Enums.ConvivaContentType getContentType() {
        return contentType;
    }

    public void setContentType(Enums.ConvivaContentType contentType) {
        this.contentType = contentType;
    }

    public Enums.ConvivaSessionStartType getSessionStartType() {
        return sessionStartType;
    }

    public void setSessionStartType(Enums.ConvivaSessionStartType sessionStartType) {
        this.sessionStartType = sessionStartType;
    }
}
