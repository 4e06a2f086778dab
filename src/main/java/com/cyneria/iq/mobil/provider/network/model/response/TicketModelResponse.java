/*
 * Carries a list of ticket strings, a multi-play session key and a proxy URL from a response,
 * together with the BaseResponse status fields.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketModelResponse extends BaseResponse {

    @SerializedName(value = "TicketDtoList")
    private List<String> ticketList;
    @SerializedName(value = "MultiPlaySessionKey")
    private String multiPlaySessionKey;
    /**
     * Has no SerializedName, so under Gson's default naming it binds to a key spelled like the
     * field.
     */
    private String proxyUrl;

    public List<String> getTicketList() {
        return ticketList;
    }

    public String getMultiPlaySessionKey() {
        return multiPlaySessionKey;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    /**
     * Each setter returns this, so values can be set in one chained expression, such as new
     * TicketModelResponse().setTicketList(list).setProxyUrl(url).
     */
    public TicketModelResponse setMultiPlaySessionKey(String multiPlaySessionKey) {
        this.multiPlaySessionKey = multiPlaySessionKey;
        return this;
    }

    public TicketModelResponse setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
        return this;
    }

    public TicketModelResponse setTicketList(List<String> ticketList) {
        this.ticketList = ticketList;
        return this;
    }
}
