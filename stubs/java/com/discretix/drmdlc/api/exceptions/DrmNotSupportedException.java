// Stand-in for the Discretix DRM download client (proprietary, no artifact): not served by any registry, so no licence server is reached.
package com.discretix.drmdlc.api.exceptions;

public class DrmNotSupportedException extends Exception {

    public DrmNotSupportedException(String message) {
        super(message);
    }
}
