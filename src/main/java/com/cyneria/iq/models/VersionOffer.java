/*
 * Models one purchase offer for a content version; Gson reads it from JSON, and it is passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, starting with the BaseItemModel part, because Parcel data
 * carries no field names. Two booleans are stored as ints, and orderData travels as a nested
 * Parcelable.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.google.gson.annotations.SerializedName;

public class VersionOffer extends BaseItemModel implements Parcelable {

    /**
     * Lowercase names are used when writing, and the capitalized alternates are accepted only on
     * read, so JSON in either casing fills these fields.
     */
    @SerializedName(alternate = "Name", value = "name")
    public String name;

    @SerializedName(alternate = "PriceText", value = "priceText")
    public String priceText;

    @SerializedName(alternate = "Description", value = "description")
    public String description;

    /**
     * Boxed Boolean, so it is null when the key is absent.
     */
    @SerializedName(alternate = "VerificationRequired", value = "verificationRequired")
    public Boolean needVerification;

    @SerializedName(alternate = "VerificationMessage", value = "verificationMessage")
    public String verificationMessage;

    @SerializedName(alternate = "Currency", value = "currency")
    public String currency;

    /**
     * Primitive doubles stay 0.0 when price or discount is missing from the JSON, so a real 0
     * cannot be told apart from an absent value.
     */
    @SerializedName(alternate = "Price", value = "price")
    public double price;

    @SerializedName(alternate = "Discount", value = "discount")
    public double discount;

    @SerializedName(alternate = "Variant", value = "variant")
    public String variant;

    @SerializedName(alternate = "PaymentType", value = "paymentType")
    public String paymentType;

    @SerializedName(alternate = "AutoRenew", value = "autoRenew")
    public boolean autoRenew;

    @SerializedName(alternate = "PeriodText", value = "periodText")
    public String periodText;

    @SerializedName(alternate = "OrderData", value = "orderData")
    public ProductOfferOthersData orderData;

    /**
     * Only the capitalized ButtonTitle key maps here; there is no lowercase alternate.
     */
    @SerializedName("ButtonTitle")
    public String buttonTitle;

    @SerializedName(alternate = "Type", value = "type")
    private String type;

    /**
     * Leaves every field at its default: null for references, 0.0 for the doubles and false for
     * autoRenew.
     */
    public VersionOffer() {
    }

    public VersionOffer(Parcel in) {
        // The base class must read its part first, because writeToParcel writes that part first.
        super(in);
        name = in.readString();
        priceText = in.readString();
        description = in.readString();
        // needVerification is written as 1 only when it is Boolean.TRUE, so null and false both
        // come back as false. For example, null is written as writeInt(0), and readInt() == 1 then
        // gives false.
        needVerification = in.readInt() == 1;
        verificationMessage = in.readString();
        currency = in.readString();
        price = in.readDouble();
        discount = in.readDouble();
        variant = in.readString();
        paymentType = in.readString();
        // Written as 1 or 0, so > 0 restores the original value.
        autoRenew = in.readInt() > 0;
        periodText = in.readString();
        // ProductOfferOthersData's class loader is used to rebuild the nested object; a null
        // orderData written by writeParcelable reads back as null.
        orderData = in.readParcelable(ProductOfferOthersData.class.getClassLoader());
        buttonTitle = in.readString();
        type = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * without it the class cannot be unparcelled.
     */
    public static final Creator<VersionOffer> CREATOR = new Creator<VersionOffer>() {
        @Override
        public VersionOffer createFromParcel(Parcel in) {
            return new VersionOffer(in);
        }

        @Override
        public VersionOffer[] newArray(int size) {
            return new VersionOffer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(priceText);
        dest.writeString(description);
        // Boolean.TRUE.equals avoids unboxing a null needVerification, which would throw a
        // NullPointerException.
        dest.writeInt(Boolean.TRUE.equals(needVerification) ? 1 : 0);
        dest.writeString(verificationMessage);
        dest.writeString(currency);
        dest.writeDouble(price);
        dest.writeDouble(discount);
        dest.writeString(variant);
        dest.writeString(paymentType);
        dest.writeInt(autoRenew ? 1 : 0);
        dest.writeString(periodText);
        dest.writeParcelable(orderData, flags);
        dest.writeString(buttonTitle);
        dest.writeString(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public String getPeriodText() {
        return periodText;
    }

    public void setPeriodText(String periodText) {
        this.periodText = periodText;
    }

    public ProductOfferOthersData getOrderData() {
        return orderData;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setOrderData(ProductOfferOthersData orderData) {
        this.orderData = orderData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
