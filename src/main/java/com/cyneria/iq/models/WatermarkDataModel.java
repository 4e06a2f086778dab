/*
 * Extends BaseResponse with a watermark string and an integer maxAge read by Gson; maxAge has no
 * setter, so only Gson or direct field access writes it.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class WatermarkDataModel extends BaseResponse {

    @SerializedName("watermark")
    public String watermark;

    @SerializedName("maxAge")
    public int maxAge;

    public int getMaxAge() {
        return maxAge;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }
}
