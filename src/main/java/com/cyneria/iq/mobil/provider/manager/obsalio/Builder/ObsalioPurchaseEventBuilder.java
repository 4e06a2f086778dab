/*
 * Collects the details of one purchased item through chained setters and, on build(), wraps them
 * in a single line item and a BCObsalioPurchaseEvent. That event also carries the item price, the
 * currency, the payment type and the fixed package type "single", and is then handed to
 * Obsalio.sendEvent.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio.Builder;

import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioPurchaseEvent;
import com.obsalio.Obsalio;
import com.obsalio.events.commerce.ObsalioLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a single purchased item and sends it to Obsalio on build(). No setter is required
 * before build, so any field left unset is passed on as null.
 */
public class ObsalioPurchaseEventBuilder {

    private String itemId;
    private String itemName;
    private Double itemPrice;
    private String currency;
    private String paymentType;

    public ObsalioPurchaseEventBuilder setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public ObsalioPurchaseEventBuilder setItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public ObsalioPurchaseEventBuilder setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public ObsalioPurchaseEventBuilder setCurrency(String currency) {
        // Rewrites "TL" in any letter case to "TRY" and keeps other codes as given, so "tl"
        // becomes "TRY" and "EUR" stays "EUR"; a null argument throws NullPointerException from
        // equalsIgnoreCase.
        this.currency = currency.equalsIgnoreCase("TL") ? "TRY" : currency;
        return this;
    }

    public ObsalioPurchaseEventBuilder setPaymentType(String paymentType){
        this.paymentType = paymentType;
        return this;
    }

    public void build(){
        List<ObsalioLineItem> ObsalioLineItem = new ArrayList<>();
        ObsalioLineItem.add(new ObsalioLineItem.Builder(this.itemId, this.itemName, this.itemPrice, 1).build());

        BCObsalioPurchaseEvent event = new BCObsalioPurchaseEvent(this.itemPrice, this.itemPrice, ObsalioLineItem);
        event.setCurrency(this.currency);
        event.setPaymentType(this.paymentType);
        event.setPackageType("single");
        event.setProductId(itemId);
        event.setProductName(itemName);
        // Each build call creates and sends a fresh event from the current fields, so calling
        // build twice sends two purchases.
        Obsalio.sendEvent(event);
    }
}
