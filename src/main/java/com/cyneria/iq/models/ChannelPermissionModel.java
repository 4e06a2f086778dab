/*
 * Holds a channel permission response: stream data, an error code and message, blackout data,
 * purchase flags, a product id and a list of offers. Most fields are public; only the offer list
 * is private and reached through its getter and setter.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelPermissionModel {

    /**
     * Read from "streamUrlData"; it is null when the key is absent, so check it before reading any
     * URL.
     */
    @SerializedName("streamUrlData")
    public ChannelStreamDataObject streamData;

    /**
     * The error code is kept as a String, so it has to be compared as text.
     */
    @SerializedName("errCode")
    public String errCode;

    @SerializedName("message")
    public String message;

    @SerializedName("blackoutData")
    public ChannelBlackOutDataObject blackOutData;

    /**
     * Boxed Boolean, null when "needToBuy" is missing, so check for null before unboxing;
     * needSmsToBuy works the same way.
     */
    @SerializedName("needToBuy")
    public Boolean needToBuy;

    @SerializedName("needSmsToBuy")
    public Boolean needSmsToBuy;

    @SerializedName("productId")
    public String productId;

    /**
     * Read from "offers"; it is null when that key is missing.
     */
    @SerializedName("offers")
    private List<ProductOfferOthersData> OfferList;

    public ChannelStreamDataObject getStreamData() {
        return streamData;
    }

    public void setStreamData(ChannelStreamDataObject streamData) {
        this.streamData = streamData;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChannelBlackOutDataObject getBlackOutData() {
        return blackOutData;
    }

    public void setBlackOutData(ChannelBlackOutDataObject blackOutData) {
        this.blackOutData = blackOutData;
    }

    public Boolean getNeedToBuy() {
        return needToBuy;
    }

    public void setNeedToBuy(Boolean needToBuy) {
        this.needToBuy = needToBuy;
    }

    public Boolean getNeedSmsToBuy() {
        return needSmsToBuy;
    }

    public void setNeedSmsToBuy(Boolean needSmsToBuy) {
        this.needSmsToBuy = needSmsToBuy;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<ProductOfferOthersData> getOfferList() {
        return OfferList;
    }

    public void setOfferList(List<ProductOfferOthersData> offerList) {
        OfferList = offerList;
    }

}
