/*
 * Carries a CDN ticket as Gson reads it: the ticket string, its type as a code and as text, nested
 * auth data, and a URI that already includes the ticket. It has plain getters and void setters.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class CdnTicketData {

    @SerializedName("ticket")
    private String ticket;
    /**
     * ticket_type and ticket_type_str keep snake_case names that match their JSON keys.
     */
    @SerializedName("ticket_type")
    private String ticket_type;
    @SerializedName("ticket_type_str")
    private String ticket_type_str;
    /**
     * The prirono_ticket key is read as a nested OctoAuthData object, not as a string.
     */
    @SerializedName("prirono_ticket")
    private OctoAuthData prironoAuthData;
    /**
     * The field is named url but is read from the "cdn_uri_with_ticket" key, so renaming the field
     * does not change the JSON mapping.
     */
    @SerializedName("cdn_uri_with_ticket")
    private String url;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getTicket_type_str() {
        return ticket_type_str;
    }

    public void setTicket_type_str(String ticket_type_str) {
        this.ticket_type_str = ticket_type_str;
    }

    public OctoAuthData getPrironoAuthData() {
        return prironoAuthData;
    }

    public void setPrironoAuthData(OctoAuthData prironoAuthData) {
        this.prironoAuthData = prironoAuthData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
