/*
 * Holds one live sports event as parsed from a JSON response and lets Android pass it between
 * components as a Parcel. Gson fills the fields, and three of them take JSON keys that differ from
 * their field names. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order, because a Parcel keeps no field names. Equality rests only on the content id, so two
 * items with the same cmsContentId count as the same event even if their teams, hours or channels
 * differ.
 */
package com.cyneria.iq.mobil.provider.network.model.response.livesports;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.google.gson.annotations.SerializedName;

public class LiveSportsItem extends BaseItemModel implements Parcelable {

    /**
     * Android uses this creator to rebuild items read from a Parcel; newArray only allocates an
     * empty typed array of the requested size.
     */
    public static final Creator<LiveSportsItem> CREATOR = new Creator<LiveSportsItem>() {
        @Override
        public LiveSportsItem createFromParcel(Parcel in) {
            return new LiveSportsItem(in);
        }

        @Override
        public LiveSportsItem[] newArray(int size) {
            return new LiveSportsItem[size];
        }
    };
    private String homeTeamName;
    private String homeTeamId;
    private String homeTeamLogo;
    /**
     * Gson reads the JSON key visitorTeamName into this field, so the response uses visitor where
     * the app uses away; the two fields below follow the same mapping.
     */
    @SerializedName("visitorTeamName")
    private String awayTeamName;
    @SerializedName("visitorTeamId")
    private String awayTeamId;
    @SerializedName("visitorTeamLogo")
    private String awayTeamLogo;
    private String cmsContentId;
    private int usageSpecId;
    private String leagueName;
    private String eventDayInfo;
    private String eventPlayInfo;
    private String hour;
    private boolean isPlay;

    private String channelName;
    private int channelId;
    /**
     * Gson accepts either spelling of the key when parsing, which covers responses that capitalise
     * it; when serialising it writes the lowercase name.
     */
    @SerializedName(value = "recommendedCatalog", alternate = {"RecommendedCatalog"})
    private String recommendedCatalog;

    /**
     * Reads values back in exactly the order writeToParcel wrote them; adding or moving a field in
     * only one of the two methods shifts every later value into the wrong field.
     */
    public LiveSportsItem(Parcel in) {
        homeTeamName = in.readString();
        homeTeamLogo = in.readString();
        awayTeamName = in.readString();
        awayTeamLogo = in.readString();
        cmsContentId = in.readString();
        usageSpecId = in.readInt();
        leagueName = in.readString();
        eventDayInfo = in.readString();
        eventPlayInfo = in.readString();
        hour = in.readString();
        // The boolean was written as an int, 1 for true and 0 for false, so any value other than 1
        // reads back as false.
        isPlay = in.readInt() == 1;
        channelName = in.readString();
        channelId = in.readInt();
        recommendedCatalog = in.readString();
        // The team ids come last in both methods, after recommendedCatalog, rather than next to
        // the team names; keep that order when adding fields.
        homeTeamId = in.readString();
        awayTeamId = in.readString();
    }

    /**
     * Writes fields in the order the Parcel constructor expects. The flags argument is not used,
     * and an int field such as channelId is sent as a plain int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeTeamName);
        dest.writeString(homeTeamLogo);
        dest.writeString(awayTeamName);
        dest.writeString(awayTeamLogo);
        dest.writeString(cmsContentId);
        dest.writeInt(usageSpecId);
        dest.writeString(leagueName);
        dest.writeString(eventDayInfo);
        dest.writeString(eventPlayInfo);
        dest.writeString(hour);
        dest.writeInt(isPlay ? 1 : 0);
        dest.writeString(channelName);
        dest.writeInt(channelId);
        dest.writeString(recommendedCatalog);
        dest.writeString(homeTeamId);
        dest.writeString(awayTeamId);
    }

    /**
     * Returns home team's name.
     */
    public String getHomeTeamName() {
        return homeTeamName;
    }

    /**
     * Sets home team's name.
     */
    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    /**
     * Returns home team's logo.
     */
    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    /**
     * Sets home team's logo.
     */
    public void setHomeTeamLogo(String homeTeamLogo) {
        this.homeTeamLogo = homeTeamLogo;
    }

    /**
     * Returns away team's name.
     */
    public String getAwayTeamName() {
        return awayTeamName;
    }

    /**
     * Sets away team's name.
     */
    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    /**
     * Returns away team's logo.
     */
    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    /**
     * Sets away team's logo.
     */
    public void setAwayTeamLogo(String awayTeamLogo) {
        this.awayTeamLogo = awayTeamLogo;
    }

    /**
     * Returns unique Content Id.
     */
    public String getCmsContentId() {
        return cmsContentId;
    }

    /**
     * Sets unique Content Id.
     */
    public void setCmsContentId(String cmsContentId) {
        this.cmsContentId = cmsContentId;
    }

    /**
     * Returns usage spec ID.
     */
    public int getUsageSpecId() {
        return usageSpecId;
    }

    /**
     * Sets usage spec ID.
     */
    public void setUsageSpecId(int usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    /**
     * Returns league name.
     */
    public String getLeagueName() {
        return leagueName;
    }

    /**
     * Sets league name.
     */
    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }


    /**
     * Returns event day information.
     */
    public String getEventDayInfo() {
        return eventDayInfo;
    }

    /**
     * Sets event day information.
     */
    public void setEventDayInfo(String eventDayInfo) {
        this.eventDayInfo = eventDayInfo;
    }

    /**
     * Returns event play information.
     */
    public String getEventPlayInfo() {
        return eventPlayInfo;
    }

    /**
     * Sets event play information.
     */
    public void setEventPlayInfo(String eventPlayInfo) {
        this.eventPlayInfo = eventPlayInfo;
    }

    /**
     * Returns event hour information.
     */
    public String getHour() {
        return hour;
    }

    /**
     * Sets event hour information.
     */
    public void setHour(String hour) {
        this.hour = hour;
    }

    /**
     * Returns the item if is a play event or not.
     */
    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Sets the item if is a play event or not.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Returns channel name.
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * Sets channel name.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getRecommendedCatalog() {
        return recommendedCatalog;
    }

    public void setRecommendedCatalog(String recommendedCatalog) {
        this.recommendedCatalog = recommendedCatalog;
    }

    @Override
    public int describeContents() {
        // Defers to BaseItemModel for the content flags instead of returning a fixed value.
        return super.describeContents();
    }

    /**
     * @return true if the objects' cms content ids are the same, false if not
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        // Check for reference equality.
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LiveSportsItem)) {
            return false;
        }

        // Cast to desired class and compare fields.
        LiveSportsItem item = (LiveSportsItem) obj;
        // Compares the other item's content id against this one with String.equals; no other field
        // takes part, so two items with the same cmsContentId are equal.
        return item.getCmsContentId().equals(this.cmsContentId);
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }
}
