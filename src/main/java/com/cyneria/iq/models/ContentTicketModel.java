/*
 * Gson target for a content ticket response. On top of BaseResponse it carries a list of
 * CdnTicketData tickets, a multi-play session key, a proxy URL, a DRM token, a usage spec id and a
 * channel content id, each with a plain getter and setter.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentTicketModel extends BaseResponse{

    /**
     * The JSON key ticket_list fills cdnTicketList; any field whose key is missing stays null.
     */
    @SerializedName("ticket_list")
    private List<CdnTicketData> cdnTicketList;



    @SerializedName("multi_play_session_key")
    private String multi_play_session_key;

    @SerializedName("proxy_url")
    private String proxy_url;
    /**
     * Kept as an opaque string; this class neither parses nor checks it.
     */
    @SerializedName("drm_token")
    private String drmToken;

    /**
     * Uses a lowercase snake-case key, unlike the UsageSpecId key that DailySportsItem reads.
     */
    @SerializedName("usage_spec_id")
    private String usageSpecId;
    @SerializedName("channel_content_id")
    private String channelContentId;

    public List<CdnTicketData> getCdnTicketList() {
        return cdnTicketList;
    }

    public void setCdnTicketList(List<CdnTicketData> cdnTicketList) {
        this.cdnTicketList = cdnTicketList;
    }

    public String getMulti_play_session_key() {
        return multi_play_session_key;
    }

    public void setMulti_play_session_key(String multi_play_session_key) {
        this.multi_play_session_key = multi_play_session_key;
    }

    public String getProxy_url() {
        return proxy_url;
    }

    public void setProxy_url(String proxy_url) {
        this.proxy_url = proxy_url;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public String getUsageSpecId() {
        return usageSpecId;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getChannelContentId() {
        return channelContentId;
    }

    public void setChannelContentId(String channelContentId) {
        this.channelContentId = channelContentId;
    }
}
