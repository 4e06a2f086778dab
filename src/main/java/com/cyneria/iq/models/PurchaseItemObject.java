/*
 * Plain mutable holder for the details of one purchase item: identifiers, name, variant, currency,
 * price, screen count, renewal, trial, period, coupon and product name. It has no serialization
 * annotations or parcel support. Each getter returns exactly what its setter stored.
 */
package com.cyneria.iq.models;

public class PurchaseItemObject {

    private String package_category_id;
    private String item_id;
    private String item_name;
    private String item_variant;
    private String currency;
    /**
     * Stored as a double even though setPrice accepts only an int.
     */
    private double price;
    private String pNumOfScreens;
    private boolean autoRenew;
    private boolean pFreeTrial;
    private String pPeriod;
    private String pCoupon;
    private String pProductName;

    public String getItemId() {
        return item_id;
    }

    public void setItemId(String pId) {
        this.item_id = pId;
    }

    public String getPackageCategoryId() {
        return package_category_id;
    }

    public void setPackageCategoryId(String pName) {
        this.package_category_id = pName;
    }

    public String getItemName() {
        return item_name;
    }

    public void setItemName(String pName) {
        this.item_name = pName;
    }

    public String getItemVariant() {
        return item_variant;
    }

    public void setItemVariant(String pVariant) {
        this.item_variant = pVariant;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String pCurrency) {
        this.currency = pCurrency;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The int widens to double exactly, so 49 is stored as 49.0, and fractional prices cannot be
     * set through this method.
     */
    public void setPrice(int pPrice) {
        this.price = pPrice;
    }

    public String getNumOfScreens() {
        return pNumOfScreens;
    }

    public void setNumOfScreens(String pNumOfScreens) {
        this.pNumOfScreens = pNumOfScreens;
    }

    /**
     * Both booleans default to false until they are set.
     */
    public boolean getAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public boolean isFreeTrial() {
        return pFreeTrial;
    }

    public void setFreeTrial(boolean freeTrial) {
        this.pFreeTrial = freeTrial;
    }

    public String getPeriod() {
        return pPeriod;
    }

    public void setPeriod(String pPeriod) {
        this.pPeriod = pPeriod;
    }

    public String getCoupon() {
        return pCoupon;
    }

    public void setCoupon(String pCoupon) {
        this.pCoupon = pCoupon;
    }

    public String getProductName() {
        return pProductName;
    }

    public void setProductName(String productName) {
        this.pProductName = productName;
    }
}
