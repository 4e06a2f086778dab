/*
 * Holds the values for a blackout request on a channel as a fluent builder whose setters return
 * the same object for chaining, serialized by Gson under the JSON names in the annotations.
 */
package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class BlackOutRequest extends BaseRequest {

    @SerializedName("UsageSpecId")
    private String usageSpecId;

    @SerializedName("ChannelId")
    private String channelId;

    @SerializedName("VerificationCode")
    private String verificationCode;

    @SerializedName("PlaySessionId")
    private String playSessionId;

    /**
     * Uses the key "eventData", while TicketModelRequest sends its event data as "event_data".
     */
    @SerializedName("eventData")
    private String eventData;

    /**
     * Returns a new object with every field null; values are added through the chained setters,
     * for example create().setChannelId(id).setPlaySessionId(sid).
     */
    public static BlackOutRequest create() {
        return new BlackOutRequest();
    }

    public String getUsageSpecId() {
        return usageSpecId;
    }

    /**
     * Returns this rather than a copy, so each chained setter changes the one object built by
     * create().
     */
    public BlackOutRequest setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public BlackOutRequest setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public BlackOutRequest setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
        return this;
    }

    public String getPlaySessionId() {
        return playSessionId;
    }

    public BlackOutRequest setPlaySessionId(String playSessionId) {
        this.playSessionId = playSessionId;
        return this;
    }

    public String getEventData() {
        return eventData;
    }

    public BlackOutRequest setEventData(String eventData) {
        this.eventData = eventData;
        return this;
    }
}
