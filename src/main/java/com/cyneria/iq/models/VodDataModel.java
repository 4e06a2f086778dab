/*
 * Holds the stream details read from the streamUrlData key, together with an error code, a
 * message, a usage spec id and an asset type. All of these are public fields that are also
 * reachable through accessors.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class VodDataModel {

    /**
     * The JSON key streamUrlData differs from the field name, so renaming the field leaves the
     * mapping unchanged, while editing the key string breaks it.
     */
    @SerializedName("streamUrlData")
    public VodStreamDataObject streamData;

    /**
     * errCode is kept as text, so callers compare it as a string.
     */
    @SerializedName("errCode")
    public String errCode;

    @SerializedName("message")
    public String message;

    @SerializedName("usageSpecId")
    public String usageSpecId;

    @SerializedName("assetType")
    public String assetType;

    public VodStreamDataObject getStreamData() {
        return streamData;
    }

    public void setStreamData(VodStreamDataObject streamData) {
        this.streamData = streamData;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUsageSpecId() {
        return usageSpecId;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }
}
