/*
 * Gson target for a CDN lookup response, adding to BaseResponse a CDN list, an action string, a
 * live-event flag, an offer, the request type, event data, licence info, blackout data and a
 * stream format. Most fields keep the snake-case JSON key as their Java name; eventData,
 * licenseInfo and streamFormat are renamed through their annotations.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentCdnModel extends BaseResponse {


    @SerializedName("cdn_list")
    private List<CdnData> cdn_list;

    @SerializedName("action")
    private String action;

    /**
     * Primitive boolean, so a response without live_event leaves it false rather than null.
     */
    @SerializedName("live_event")
    private boolean live_event;

    @SerializedName("offer")
    private ProductOfferModelNew offer;

    @SerializedName("cdn_request_type")
    private String cdn_request_type;

    @SerializedName("event_data")
    private String eventData;

    /**
     * Public, and also reachable through getLicenseInfo and setLicenseInfo, so it can be read or
     * replaced directly.
     */
    @SerializedName("license_info")
    public LicenseDataObject licenseInfo;

    @SerializedName("blackout")
    private CdnBlackOutDataObject blackout;

    @SerializedName("stream_format")
    private String streamFormat;



    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CdnBlackOutDataObject getBlackout() {
        return blackout;
    }

    public void setBlackout(CdnBlackOutDataObject blackout) {
        this.blackout = blackout;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this model; null when cdn_list
     * was absent.
     */
    public List<CdnData> getCdnList() {
        return cdn_list;
    }

    public void setCdn_list(List<CdnData> cdn_list) {
        this.cdn_list = cdn_list;
    }

    public boolean isLiveEvent() {
        return live_event;
    }

    public void setLiveEvent(boolean live_event) {
        this.live_event = live_event;
    }

    public ProductOfferModelNew getOffer() {
        return offer;
    }

    public void setOffer(ProductOfferModelNew offer) {
        this.offer = offer;
    }

    public String getCdnRequestType() {
        return cdn_request_type;
    }

    public void setCdnRequestType(String cdn_request_type) {
        this.cdn_request_type = cdn_request_type;
    }

    public LicenseDataObject getLicenseInfo() {
        return licenseInfo;
    }

    public void setLicenseInfo(LicenseDataObject licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public void setStreamFormat(String streamFormat) {
        this.streamFormat = streamFormat;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}
