/*
 * Holds one sellable offer in a single flat shape, filled by Gson from JSON, by copying from one
 * of three other offer models, or by rebuilding it from an Android Parcel. Each JSON key is
 * accepted in two spellings, a lower-camel primary name and a capitalised alternate, so responses
 * in either casing fill the same field. The Parcel constructor and writeToParcel must handle the
 * twenty-one fields in the same order and with the same types, because a Parcel carries no field
 * names. CREATOR connects the two so instances can be passed through Parcels.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SellingOfferData implements Parcelable {

    @SerializedName(value = "name", alternate = {"Name"})
    private String name;

    /**
     * Boxed, so it is null when the JSON omits the key. writeToParcel turns null into 0, so a null
     * comes back as false after a Parcel round trip.
     */
    @SerializedName(value = "verificationRequired", alternate = {"VerificationRequired"})
    private Boolean needVerification;

    @SerializedName(value = "verificationMessage", alternate = {"VerificationMessage"})
    private String verificationMessage;

    @SerializedName(value = "buttonTitle", alternate = {"ButtonTitle"})
    private String buttonTitle;

    @SerializedName(value = "billFrequency", alternate = {"BillFrequency"})
    private String billFrequency;

    /**
     * The alternate key is BillFrequencyTypeCode, not just the capitalised field name, so JSON
     * that uses that full spelling still fills this field.
     */
    @SerializedName(value = "billFrequencyTypeCd", alternate = {"BillFrequencyTypeCode"})
    private String billFrequencyTypeCd;

    @SerializedName(value = "offerFromId", alternate = {"OfferFromId"})
    private String offerFromId;

    @SerializedName(value = "offerToId", alternate = {"OfferToId"})
    private String offerToId;

    @SerializedName(value = "serviceAccountId", alternate = {"ServiceAccountId"})
    private String serviceAccountId;

    @SerializedName(value = "usageSpecId", alternate = {"UsageSpecId"})
    private String usageSpecId;

    @SerializedName(value = "currency", alternate = {"Currency"})
    private String currency;

    /**
     * Primitive, so a missing key leaves 0.0 rather than null; the same holds for discount.
     */
    @SerializedName(value = "price", alternate = {"Price"})
    private double price;

    @SerializedName(value = "discount", alternate = {"Discount"})
    private double discount;

    @SerializedName(value = "paymentType", alternate = {"PaymentType"})
    private String paymentType;

    /**
     * None of the three converting constructors sets itemId, itemName or productType; they get
     * values only from JSON, a Parcel or their setters.
     */
    @SerializedName(value = "itemId", alternate = {"ItemId"})
    private String itemId;

    @SerializedName(value = "itemName", alternate = {"ItemName"})
    private String itemName;

    @SerializedName(value = "variant", alternate = {"Variant"})
    private String variant;

    @SerializedName(value = "productType", alternate = {"ProductType"})
    private String productType;

    /**
     * Primitive boolean that defaults to false when absent; it is written to the Parcel as 1 or 0.
     */
    @SerializedName(value = "autoRenew", alternate = {"AutoRenew"})
    private boolean autoRenew;

    @SerializedName(value = "periodText", alternate = {"PeriodText"})
    private String periodText;

    @SerializedName(value = "type", alternate = {"Type"})
    private String type;

    /**
     * Leaves every field at its Java default; Gson can use it when it builds instances.
     */
    public SellingOfferData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in only one of the two methods shifts every later read. Both booleans are
     * stored as ints, and any value above 0 reads as true.
     */
    public SellingOfferData(Parcel in) {

        name = in.readString();
        needVerification = in.readInt() > 0;
        verificationMessage = in.readString();
        buttonTitle = in.readString();
        billFrequency = in.readString();
        billFrequencyTypeCd = in.readString();
        offerFromId = in.readString();
        offerToId = in.readString();
        serviceAccountId = in.readString();
        usageSpecId = in.readString();
        currency = in.readString();
        price = in.readDouble();
        discount = in.readDouble();
        paymentType = in.readString();
        itemId = in.readString();
        itemName = in.readString();
        variant = in.readString();
        productType = in.readString();
        autoRenew = in.readInt() > 0;
        periodText = in.readString();
        type = in.readString();
    }

    /**
     * A null source returns early and leaves all fields at their defaults. The six billing and id
     * fields are copied only when the nested orderData is non-null and otherwise stay null.
     */
    public SellingOfferData(VersionOffer offerData) {
        if (offerData == null)
            return;

        this.name = offerData.getName();
        this.needVerification = offerData.getNeedVerification();
        this.verificationMessage = offerData.getVerificationMessage();
        this.buttonTitle = offerData.getButtonTitle();

        if (offerData.orderData != null) {
            this.billFrequency = offerData.orderData.getBillFrequency();
            this.billFrequencyTypeCd = offerData.orderData.getBillFrequencyTypeCd();
            this.offerFromId = offerData.orderData.getOfferFromId();
            this.offerToId = offerData.orderData.getOfferToId();
            this.serviceAccountId = offerData.orderData.getServiceAccountId();
            this.usageSpecId = offerData.orderData.getUsageSpecId();
        }

        this.currency = offerData.getCurrency();
        this.price = offerData.getPrice();
        this.discount = offerData.getDiscount();
        this.paymentType = offerData.getPaymentType();
        this.variant = offerData.getVariant();
        this.autoRenew = offerData.isAutoRenew();
        this.periodText = offerData.getPeriodText();
        this.type = offerData.getType();
    }

    /**
     * This source is flat, so the billing and id fields are read straight from it with no nested
     * null check. needVerification, verificationMessage and buttonTitle are not copied, so
     * needVerification stays null and is parcelled as 0.
     */
    public SellingOfferData(ProductOfferOthersData offerData) {
        if (offerData == null)
            return;

        this.name = offerData.getName();
        this.billFrequency = offerData.getBillFrequency();
        this.billFrequencyTypeCd = offerData.getBillFrequencyTypeCd();
        this.offerFromId = offerData.getOfferFromId();
        this.offerToId = offerData.getOfferToId();
        this.serviceAccountId = offerData.getServiceAccountId();
        this.usageSpecId = offerData.getUsageSpecId();

        this.currency = offerData.getCurrency();
        this.price = offerData.getPrice();
        this.discount = offerData.getDiscount();
        this.paymentType = offerData.getPaymentType();
        this.variant = offerData.getVariant();
        this.autoRenew = offerData.isAutoRenew();
        this.periodText = offerData.getPeriodText();
        this.type = offerData.getType();
    }

    /**
     * Copies name and buttonTitle but no verification fields. The six billing and id fields are
     * read from getOrderInfo only when it returns non-null; otherwise they stay null.
     */
    public SellingOfferData(OfferBaseDataObject offerData) {
        if (offerData == null)
            return;

        this.name = offerData.getName();
        this.buttonTitle = offerData.getButtonTitle();

        if (offerData.getOrderInfo() != null) {
            this.billFrequency = offerData.getOrderInfo().getBillFrequency();
            this.billFrequencyTypeCd = offerData.getOrderInfo().getBillFrequencyTypeCd();
            this.offerFromId = offerData.getOrderInfo().getOfferFromId();
            this.offerToId = offerData.getOrderInfo().getOfferToId();
            this.serviceAccountId = offerData.getOrderInfo().getServiceAccountId();
            this.usageSpecId = offerData.getOrderInfo().getUsageSpecId();
        }

        this.currency = offerData.getCurrency();
        this.price = offerData.getPrice();
        this.discount = offerData.getDiscount();
        this.paymentType = offerData.getPaymentType();
        this.variant = offerData.getVariant();
        this.autoRenew = offerData.isAutoRenew();
        this.periodText = offerData.getPeriodText();
        this.type = offerData.getType();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Null and false both become 0, so the reading constructor cannot tell them apart.
        dest.writeInt(needVerification != null && needVerification ? 1 : 0);
        dest.writeString(verificationMessage);
        dest.writeString(buttonTitle);
        dest.writeString(billFrequency);
        dest.writeString(billFrequencyTypeCd);
        dest.writeString(offerFromId);
        dest.writeString(offerToId);
        dest.writeString(serviceAccountId);
        dest.writeString(usageSpecId);
        dest.writeString(currency);
        dest.writeDouble(price);
        dest.writeDouble(discount);
        dest.writeString(paymentType);
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeString(variant);
        dest.writeString(productType);
        dest.writeInt(autoRenew ? 1 : 0);
        dest.writeString(periodText);
        dest.writeString(type);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<SellingOfferData> CREATOR = new Creator<SellingOfferData>() {
        @Override
        public SellingOfferData createFromParcel(Parcel in) {
            return new SellingOfferData(in);
        }

        @Override
        public SellingOfferData[] newArray(int size) {
            return new SellingOfferData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Can return null unless the instance came from a Parcel, where it is always true or false.
     */
    public Boolean getNeedVerification() {
        return needVerification;
    }

    public void setNeedVerification(Boolean needVerification) {
        this.needVerification = needVerification;
    }

    public String getVerificationMessage() {
        return verificationMessage;
    }

    public void setVerificationMessage(String verificationMessage) {
        this.verificationMessage = verificationMessage;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getBillFrequency() {
        return billFrequency;
    }

    public void setBillFrequency(String billFrequency) {
        this.billFrequency = billFrequency;
    }

    public String getBillFrequencyTypeCd() {
        return billFrequencyTypeCd;
    }

    public void setBillFrequencyTypeCd(String billFrequencyTypeCd) {
        this.billFrequencyTypeCd = billFrequencyTypeCd;
    }

    public String getOfferFromId() {
        return offerFromId;
    }

    public void setOfferFromId(String offerFromId) {
        this.offerFromId = offerFromId;
    }

    public String getOfferToId() {
        return offerToId;
    }

    public void setOfferToId(String offerToId) {
        this.offerToId = offerToId;
    }

    public String getServiceAccountId() {
        return serviceAccountId;
    }

    public void setServiceAccountId(String serviceAccountId) {
        this.serviceAccountId = serviceAccountId;
    }

    public String getUsageSpecId() {
        return usageSpecId;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getPeriodText() {
        return periodText;
    }

    public void setPeriodText(String periodText) {
        this.periodText = periodText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
