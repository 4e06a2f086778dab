/*
 * Read-only Gson model of a daily guide answer, adding the channel's id, name and programme list
 * to the BaseResponse fields.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One channel's programmes of one day (getdailytvguide).
 */
public class TvGuideModel extends BaseResponse {

    @SerializedName("channelId")
    private String channelId;

    @SerializedName("channelName")
    private String channelName;

    @SerializedName("programmes")
    private List<TvProgrammeObject> programmes;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Null when the answer has no programmes key; an empty JSON array gives an empty list instead.
     */
    public List<TvProgrammeObject> getProgrammes() {
        return programmes;
    }
}
