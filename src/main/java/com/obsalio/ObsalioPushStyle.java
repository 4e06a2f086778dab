/*
 * Gson target for a push's display settings, filled from the keys named on each field and never
 * changed afterwards, as it has no setters. Absent keys leave strings null, booleans false and the
 * font size 0, except showBadge, which keeps its initial true. isBanner chooses between the plain
 * and the banner layout from the four image paths.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * How a push is shown: texts, icon, channel, sound and lights, and the optional banner layout
 * (background, left, middle and right images and a banner text).
 */
public class ObsalioPushStyle {

    @SerializedName("title")
    private String contentTitle;

    @SerializedName("text")
    private String contentText;

    @SerializedName("subText")
    private String subText;

    @SerializedName("icon")
    private String smallIconName;

    @SerializedName("channelId")
    private String channelId;

    @SerializedName("channelName")
    private String channelName;

    @SerializedName("sound")
    private String sound;

    @SerializedName("vibrate")
    private boolean vibrate;

    @SerializedName("lights")
    private boolean enableLights;

    @SerializedName("lightColor")
    private String lightColor;

    /**
     * Initialised to true, so a payload without "badge" still shows a badge; only an explicit
     * false turns it off.
     */
    @SerializedName("badge")
    private boolean showBadge = true;

    @SerializedName("accentColor")
    private String accentColor;

    @SerializedName("highPriority")
    private boolean highPriority;

    @SerializedName("bgImage")
    private String backgroundImagePath;

    @SerializedName("leftImage")
    private String leftBannerImagePath;

    @SerializedName("middleImage")
    private String middleBannerImagePath;

    @SerializedName("rightImage")
    private String rightBannerImagePath;

    @SerializedName("bannerText")
    private String bannerText;

    @SerializedName("textColor")
    private String textColor;

    /**
     * Read as a float, so a whole or fractional number both parse; 0 when "textSize" is absent.
     */
    @SerializedName("textSize")
    private float textFontSize;

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public String getSubText() {
        return subText;
    }

    public String getSmallIconName() {
        return smallIconName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getSound() {
        return sound;
    }

    public boolean shouldVibrate() {
        return vibrate;
    }

    public boolean shouldEnableLights() {
        return enableLights;
    }

    public String getLightColor() {
        return lightColor;
    }

    public boolean shouldShowBadge() {
        return showBadge;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public String getLeftBannerImagePath() {
        return leftBannerImagePath;
    }

    public String getMiddleBannerImagePath() {
        return middleBannerImagePath;
    }

    public String getRightBannerImagePath() {
        return rightBannerImagePath;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getTextFontSize() {
        return textFontSize;
    }

    /**
     * A push is drawn with the banner layout when it names at least one banner image.
     */
    public boolean isBanner() {
        // Any one non-empty image path among the four makes a banner, while bannerText or
        // textColor alone do not. With only "leftImage" set this is true, and with only
        // "bannerText" it is false; TextUtils.isEmpty treats null and "" alike.
        return !android.text.TextUtils.isEmpty(backgroundImagePath)
                || !android.text.TextUtils.isEmpty(leftBannerImagePath)
                || !android.text.TextUtils.isEmpty(middleBannerImagePath)
                || !android.text.TextUtils.isEmpty(rightBannerImagePath);
    }
}
