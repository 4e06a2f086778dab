/*
 * Request posted to "legacy/remove", carrying the registration id and instance id that an older
 * integration left behind.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the service to forget the identifiers an older integration registered.
 */
public class RequestRemoveLegacyData extends RequestBase {

    @SerializedName("registrationId")
    private String registrationId;

    /**
     * The Java field is instanceId, but it travels as "legacyInstanceId".
     */
    @SerializedName("legacyInstanceId")
    private String instanceId;

    public RequestRemoveLegacyData(String registrationId, String instanceId) {
        this.registrationId = registrationId;
        this.instanceId = instanceId;
    }

    @Override
    public String path() {
        return "legacy/remove";
    }
}
