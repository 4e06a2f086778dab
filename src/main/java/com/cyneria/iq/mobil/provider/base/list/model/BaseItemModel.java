/*
 * Parcelable list item model holding one text value. writeToParcel writes only that string and the
 * Parcel constructor reads it back, so both must keep the same field order if fields are added.
 * CREATOR rebuilds instances through that constructor.
 */
package com.cyneria.iq.mobil.provider.base.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

public class BaseItemModel extends BaseResponse implements Parcelable {
    private String text;

    public BaseItemModel() {}

    public BaseItemModel(Parcel parcel) {
        this.text = parcel.readString();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public static final Parcelable.Creator<BaseItemModel> CREATOR = new Parcelable.Creator<BaseItemModel>() {
        public BaseItemModel createFromParcel(Parcel in) {
            return new BaseItemModel(in);
        }

        public BaseItemModel[] newArray(int size) {
            return new BaseItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
    }
}
