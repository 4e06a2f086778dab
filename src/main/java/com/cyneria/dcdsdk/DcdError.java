/*
 * Wraps a native error object created, queried and freed through JNI; currentError returns one
 * only when native state has the reason "error", otherwise null, and finalize releases the native
 * side after the superclass finalizer.
 */
package com.cyneria.dcdsdk;

public class DcdError {
    private long coreObject;

    public static DcdError currentError() {
        DcdError error = new DcdError();
        return error.hasReason("error") ? error : null;
    }

    private DcdError() {
        nativeInit();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        nativeFinalize();
    }

    public native String getReason();
    public native String getSource();
    public native String getMessage();
    public native boolean hasReason(String reason);

    private native void nativeInit();
    private native void nativeFinalize();
}
