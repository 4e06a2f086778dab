// Stand-in for the Discretix DRM download client (proprietary, no artifact): not served by any registry, so no licence server is reached.
package com.discretix.drmdlc.api.exceptions;

public class DrmClientInitFailureException extends Exception {

    public DrmClientInitFailureException(String message) {
        super(message);
    }
}
