/*
 * Bundles what a version selection needs in one object: the host Activity and Fragment, the
 * product action, the product with its version list and chosen index, and series and season
 * context. It also holds follow-me playback settings, poster and sharing links, key times and
 * genre. It is filled through setters and read back unchanged, and no method derives one field
 * from another.
 */
package com.cyneria.iq.models;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.utils.Enums;

import java.util.List;

public class VersionFragmentData {

    /**
     * Holds strong references to the Activity and Fragment, so they stay reachable for as long as
     * this object does.
     */
    private Activity activity;
    private Fragment fragment;
    private Enums.ProductActionType actionType;
    private String productId;
    /**
     * Defaults to 0 and is never checked against versionList's size. Callers reading
     * versionList.get(index) must bound it themselves, and an empty or null list has no valid
     * index.
     */
    private int selectedVersionIndex;
    private List<ProductVersionModel> versionList;
    private String seriesId;
    private String seasonId;
    private String seasonName;
    private String mediaName;
    private String episodeParentName;
    /**
     * Starts true, so follow-me stays on unless setDoFollowMe(false) is called; followMeDuration
     * starts at 0.
     */
    private boolean doFollowMe = true;
    private int followMeDuration;
    private String posterUrl;
    /**
     * Starts as an empty string rather than null, so getSharingUrl() returns "" when never set,
     * though the setter still accepts null.
     */
    private String sharingUrl = "";
    private List<KeyTimeModel> keyTimes;
    private String genre;

    public Enums.ProductActionType getActionType() {
        return actionType;
    }

    public void setActionType(Enums.ProductActionType actionType) {
        this.actionType = actionType;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getSelectedVersionIndex() {
        return selectedVersionIndex;
    }

    public void setSelectedVersionIndex(int selectedVersionIndex) {
        this.selectedVersionIndex = selectedVersionIndex;
    }

    public List<ProductVersionModel> getVersionList() {
        return versionList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getVersionList().
     */
    public void setVersionList(List<ProductVersionModel> versionList) {
        this.versionList = versionList;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getEpisodeParentName() {
        return episodeParentName;
    }

    public void setEpisodeParentName(String episodeParentName) {
        this.episodeParentName = episodeParentName;
    }

    public boolean doFollowMe() {
        return doFollowMe;
    }

    public void setDoFollowMe(boolean doFollowMe) {
        this.doFollowMe = doFollowMe;
    }

    public int getFollowMeDuration() {
        return followMeDuration;
    }

    public void setFollowMeDuration(int followMeDuration) {
        this.followMeDuration = followMeDuration;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    public void setSharingUrl(String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public List<KeyTimeModel> getKeyTimes() {
        return keyTimes;
    }

    public void setKeyTimes(List<KeyTimeModel> keyTimes) {
        this.keyTimes = keyTimes;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }
}
