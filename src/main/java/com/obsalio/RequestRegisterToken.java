/*
 * Request sent to the "token" path; Gson serializes the three fields under the names given,
 * pairing this install's id with a push token and the name of the provider that issued it.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Registers this install's push token (Firebase or HMS) with the service.
 */
public class RequestRegisterToken extends RequestBase {

    @SerializedName("instanceId")
    private String instanceId;

    @SerializedName("token")
    private String token;

    @SerializedName("provider")
    private String provider;

    /**
     * All three values are stored exactly as given.
     */
    public RequestRegisterToken(String instanceId, String token, String provider) {
        this.instanceId = instanceId;
        this.token = token;
        this.provider = provider;
    }

    @Override
    public String path() {
        return "token";
    }
}
