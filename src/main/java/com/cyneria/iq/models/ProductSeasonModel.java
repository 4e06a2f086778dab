/*
 * Gson builds seasons from the answer, and a season can also go through an Android Parcel as two
 * strings followed by the int season number.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One season of a series: id, display name and number.
 */
public class ProductSeasonModel implements Parcelable {

    @SerializedName("seasonId")
    private String seasonId;

    @SerializedName("seasonName")
    private String seasonName;

    /**
     * Stays 0 when the answer has no seasonNo key.
     */
    @SerializedName("seasonNo")
    private int seasonNo;

    public ProductSeasonModel() {
    }

    /**
     * Must read in the same order writeToParcel writes: id, name, then number.
     */
    protected ProductSeasonModel(Parcel in) {
        seasonId = in.readString();
        seasonName = in.readString();
        seasonNo = in.readInt();
    }

    /**
     * Android calls this to rebuild seasons from a Parcel and to make arrays of them.
     */
    public static final Creator<ProductSeasonModel> CREATOR = new Creator<ProductSeasonModel>() {
        @Override
        public ProductSeasonModel createFromParcel(Parcel in) {
            return new ProductSeasonModel(in);
        }

        @Override
        public ProductSeasonModel[] newArray(int size) {
            return new ProductSeasonModel[size];
        }
    };

    public String getSeasonId() {
        return seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public int getSeasonNo() {
        return seasonNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seasonId);
        dest.writeString(seasonName);
        dest.writeInt(seasonNo);
    }
}
