/*
 * Maps one offer's billing details from JSON with Gson and makes it Parcelable for passing between
 * Android components. Each key accepts a camelCase name or a PascalCase alternate. The Parcel
 * constructor and writeToParcel both handle all fifteen fields in one fixed order, so a new field
 * must be added to both at the same position. The no-argument constructor creates an instance with
 * every field at its Java default.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductOfferOthersData implements Parcelable {

    @SerializedName(value = "name", alternate = "Name")
    private String name;

    @SerializedName(value = "billFrequency", alternate = "BillFrequency")
    private String billFrequency;

    /**
     * This is the only alternate that differs by more than capitalisation: the PascalCase key
     * spells out "BillFrequencyTypeCode".
     */
    @SerializedName(value = "billFrequencyTypeCd", alternate = "BillFrequencyTypeCode")
    private String billFrequencyTypeCd;

    @SerializedName(value = "offerFromId", alternate = "OfferFromId")
    private String offerFromId;

    @SerializedName(value = "offerToId", alternate = "OfferToId")
    private String offerToId;

    @SerializedName(value = "serviceAccountId", alternate = "ServiceAccountId")
    private String serviceAccountId;

    @SerializedName(value = "usageSpecId", alternate = "UsageSpecId")
    private String usageSpecId;

    @SerializedName(value = "currency", alternate = "Currency")
    private String currency;

    /**
     * price and discount are doubles that read 0.0 when absent. Binary floating point cannot hold
     * values such as 0.1 exactly, so sums or displayed amounts may need rounding.
     */
    @SerializedName(value = "price", alternate = "Price")
    private double price;

    @SerializedName(value = "discount", alternate = "Discount")
    private double discount;

    @SerializedName(value = "variant", alternate = "Variant")
    private String variant;

    @SerializedName(value = "paymentType", alternate = "PaymentType")
    private String paymentType;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName(value = "autoRenew", alternate = "AutoRenew")
    private boolean autoRenew;

    @SerializedName(value = "type", alternate = "Type")
    private String type;

    @SerializedName(value = "periodText", alternate = "PeriodText")
    private String periodText;

    /**
     * Each read must match the same position in writeToParcel. Most fields are Strings, so a
     * swapped pair would not fail. It would silently put, for example, the period text into type.
     */
    public ProductOfferOthersData(Parcel parcel) {
        this.name = parcel.readString();
        this.billFrequency = parcel.readString();
        this.billFrequencyTypeCd = parcel.readString();
        this.offerFromId = parcel.readString();
        this.offerToId = parcel.readString();
        this.serviceAccountId = parcel.readString();
        this.usageSpecId = parcel.readString();
        this.currency = parcel.readString();
        this.price = parcel.readDouble();
        this.discount = parcel.readDouble();
        this.variant = parcel.readString();
        this.paymentType = parcel.readString();
        // writeToParcel stores 1 or 0, so any positive int is read back as true.
        this.autoRenew = parcel.readInt() > 0;
        // periodText is read before type, following the write order rather than the field
        // declaration order. Both sides must keep this sequence.
        this.periodText = parcel.readString();
        this.type = parcel.readString();
    }

    /**
     * Leaves all Strings null, price and discount 0.0 and autoRenew false until the setters or
     * Gson fill them.
     */
    public ProductOfferOthersData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(billFrequency);
        out.writeString(billFrequencyTypeCd);
        out.writeString(offerFromId);
        out.writeString(offerToId);
        out.writeString(serviceAccountId);
        out.writeString(usageSpecId);
        out.writeString(currency);
        out.writeDouble(price);
        out.writeDouble(discount);
        out.writeString(variant);
        out.writeString(paymentType);
        // Parcel has no boolean writer used here, so the flag travels as 1 or 0 and the
        // constructor turns it back with a greater-than-zero test.
        out.writeInt(autoRenew ? 1 : 0);
        out.writeString(periodText);
        out.writeString(type);
    }

    /**
     * A typed Creator, so createFromParcel and newArray return ProductOfferOthersData directly.
     */
    public static final Parcelable.Creator<ProductOfferOthersData> CREATOR = new Parcelable.Creator<ProductOfferOthersData>() {
        public ProductOfferOthersData createFromParcel(Parcel in) {
            return new ProductOfferOthersData(in);
        }

        public ProductOfferOthersData[] newArray(int size) {
            return new ProductOfferOthersData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setPeriodText(String periodText) {
        this.periodText = periodText;
    }

    public String getPeriodText() {
        return periodText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
