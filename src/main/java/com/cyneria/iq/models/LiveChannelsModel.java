package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of live channels (getlivetvchannels); an empty list ends the paging.
 */
public class LiveChannelsModel extends BaseResponse {

    @SerializedName("channelList")
    private List<LiveChannelsObject> channelList;

    public List<LiveChannelsObject> getChannelList() {
        return channelList;
    }
}
