/*
 * Describes one playable CDN stream, either read by Gson from snake_case keys or filled by
 * CdnDtoData.toCdnData, and marked Serializable. Every setter returns this for chaining except
 * setStreamFormat.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CdnData implements Serializable {

    @SerializedName("label")
    private String label;
    /**
     * toCdnData stores the numeric provider here as decimal text, so a provider code of 3 becomes
     * "3".
     */
    @SerializedName("provider")
    private String provider;
    @SerializedName("uri")
    private String uri;
    /**
     * The JSON key is "hd" while the field is isHd; isHd() reads it and setHd writes it.
     */
    @SerializedName("hd")
    private boolean isHd;
    @SerializedName("provider_str")
    private String provider_str;
    /**
     * toCdnData sets none of assetId, hasDrm, assetType or streamFormat, so on converted objects
     * these stay null or false.
     */
    @SerializedName("asset_id")
    private String assetId;
    @SerializedName("has_drm")
    private boolean hasDrm;
    @SerializedName("asset_type")
    private String assetType;
    @SerializedName("stream_format")
    private String streamFormat;


    public String getLabel() {
        return label;
    }

    public CdnData setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getProvider() {
        return provider;
    }

    public CdnData setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public CdnData setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public boolean isHd() {
        return isHd;
    }

    public CdnData setHd(boolean hd) {
        isHd = hd;
        return this;
    }

    public String getProvider_str() {
        return provider_str;
    }

    public CdnData setProvider_str(String provider_str) {
        this.provider_str = provider_str;
        return this;
    }

    public String getAssetId() {
        return assetId;
    }

    public CdnData setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    public boolean getHasDrm() {
        return hasDrm;
    }

    public CdnData setHasDrm(boolean hasDrm) {
        this.hasDrm = hasDrm;
        return this;
    }

    public String getAssetType() {
        return assetType;
    }

    public CdnData setAssetType(String assetType) {
        this.assetType = assetType;
        return this;
    }

    public String getStreamFormat() {
        return streamFormat;
    }

    /**
     * Returns void, so in a setter chain it must be the last call.
     */
    public void setStreamFormat(String streamFormat) {
        this.streamFormat = streamFormat;
    }

}
