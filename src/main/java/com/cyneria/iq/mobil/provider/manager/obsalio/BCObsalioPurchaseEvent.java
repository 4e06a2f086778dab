/*
 * Extends the base purchase event, which receives the tax amount, total and line items through the
 * constructor. It adds subscription details: currency, payment type, renewal, screen count,
 * period, package and product identifiers, and transaction id. These extra fields are filled by
 * setters after construction and stay null if skipped. The OS and app version are fixed literals.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.events.commerce.ObsalioEventPurchase;
import com.obsalio.events.commerce.ObsalioLineItem;

import java.util.List;

public class BCObsalioPurchaseEvent extends ObsalioEventPurchase {

    private static final String EVENT_CODE = "gak";

    /**
     * Currency is a free string held apart from the Double amounts given to the base class, and
     * nothing here compares it with them.
     */
    @SerializedName("ee")
    private String currency;

    @SerializedName("fg")
    private Boolean isFreeTrial;

    @SerializedName("ef")
    private String paymentType;

    @SerializedName("fh")
    private Boolean autoRenew;

    /**
     * Screen count is held as a String, as in the cancel and register events, so Gson writes it as
     * a JSON string rather than a number.
     */
    @SerializedName("eg")
    private String screenCount;

    @SerializedName("eh")
    private String period;

    @SerializedName("ei")
    private String packageType;

    @SerializedName("ej")
    private String productName;

    @SerializedName("en")
    private String productId;

    @SerializedName("ea")
    private String transactionId;

    @SerializedName("eb")
    private String packageCategory;

    @SerializedName("et")
    private String appVersion = "4.7.3b600";

    @SerializedName("eu")
    private String operatingSystem = "android";

    /**
     * Passes taxAmount, amount and items straight to ObsalioEventPurchase without reading them
     * here.
     */
    public BCObsalioPurchaseEvent(Double taxAmount, Double amount, List<ObsalioLineItem> items) {
        super(taxAmount, amount, items);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIsFreeTrial(Boolean isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setAutoRenew(Boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setScreenCount(String screenCount) {
        this.screenCount = screenCount;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPackageCategory(String packageCategory) {
        this.packageCategory = packageCategory;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
