/*
 * Java view of a native media-player status trigger, held as a long handle. String fields come
 * straight from native getters. Type, status, content type and output type are native ints
 * converted to enums by ordinal. Only the handle is parcelled.
 */
package com.cyneria.dcdsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.dcdsdk.DcdOutput;

public class DcdTriggerMediaPlayerStatus implements IDcdTrigger {

    @Override public native String getID();
    public native String getUID();
    public native String getContentID();
    @Override public DcdTriggerType getType() { return DcdTriggerType.values()[nativeType()]; }
    /**
     * Each of these getters indexes values() with the native int, so 0 yields the enum's first
     * constant and a value past the last constant throws ArrayIndexOutOfBoundsException. The
     * DcdOutput enum order must therefore match the native numbering.
     */
    public DcdOutput.DcdOutputStatus getStatus() { return DcdOutput.DcdOutputStatus.values()[nativeStatus()]; }
    public DcdOutput.DcdContentType getContentType() { return DcdOutput.DcdContentType.values()[nativeContentType()]; }
    public DcdOutput.DcdOutputType getOutputType() { return DcdOutput.DcdOutputType.values()[nativeOutputType()]; }

    @Override public int describeContents() { return 0; }
    // Handle of the native counterpart object
    private long coreObject;
    public static final Parcelable.Creator<DcdTriggerMediaPlayerStatus> CREATOR = new Creator<DcdTriggerMediaPlayerStatus>() {
        @Override
        public DcdTriggerMediaPlayerStatus createFromParcel(Parcel in) {
            DcdTriggerMediaPlayerStatus self = new DcdTriggerMediaPlayerStatus();
            self.coreObject = in.readLong();
            return self;
        }

        @Override
        public DcdTriggerMediaPlayerStatus[] newArray(int size) {
            return new DcdTriggerMediaPlayerStatus[size];
        }
    };

    private native int nativeType();
    private native int nativeStatus();
    private native int nativeContentType();
    private native int nativeOutputType();

    public @Override void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(coreObject);
    }
}
