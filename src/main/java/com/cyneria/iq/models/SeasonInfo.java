/*
 * Carries a season's identifiers, selected product id, poster disk path, episode ordering
 * settings, parent name, category, genre, season name and number between Android components as a
 * Parcelable. Callers create it with the public no-arg constructor and fill it through setters.
 * The receiving side rebuilds it through CREATOR, which is the only caller of the private Parcel
 * constructor. The class is final, so subclasses cannot extend the parcel layout.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class SeasonInfo implements Parcelable {

    private String seasonId;
    private String selectedProductId;
    private String posterDiskPath;
    private String episodeOrderField;
    private String episodeOrderMode;
    private String episodeParentName;
    private String episodeCategoryId;
    private String episodeGenre;
    private String seasonName;
    /**
     * Primitive, so it is 0 until set.
     */
    private int seasonNo;

    /**
     * Private so that rebuilding from a parcel only happens through CREATOR. It reads the nine
     * strings and then the int in the same order that writeToParcel writes them.
     */
    private SeasonInfo(Parcel in) {
        seasonId = in.readString();
        selectedProductId = in.readString();
        posterDiskPath = in.readString();
        episodeOrderField = in.readString();
        episodeOrderMode = in.readString();
        episodeParentName = in.readString();
        episodeCategoryId = in.readString();
        episodeGenre = in.readString();
        seasonName = in.readString();
        seasonNo = in.readInt();
    }

    /**
     * Leaves every string null and seasonNo at 0.
     */
    public SeasonInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the nine strings first and seasonNo last, so any new field must be added at the same
     * position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seasonId);
        dest.writeString(selectedProductId);
        dest.writeString(posterDiskPath);
        dest.writeString(episodeOrderField);
        dest.writeString(episodeOrderMode);
        dest.writeString(episodeParentName);
        dest.writeString(episodeCategoryId);
        dest.writeString(episodeGenre);
        dest.writeString(seasonName);
        dest.writeInt(seasonNo);
    }

    /**
     * newArray lets the platform allocate typed arrays when SeasonInfo arrays are read from a
     * parcel.
     */
    public static final Parcelable.Creator<SeasonInfo> CREATOR = new Parcelable.Creator<SeasonInfo>() {
        public SeasonInfo createFromParcel(Parcel in) {
            return new SeasonInfo(in);
        }

        public SeasonInfo[] newArray(int size) {
            return new SeasonInfo[size];
        }
    };

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getSelectedProductId() {
        return selectedProductId;
    }

    public void setSelectedProductId(String selectedProductId) {
        this.selectedProductId = selectedProductId;
    }

    public String getPosterDiskPath() {
        return posterDiskPath;
    }

    public void setPosterDiskPath(String posterDiskPath) {
        this.posterDiskPath = posterDiskPath;
    }

    public String getEpisodeOrderField() {
        return episodeOrderField;
    }

    public void setEpisodeOrderField(String episodeOrderField) {
        this.episodeOrderField = episodeOrderField;
    }

    public String getEpisodeOrderMode() {
        return episodeOrderMode;
    }

    public void setEpisodeOrderMode(String episodeOrderMode) {
        this.episodeOrderMode = episodeOrderMode;
    }

    public String getEpisodeParentName() {
        return episodeParentName;
    }

    public void setEpisodeParentName(String episodeParentName) {
        this.episodeParentName = episodeParentName;
    }

    public String getEpisodeCategoryId() {
        return episodeCategoryId;
    }

    public void setEpisodeCategoryId(String episodeCategoryId) {
        this.episodeCategoryId = episodeCategoryId;
    }

    public String getEpisodeGenre() {
        return episodeGenre;
    }

    public void setEpisodeGenre(String episodeGenre) {
        this.episodeGenre = episodeGenre;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public int getSeasonNo() {
        return seasonNo;
    }

    public void setSeasonNo(int seasonNo) {
        this.seasonNo = seasonNo;
    }
}
