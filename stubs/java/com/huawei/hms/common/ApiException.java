// Stand-in for Huawei Mobile Services (com.huawei.hms:base): served only by Huawei's own repository, not by a registry here.
package com.huawei.hms.common;

/**
 * Failure of an HMS call.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
