/*
 * Parcelable pair of a display label and a PVR record type, so a choice can be passed between
 * Android components and shown through its label.
 */
package com.cyneria.iq.models.pvr;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cyneria.iq.utils.Enums;

public class PvrRecordAction implements Parcelable {

    public static final Creator<PvrRecordAction> CREATOR = new Creator<PvrRecordAction>() {
        @Override
        public PvrRecordAction createFromParcel(Parcel parcel) {
            return new PvrRecordAction(parcel);
        }

        @Override
        public PvrRecordAction[] newArray(int i) {
            return new PvrRecordAction[i];
        }
    };

    private final String label;

    private final Enums.PVRRecordType pvrRecordType;

    public PvrRecordAction(@NonNull String label, @NonNull Enums.PVRRecordType pvrRecordType) {
        this.label = label;
        this.pvrRecordType = pvrRecordType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The type comes back by enum name,
     * and valueOf throws IllegalArgumentException if that name is unknown.
     */
    private PvrRecordAction(Parcel parcel) {
        this.label = parcel.readString();
        this.pvrRecordType = Enums.PVRRecordType.valueOf(parcel.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeString(pvrRecordType.name());
    }

    public Enums.PVRRecordType getPvrRecordType() {
        return pvrRecordType;
    }

    /**
     * Returns only the label, so any view that renders items through toString shows the label
     * text.
     */
    @NonNull
    @Override
    public String toString() {
        return label;
    }
}
