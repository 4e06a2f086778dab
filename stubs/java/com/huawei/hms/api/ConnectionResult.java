// Stand-in for Huawei Mobile Services (com.huawei.hms:base): served only by Huawei's own repository, not by a registry here.
package com.huawei.hms.api;

/**
 * Result codes of the HMS Core availability check.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    /** HMS Core is not installed on the device. */
    public static final int SERVICE_MISSING = 1;

    /** HMS Core is installed but switched off. */
    public static final int SERVICE_DISABLED = 3;

    private ConnectionResult() {
    }
}
