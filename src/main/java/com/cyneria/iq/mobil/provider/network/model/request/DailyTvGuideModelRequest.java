/*
 * Carries a channel number and a day as strings for a daily TV guide request, with no format
 * checks on either.
 */
package com.cyneria.iq.mobil.provider.network.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Does not extend BaseRequest, unlike most request models here, and both fields stay null until
 * set.
 */
public class DailyTvGuideModelRequest {
    @SerializedName("ChannelNo")
    private String channelNo;

    @SerializedName("Day")
    private String day;

    public String getChannelNo() {
        return channelNo;
    }

    public String getDay() {
        return day;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
