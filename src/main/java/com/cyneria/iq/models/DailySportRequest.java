package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * One page of the day's sport events for a geo location; every value is sent as text.
 */
public class DailySportRequest extends BaseRequest {

    @SerializedName("Page")
    private String page;

    @SerializedName("Count")
    private String count;

    @SerializedName("GeoLocationId")
    private String geoLocationId;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGeoLocationId() {
        return geoLocationId;
    }

    public void setGeoLocationId(String geoLocationId) {
        this.geoLocationId = geoLocationId;
    }
}
