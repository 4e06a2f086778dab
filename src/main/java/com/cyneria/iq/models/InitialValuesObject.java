/*
 * Holds configuration values that Gson reads from the "InitialValues" JSON object nested in
 * InitialDataModel. These include allowed web-view domains, several URLs, featured and live-TV
 * category settings, child mode, a next-episode timer and player buffer durations. Most fields are
 * read-only through getters; setters exist only for the parental-control URLs, child mode, the
 * timer and the two buffer durations. Values such as skipAdDuration and prerollsEnabled are kept
 * as raw strings, so callers must do any parsing.
 */
package com.cyneria.iq.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitialValuesObject
{
    /**
     * Null when the key is absent. The getter returns this array itself, so a caller that modifies
     * it changes this object's contents.
     */
    @SerializedName("webViewsAllowedDomains")
    private String[] webViewsAllowedDomains;
    @SerializedName("personalizationUrl")
    private String personalizationUrl;
    @SerializedName("featuredCategoryId")
    private String featuredCategoryId;
    @SerializedName("skipAdDuration")
    private String skipAdDuration;
    @SerializedName("prerollsEnabled")
    private String prerollsEnabled;
    @SerializedName("featuredCategoryName")
    private String featuredCategoryName;
    @SerializedName("liveTvCategoryName")
    private String liveTvCategoryName;
    @SerializedName("initialChannelId")
    private String initialChannelId;
    @SerializedName("loginCookieName")
    private String loginCookieName;
    /**
     * List of FeaturedCategoriesData, left null when the key is missing.
     */
    @SerializedName("featuredCategories")
    private List<FeaturedCategoriesData> featuredCategories;
    @SerializedName("parentalControlFirstSettingsUrl")
    private String parentalControlFirstSettingsUrl;
    /**
     * The JSON key is spelled "ForgatPinCode" while the field and its accessors use "Forgot"; only
     * the annotation decides which key is read.
     */
    @SerializedName("parentalControlForgatPinCodeUrl")
    private String parentalControlForgotPinCodeUrl;
    /**
     * These are primitives, so a missing key leaves false and 0 rather than null.
     */
    @SerializedName("childMode")
    private boolean childMode;
    @SerializedName("playerNextEpisodeTimerTime")
    private int playerNextEpisodeTimerTime;
    @SerializedName("parentalControlSettingsUrl")
    private String parentalControlSettingsUrl;
    /**
     * Boxed and marked Nullable, so null means "not provided" and is distinct from 0. The field is
     * public as well as exposed through accessors.
     */
    @SerializedName("bufferMinDuration")
    @Nullable
    public Integer bufferMinDuration;
    @SerializedName("bufferMaxDuration")
    @Nullable
    public Integer bufferMaxDuration;

    /**
     * These four fields have no SerializedName and have only getters, so within this class they
     * receive values only through deserialization.
     */
    private String kvkhUrl;
    private String sssUrl;
    private String copyrightText;
    private String ottPackagesUrl;

    public String getFeaturedCategoryId()
    {
        return featuredCategoryId;
    }

    public List<FeaturedCategoriesData> getFeaturedCategories()
    {
        return featuredCategories;
    }

    public String getPersonalizationUrl()
    {
        return personalizationUrl;
    }

    public String getPrerollsEnabled()
    {
        return prerollsEnabled;
    }

    public String getSkipAdDuration()
    {
        return skipAdDuration;
    }

    public String getFeaturedCategoryName()
    {
        return featuredCategoryName;
    }

    public String getLiveTvCategoryName()
    {
        return liveTvCategoryName;
    }

    public String getInitialChannelId()
    {
        return initialChannelId;
    }

    public String getLoginCookieName()
    {
        return loginCookieName;
    }

    public String[] getWebViewsAllowedDomains()
    {
        return webViewsAllowedDomains;
    }

    public String getKvkhUrl()
    {
        return kvkhUrl;
    }

    public String getSssUrl()
    {
        return sssUrl;
    }

    public String getCopyrightText()
    {
        return copyrightText;
    }

    public String getOttPackagesUrl()
    {
        return ottPackagesUrl;
    }

    public String getParentalControlFirstSettingsUrl()
    {
        return parentalControlFirstSettingsUrl;
    }

    public void setParentalControlFirstSettingsUrl(String parentalControlFirstSettingsUrl)
    {
        this.parentalControlFirstSettingsUrl = parentalControlFirstSettingsUrl;
    }

    public String getParentalControlForgotPinCodeUrl()
    {
        return parentalControlForgotPinCodeUrl;
    }

    /**
     * The parameter keeps the JSON key's spelling, but the value is stored in the "Forgot" field.
     */
    public void setParentalControlForgotPinCodeUrl(String parentalControlForgatPinCodeUrl)
    {
        this.parentalControlForgotPinCodeUrl = parentalControlForgatPinCodeUrl;
    }

    public boolean isChildMode()
    {
        return childMode;
    }

    public void setChildMode(boolean childMode)
    {
        this.childMode = childMode;
    }

    public int getPlayerNextEpisodeTimerTime()
    {
        return playerNextEpisodeTimerTime;
    }

    public void setPlayerNextEpisodeTimerTime(int playerNextEpisodeTimerTime)
    {
        this.playerNextEpisodeTimerTime = playerNextEpisodeTimerTime;
    }

    public String getParentalControlSettingsUrl()
    {
        return parentalControlSettingsUrl;
    }

    public void setParentalControlSettingsUrl(String parentalControlSettingsUrl)
    {
        this.parentalControlSettingsUrl = parentalControlSettingsUrl;
    }

    public void setBufferMaxDuration(@Nullable Integer bufferMaxDuration)
    {
        this.bufferMaxDuration = bufferMaxDuration;
    }

    @Nullable
    public Integer getBufferMinDuration()
    {
        return bufferMinDuration;
    }

    public void setBufferMinDuration(@Nullable Integer bufferMinDuration)
    {
        this.bufferMinDuration = bufferMinDuration;
    }

    @Nullable
    public Integer getBufferMaxDuration()
    {
        return bufferMaxDuration;
    }
}
