package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * Purchase event: tax amount, amount, line items and coupon, under keys ("ec", "ed", "el", "em")
 * that subclasses leave free.
 */
public class ObsalioEventPurchase extends ObsalioEvent {

    private static final String EVENT_CODE = "n:pu";

    @SerializedName("ec")
    private Double taxAmount;

    @SerializedName("ed")
    private Double amount;

    @SerializedName("el")
    private List<ObsalioLineItem> items;

    @SerializedName("em")
    private String coupon;

    public ObsalioEventPurchase(Double taxAmount, Double amount, List<ObsalioLineItem> items) {
        this.taxAmount = taxAmount;
        this.amount = amount;
        this.items = items;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
