/*
 * Carries one offer from the Gson answer into the offers list and through Android Parcels. The
 * parcel form first writes what BaseItemModel holds, then this class's strings, the two doubles,
 * the auto-renew flag as an int and the nested OrderInfo. The Parcel constructor reads them back
 * in that same order. OrderInfo is its own Parcelable of six strings with no display text, and it
 * is null when the answer lacks order_info.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.google.gson.annotations.SerializedName;

/**
 * One offer that sells a product, match or channel: what is shown (name, description, price text,
 * button title, period) and what an order needs (price, discount, currency, payment type and the
 * order info ids). A list item of the offers adapters, hence a BaseItemModel.
 */
public class OfferBaseDataObject extends BaseItemModel {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Ready-made price text for display, kept apart from the numeric price and discount below.
     */
    @SerializedName("price_text")
    private String price_text;

    @SerializedName("button_title")
    private String buttonTitle;

    @SerializedName("currency")
    private String currency;

    @SerializedName("payment_type")
    private String paymentType;

    @SerializedName("variant")
    private String variant;

    @SerializedName("period_text")
    private String periodText;

    @SerializedName("type")
    private String type;

    /**
     * Gson leaves price, discount and autoRenew at 0, 0 and false when their keys are missing.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("discount")
    private double discount;

    @SerializedName("auto_renew")
    private boolean autoRenew;

    @SerializedName("order_info")
    private OrderInfo orderInfo;

    public OfferBaseDataObject() {
    }

    protected OfferBaseDataObject(Parcel in) {
        // The base class's fields come first, matching super.writeToParcel at the start of
        // writeToParcel.
        super(in);
        name = in.readString();
        description = in.readString();
        price_text = in.readString();
        buttonTitle = in.readString();
        currency = in.readString();
        paymentType = in.readString();
        variant = in.readString();
        periodText = in.readString();
        type = in.readString();
        price = in.readDouble();
        discount = in.readDouble();
        // Stored as an int: 1 reads back as true, and any other value as false.
        autoRenew = in.readInt() == 1;
        // OrderInfo's class loader lets the nested object be found when unparcelling; a null order
        // info written by writeParcelable comes back as null.
        orderInfo = in.readParcelable(OrderInfo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild offers from a Parcel; it always builds an OfferBaseDataObject.
     */
    public static final Creator<OfferBaseDataObject> CREATOR = new Creator<OfferBaseDataObject>() {
        @Override
        public OfferBaseDataObject createFromParcel(Parcel in) {
            return new OfferBaseDataObject(in);
        }

        @Override
        public OfferBaseDataObject[] newArray(int size) {
            return new OfferBaseDataObject[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getVariant() {
        return variant;
    }

    public String getPeriodText() {
        return periodText;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base class's part before this class's own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(price_text);
        dest.writeString(buttonTitle);
        dest.writeString(currency);
        dest.writeString(paymentType);
        dest.writeString(variant);
        dest.writeString(periodText);
        dest.writeString(type);
        dest.writeDouble(price);
        dest.writeDouble(discount);
        // true is written as 1 and false as 0, the form the Parcel constructor reads.
        dest.writeInt(autoRenew ? 1 : 0);
        // The same flags are passed on to the nested writeToParcel.
        dest.writeParcelable(orderInfo, flags);
    }

    /**
     * The ids an order of this offer is placed with.
     */
    public static class OrderInfo implements Parcelable {

        @SerializedName("bill_frequency")
        private String billFrequency;

        @SerializedName("bill_frequency_type_cd")
        private String billFrequencyTypeCd;

        @SerializedName("offer_from_id")
        private String offerFromId;

        @SerializedName("offer_to_id")
        private String offerToId;

        @SerializedName("service_account_id")
        private String serviceAccountId;

        @SerializedName("usage_spec_id")
        private String usageSpecId;

        public OrderInfo() {
        }

        /**
         * Reads the six ids in the order writeToParcel writes them: bill frequency, its type code,
         * offer from, offer to, service account and usage spec.
         */
        protected OrderInfo(Parcel in) {
            billFrequency = in.readString();
            billFrequencyTypeCd = in.readString();
            offerFromId = in.readString();
            offerToId = in.readString();
            serviceAccountId = in.readString();
            usageSpecId = in.readString();
        }

        /**
         * Lets readParcelable in the outer constructor rebuild this object.
         */
        public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
            @Override
            public OrderInfo createFromParcel(Parcel in) {
                return new OrderInfo(in);
            }

            @Override
            public OrderInfo[] newArray(int size) {
                return new OrderInfo[size];
            }
        };

        public String getBillFrequency() {
            return billFrequency;
        }

        public String getBillFrequencyTypeCd() {
            return billFrequencyTypeCd;
        }

        public String getOfferFromId() {
            return offerFromId;
        }

        public String getOfferToId() {
            return offerToId;
        }

        public String getServiceAccountId() {
            return serviceAccountId;
        }

        public String getUsageSpecId() {
            return usageSpecId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any change to this order must be mirrored in the Parcel constructor above, since
            // fields are matched only by position.
            dest.writeString(billFrequency);
            dest.writeString(billFrequencyTypeCd);
            dest.writeString(offerFromId);
            dest.writeString(offerToId);
            dest.writeString(serviceAccountId);
            dest.writeString(usageSpecId);
        }
    }
}
