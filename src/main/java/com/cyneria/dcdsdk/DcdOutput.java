/*
 * Exposes a native output's identifiers, duration, offset, status, content type and output kind
 * through JNI. The three enum getters turn a native integer into a constant by its position in
 * values(), so the constant order must match the native numbering; for example, 3 from
 * nativeStatus yields Playing, and a value outside the enum's range throws
 * ArrayIndexOutOfBoundsException.
 */
package com.cyneria.dcdsdk;

public class DcdOutput {
    private long coreObject;

    public enum DcdOutputStatus {
        None,
        Idle,
        Pause,
        Playing,
        Epg,
        Portal,
    }

    public enum DcdContentType {
        None,
        Live,
        Timeshift,
        Record,
        OTT,
        PushVod,
        Autorecord,
    }

    public enum DcdOutputType {
        None,
        HdmiMain,
        HdmiPip,
    }

    // native getters

    public native String getID();
    public native String getContentID();
    public native String getAssetID();
    public native int getDuration();
    public native int getOffset();

    public DcdOutputStatus getStatus() {
        return DcdOutputStatus.values()[nativeStatus()];
    }
    public DcdContentType getContentType() {
        return DcdContentType.values()[nativeContentType()];
    }
    public DcdOutputType getOutputType() {
        return DcdOutputType.values()[nativeOutputType()];
    }
    private native int nativeStatus();
    private native int nativeContentType();
    private native int nativeOutputType();
}
