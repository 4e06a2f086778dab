// Stand-in for the Discretix DRM download client (proprietary, no artifact): not served by any registry, so no licence server is reached.
package com.discretix.drmdlc.api.exceptions;

/**
 * The licence server answered with a SOAP fault, which may carry custom data and a redirect URL.
 */
public class DrmServerSoapErrorException extends Exception {

    private final String customData;
    private final String redirectUrl;

    public DrmServerSoapErrorException(String message, String customData, String redirectUrl) {
        super(message);
        this.customData = customData;
        this.redirectUrl = redirectUrl;
    }

    public String getCustomData() {
        return customData;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
