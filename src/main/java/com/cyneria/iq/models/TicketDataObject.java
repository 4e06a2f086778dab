/*
 * BaseResponse extended with a CDN URI string and a list of TicketDataExtraParametersObject
 * entries, each read by Gson from its own JSON key and left null when that key is absent.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketDataObject extends BaseResponse {

    @SerializedName("cdnUri")
    private String cdnUri;

    @SerializedName("extraParameters")
    private List<TicketDataExtraParametersObject> extraParameters;

    /**
     * Leaves both fields null until Gson or the setters fill them.
     */
    public TicketDataObject() {
    }

    public String getCdnUri() {
        return cdnUri;
    }

    public void setCdnUri(String cdnUri) {
        this.cdnUri = cdnUri;
    }

    public List<TicketDataExtraParametersObject> getExtraParameters() {
        return extraParameters;
    }

    public void setExtraParameters(List<TicketDataExtraParametersObject> extraParameters) {
        this.extraParameters = extraParameters;
    }
}
