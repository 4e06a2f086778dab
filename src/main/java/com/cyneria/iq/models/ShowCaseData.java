/*
 * Banner record that Gson fills from JSON and Android can pass between components as a Parcelable:
 * writeToParcel writes the four strings and the Parcel constructor reads them back in the same
 * order.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One banner: its picture, title, what a tap opens (type, an Enums.ShowCaseType code) and the
 * target of that action (data: a product id, category id or link).
 */
public class ShowCaseData implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private String data;

    /**
     * Empty constructor for Gson and for callers that fill the banner through the setters.
     */
    public ShowCaseData() {
    }

    /**
     * Reads title, imgUrl, type and data in exactly the order writeToParcel writes them; changing
     * one order without the other puts each value into the wrong field.
     */
    protected ShowCaseData(Parcel in) {
        title = in.readString();
        imgUrl = in.readString();
        type = in.readString();
        data = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild a banner, or an array of them, from a Parcel.
     */
    public static final Creator<ShowCaseData> CREATOR = new Creator<ShowCaseData>() {
        @Override
        public ShowCaseData createFromParcel(Parcel in) {
            return new ShowCaseData(in);
        }

        @Override
        public ShowCaseData[] newArray(int size) {
            return new ShowCaseData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // 0 because the banner holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(type);
        dest.writeString(data);
    }
}
