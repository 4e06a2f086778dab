/*
 * Response model that adds to BaseResponse one nested OimUrl object read from the JSON key
 * "OIMUrl". getOimUrl returns null when that key is absent.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class OimUrlModel extends BaseResponse {
    public OimUrl getOimUrl() {
        return oimUrl;
    }

    public void setOimUrl(OimUrl oimUrl) {
        this.oimUrl = oimUrl;
    }

    @SerializedName("OIMUrl")
    private OimUrl oimUrl;
}
