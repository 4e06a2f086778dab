/*
 * Holds one CDN entry read by Gson from PascalCase keys and converts it through toCdnData into a
 * CdnData. Every setter except setCdnProviderStr returns this for chaining.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CdnDtoData extends BaseResponse {
    @SerializedName("Resolution")
    private String resolution;
    @SerializedName("ResolutionLabel")
    private String resolutionLabel;
    /**
     * Numeric provider code; toCdnData turns it into a string for CdnData's provider.
     */
    @SerializedName("CdnProvider")
    private int cdnProvider;
    @SerializedName("CdnUri")
    private String cdnUri;

    @SerializedName("CdnProviderStr")
    private String cdnProviderStr;
    @SerializedName("StreamFormat")
    private String streamFormat;

    public int getCdnProvider() {
        return cdnProvider;
    }

    public CdnDtoData setCdnProvider(int cdnProvider) {
        this.cdnProvider = cdnProvider;
        return CdnDtoData.this;
    }

    public String getCdnUri() {
        return cdnUri;
    }

    public CdnDtoData setCdnUri(String cdnUri) {
        this.cdnUri = cdnUri;
        return CdnDtoData.this;
    }

    public String getCdnProviderStr() {
        return cdnProviderStr;
    }

    /**
     * Unlike the other setters, it returns void and cannot be chained.
     */
    public void setCdnProviderStr(String cdnProviderStr) {
        this.cdnProviderStr = cdnProviderStr;
    }

    public String getResolution() {
        return resolution;
    }

    public CdnDtoData setResolution(String resolution) {
        this.resolution = resolution;
        return CdnDtoData.this;
    }

    public String getStreamFormat() {
        return streamFormat;
    }

    public CdnDtoData setStreamFormat(String streamFormat) {
        this.streamFormat = streamFormat;
        return this;
    }

    public String getResolutionLabel() {
        return resolutionLabel;
    }

    public CdnDtoData setResolutionLabel(String resolutionLabel) {
        this.resolutionLabel = resolutionLabel;
        return this;
    }

    /**
     * Builds a new CdnData on each call, copying uri, provider, label and provider string, and
     * deriving hd from resolution. A resolution of "hd" or "HD" gives true, while "HD720" or null
     * gives false. equalsIgnoreCase needs the whole string to match, and it is called on the
     * literal, so a null resolution does not throw. The resolution text itself and streamFormat
     * are not copied.
     */
    public CdnData toCdnData() {
        CdnData data = new CdnData();
        data.setUri(cdnUri).setProvider(String.valueOf(cdnProvider))
                .setLabel(resolutionLabel)
                .setProvider_str(cdnProviderStr)
                .setHd("HD".equalsIgnoreCase(resolution));
        return data;

    }

}
