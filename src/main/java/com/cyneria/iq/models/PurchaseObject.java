package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A purchase the payment web page reports: the order's transaction id, whether it is a free trial
 * and the items bought.
 */
public class PurchaseObject {

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("free_trial")
    private boolean freeTrial;

    @SerializedName("items")
    private List<PurchaseItemObject> items;

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isFreeTrial() {
        return freeTrial;
    }

    public List<PurchaseItemObject> getItems() {
        return items;
    }
}
