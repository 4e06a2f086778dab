/*
 * One facet of a search result, with a count, a numeric key, a title and a label, parsed by Gson
 * and passed between Android components as a Parcel. The two number fields are boxed Integers that
 * may be absent, so the Parcel format writes a presence byte before each of them. The constructor
 * must read the values in the same order that writeToParcel writes them.
 */
package com.cyneria.iq.mobil.provider.network.model.response.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchCategory implements Parcelable {

    public static final Creator<SearchCategory> CREATOR = new Creator<SearchCategory>() {
        @Override
        public SearchCategory createFromParcel(Parcel in) {
            return new SearchCategory(in);
        }

        @Override
        public SearchCategory[] newArray(int size) {
            return new SearchCategory[size];
        }
    };
    @SerializedName("faceCount")
    private Integer faceCount;
    @SerializedName("faceKey")
    private Integer faceKey;
    @SerializedName("faceTitle")
    private String faceTitle;
    @SerializedName("faceLabel")
    private String faceLabel;

    /**
     * Rebuilds a category from a Parcel written by writeToParcel.
     */
    public SearchCategory(Parcel in) {
        // A flag byte of 0 means the value was null and no int follows; any other flag means an
        // int follows.
        if (in.readByte() == 0) {
            faceCount = null;
        } else {
            faceCount = in.readInt();
        }
        if (in.readByte() == 0) {
            faceKey = null;
        } else {
            faceKey = in.readInt();
        }
        // The strings come after both numbers and need no flag, because a Parcel stores null
        // strings itself.
        faceTitle = in.readString();
        faceLabel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With faceCount null and faceKey 7, this writes 0, then 1 and 7, then the two strings;
        // the reader sees the 0 and skips straight to the second flag.
        if (faceCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(faceCount);
        }
        if (faceKey == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(faceKey);
        }
        dest.writeString(faceTitle);
        dest.writeString(faceLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the face count for this search category.
     */
    public Integer getFaceCount() {
        return faceCount;
    }

    /**
     * Returns the face key for this search category.
     */
    public Integer getFaceKey() {
        return faceKey;
    }

    /**
     * Returns the face title for this search category.
     */
    public String getFaceTitle() {
        return faceTitle;
    }

    /**
     * Returns the face label for this search category.
     */
    public String getFaceLabel() {
        return faceLabel;
    }

}
