/*
 * Carries the content, CDN, stream format, session and event data sent when asking for a playback
 * ticket. All fields are filled at once by the constructor, and plain void setters can change them
 * one by one afterwards.
 */
package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class TicketModelRequest extends BaseRequest {

    @SerializedName("CdnProvider")
    private String cdnProvider;

    @SerializedName("CdnUri")
    private String cdnUri;

    @SerializedName("CmsContentId")
    private String cmsContentId;

    @SerializedName("SessionKey")
    private String sessionKey;

    @SerializedName("StreamFormat")
    private String streamFormat;

    @SerializedName("UsageSpecId")
    private String usageSpecId;

    /**
     * Uses the key "event_data", unlike BlackOutRequest, which sends "eventData".
     */
    @SerializedName("event_data")
    private String eventData;


    /**
     * The parameter order is not the field order: cmsContentId, usageSpecId, cdnUri, streamFormat,
     * cdnProvider, sessionKey, then eventData. All seven are Strings, so passing them in the wrong
     * order compiles and sends swapped values under the wrong JSON keys.
     */
    public TicketModelRequest(String cmsContentId,
                              String usageSpecId,
                              String cdnUri,
                              String streamFormat,
                              String cdnProvider,
                              String sessionKey, String eventData) {
        // Stores each argument as given, with no null or empty checks, so any value the caller
        // passes is serialized unchanged.
        this.cmsContentId = cmsContentId;
        this.usageSpecId = usageSpecId;
        this.cdnUri = cdnUri;
        this.streamFormat = streamFormat;
        this.cdnProvider = cdnProvider;
        this.sessionKey = sessionKey;
        this.eventData = eventData;
    }

    public String getCdnProvider() {
        return cdnProvider;
    }

    public String getCdnUri() {
        return cdnUri;
    }

    public String getCmsContentId() {
        return cmsContentId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getStreamFormat() {
        return streamFormat;
    }

    public String getUsageSpecId() {
        return usageSpecId;
    }

    /**
     * These setters return void, so unlike BlackOutRequest they cannot be chained.
     */
    public void setCdnProvider(String cdnProvider) {
        this.cdnProvider = cdnProvider;
    }

    public void setCdnUri(String cdnUri) {
        this.cdnUri = cdnUri;
    }

    public void setCmsContentId(String cmsContentId) {
        this.cmsContentId = cmsContentId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStreamFormat(String streamFormat) {
        this.streamFormat = streamFormat;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}
