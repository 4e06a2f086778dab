/*
 * Describes one sort option as a display name and an int value, and can pass between Android
 * components through a Parcel.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SortingTypeModel implements Parcelable {

    private String orderFieldName;
    private int orderFieldValue;

    public SortingTypeModel() {

    }

    /**
     * Reads the name and then the value, the same order writeToParcel writes them; changing either
     * side alone would shift every later read.
     */
    public SortingTypeModel(Parcel in) {
        orderFieldName = in.readString();
        orderFieldValue = in.readInt();
    }

    /**
     * Lets the framework rebuild instances and arrays from a Parcel, and it must stay public
     * static final and named CREATOR for that lookup to work.
     */
    public static final Creator<SortingTypeModel> CREATOR = new Creator<SortingTypeModel>() {
        @Override
        public SortingTypeModel createFromParcel(Parcel in) {
            return new SortingTypeModel(in);
        }

        @Override
        public SortingTypeModel[] newArray(int size) {
            return new SortingTypeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderFieldName);
        dest.writeInt(orderFieldValue);
    }

    public int getOrderFieldValue() {
        return orderFieldValue;
    }

    public String getOrderFieldName() {
        return orderFieldName;
    }

    public void setOrderFieldName(String orderFieldName) {
        this.orderFieldName = orderFieldName;
    }

    public void setOrderFieldValue(int orderFieldValue) {
        this.orderFieldValue = orderFieldValue;
    }

    /**
     * Returns only the name, so wherever the object is turned into text the name is shown, or null
     * when none was set.
     */
    @Override
    public String toString() {
        return orderFieldName;
    }
}
