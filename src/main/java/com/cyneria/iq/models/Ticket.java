package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * One ticket of a TicketDtoList.
 */
public class Ticket {

    @SerializedName("Ticket")
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
