/*
 * Names one EPG broadcast on one channel for a TV guide detail request; both ids are set together
 * in the constructor and can be replaced later.
 */
package com.cyneria.iq.mobil.provider.network.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Does not extend BaseRequest, and it has no no-arg constructor.
 */
public class TvGuideDetailModelRequest {
    @SerializedName("ChannelId")
    private String channelId;

    @SerializedName("EpgBroadcastId")
    private String epgBroadcastId;

    /**
     * Both ids are Strings in the order channelId then epgBroadcastId; reversing them compiles but
     * swaps the JSON values.
     */
    public TvGuideDetailModelRequest(String channelId, String epgBroadcastId) {
        this.channelId = channelId;
        this.epgBroadcastId = epgBroadcastId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEpgBroadcastId() {
        return epgBroadcastId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEpgBroadcastId(String epgBroadcastId) {
        this.epgBroadcastId = epgBroadcastId;
    }
}
