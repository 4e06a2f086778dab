package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import unnamed.x32;

/**
 * maxAge has no setter and stays 0 unless assigned through the public field.
 */
public class WatermarkDataModel extends BaseResponse {

    @x32("watermark")
    public String watermark;

    @x32("maxAge")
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
