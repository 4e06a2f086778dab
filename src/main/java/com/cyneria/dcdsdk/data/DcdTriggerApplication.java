/*
 * Java view of a native application trigger, held as a long handle. Its ID and app data come from
 * native getters. Parcelling writes only the handle, which the CREATOR reads back into a new
 * instance.
 */
package com.cyneria.dcdsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DcdTriggerApplication implements IDcdTrigger {

    @Override public native String getID();
    public native String getAppData();

    /**
     * Maps the native int to a DcdTriggerType by ordinal: 1 gives Application, and a value outside
     * 0..1 throws ArrayIndexOutOfBoundsException.
     */
    @Override public DcdTriggerType getType() { return DcdTriggerType.values()[nativeType()]; }
    @Override public int describeContents() { return 0; }

    // Handle of the native counterpart object
    private long coreObject;

    public static final Parcelable.Creator<DcdTriggerApplication> CREATOR = new Creator<DcdTriggerApplication>() {
        @Override
        public DcdTriggerApplication createFromParcel(Parcel in) {
            DcdTriggerApplication self = new DcdTriggerApplication();
            self.coreObject = in.readLong();
            return self;
        }

        @Override
        public DcdTriggerApplication[] newArray(int size) {
            return new DcdTriggerApplication[size];
        }
    };

    private native int nativeType();

    public @Override void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(coreObject);
    }
}
