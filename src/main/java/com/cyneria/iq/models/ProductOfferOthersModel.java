package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The offers that sell a match or channel the user may not watch, with the message to show and
 * whether buying needs SMS verification. Read from the offers service or filled from a channel
 * permission answer.
 */
public class ProductOfferOthersModel {

    @SerializedName("errCode")
    private String errCode;

    @SerializedName("message")
    private String message;

    @SerializedName("needVerification")
    private Boolean needVerification;

    @SerializedName("offers")
    private List<ProductOfferOthersData> offers;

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

    public Boolean getNeedVerification() {
        return needVerification;
    }

    public void setNeedVerification(Boolean needVerification) {
        this.needVerification = needVerification;
    }

    public List<ProductOfferOthersData> getOffers() {
        return offers;
    }

    public void setOffers(List<ProductOfferOthersData> offers) {
        this.offers = offers;
    }
}
