/*
 * Reads a session key and a list of Ticket items from JSON and turns them into a
 * TicketModelResponse. The setters return this so calls can be chained.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.TicketModelResponse;
import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TicketDtoModel extends BaseResponse {

    @SerializedName("MultiPlaySessionKey")
    private String multiPlaySessionKey;

    @SerializedName("TicketDtoList")
    private List<Ticket> ticketList;

    public String getMultiPlaySessionKey() {
        return multiPlaySessionKey;
    }

    public TicketDtoModel setMultiPlaySessionKey(String multiPlaySessionKey) {
        this.multiPlaySessionKey = multiPlaySessionKey;
        return this;
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }

    public TicketDtoModel setTicketList(List<Ticket> ticketList) {
        this.ticketList = ticketList;
        return this;
    }

    /**
     * Requires ticketList to be set. It collects each Ticket's getTicket value in list order, then
     * builds the response with the same session key and a fixed proxy URL. For example, two
     * tickets give a two-string list, and an empty ticket list gives an empty string list.
     */
    public TicketModelResponse maptoTicketDto() {
        List<String> ticketResponse = new ArrayList<>();
        for (Ticket ticket : ticketList) {
            ticketResponse.add(ticket.getTicket());
        }
        TicketModelResponse response = new TicketModelResponse().setMultiPlaySessionKey(multiPlaySessionKey)
                .setProxyUrl("https://drm-proxy.example/widevine/api/erproxy")
                .setTicketList(ticketResponse);
        return response;
    }
}
