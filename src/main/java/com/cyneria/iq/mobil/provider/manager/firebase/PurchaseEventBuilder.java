package com.cyneria.iq.mobil.provider.manager.firebase;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Builds the Bundle for a Firebase purchase event. Each setter writes one key and returns this so
 * calls can chain. Setting a key twice keeps only the last value, and keys never set are absent
 * from the event.
 */
public class PurchaseEventBuilder {
    /**
     * Created once and reused by sendEvent, so setters called after a send change what any later
     * send logs.
     */
    private Bundle bundle;

    private static final String CONST_CUSTOM_DISCOUNT_SOURCE = "discountSource";
    private static final String CONST_CUSTOM_NON_DISCOUNTED_PRICE = "nonDiscountedPrice";

    public PurchaseEventBuilder() {
        bundle = new Bundle();
    }

    public PurchaseEventBuilder setTransactionId(String transactionId) {
        /* - transaction_id (String).
        * Unique identifier for a particular transaction. */
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
        return this;
    }

    public PurchaseEventBuilder setAffiliation(String affiliation) {
        /* - affiliation (String).
         * A product affiliation to designate a supplying company or brick and mortar location. */
        bundle.putString(FirebaseAnalytics.Param.AFFILIATION, affiliation);
        return this;
    }

    public PurchaseEventBuilder setCurrency(String currency) {
        /* - currency (String).
         * The currency used for the transaction; "TL" is sent as "TRY". */
        if (currency.equalsIgnoreCase("TL")) {
            currency = "TRY";
        }

        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        return this;
    }

    public PurchaseEventBuilder setTax(double tax) {
        /* - tax (double).
         * Total tax associated with a transaction. */
        bundle.putDouble(FirebaseAnalytics.Param.TAX, tax);
        return this;
    }

    public PurchaseEventBuilder setCoupon(String coupon) {
        /* - coupon (String).
         * Coupon code used for a purchase. */
        bundle.putString(FirebaseAnalytics.Param.COUPON, coupon);
        return this;
    }

    public PurchaseEventBuilder setDiscount(double discount) {
        /* - discount (double).
         * Total discount value associated with a transaction. */
        bundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, discount);
        return this;
    }

    public PurchaseEventBuilder setPaymentType(String paymentType) {
        /* - payment_type (String).
         * The payment type of the transaction. */
        bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentType);
        return this;
    }

    public PurchaseEventBuilder setValue(double value) {
        /* - value (double).
         * A monetary value that can be used in value-based reporting, A/B testing, and automated bidding strategies. */
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        return this;
    }

    public PurchaseEventBuilder setNonDiscountedPrice(double nonDiscountedPrice) {
        /* - nonDiscountedPrice (double).
         * A monetary value for non-discounted products */
        bundle.putDouble(CONST_CUSTOM_NON_DISCOUNTED_PRICE, nonDiscountedPrice);
        return this;
    }

    public PurchaseEventBuilder setDiscountSource(String discountSource) {
        /* - discountSource (String).
         * The source of the discount. */
        bundle.putString(CONST_CUSTOM_DISCOUNT_SOURCE, discountSource);
        return this;
    }

    /**
     * items must not be null. The list is copied into a new array at call time, so later changes
     * to the list are not sent. An empty list gives an empty array. Elements are normally Bundles
     * from PurchaseItemBuilder.build().
     */
    public PurchaseEventBuilder setItems(ArrayList<Parcelable> items) {
        /* - items (Parcelable[]).
         * An array of item objects representing products being checked out. */
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items.toArray(new Parcelable[0]));
        return this;
    }

    /**
     * Logs whatever the bundle holds at this moment as the standard PURCHASE event. It can be
     * called more than once, and each call logs again.
     */
    public void sendEvent(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    /**
     * Builds one entry for the items array of the purchase event.
     */
    public static class PurchaseItemBuilder {
        private static final String CONST_CUSTOM_PRODUCT_TYPE = "pType";
        private static final String CONST_CUSTOM_AUTO_RENEW = "autoRenew";
        private static final String CONST_CUSTOM_PERIOD = "pPeriod";
        private static final String CONST_CUSTOM_COUPON = "pCoupon";
        private static final String CONST_CUSTOM_NUMBER_OF_SCREENS = "pNumofScreens";
        /**
         * build() returns this same Bundle, not a copy, so setters called after build() still
         * change the Bundle already handed out.
         */
        private Bundle itemBundle;

        public PurchaseItemBuilder() {
            itemBundle = new Bundle();
        }

        public PurchaseItemBuilder setItemId(String packageId) {
            /* - item_id (String).
             * The item's ID code supplied by Firebase, AdMob or Google Play. */
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, packageId);
            return this;
        }

        public PurchaseItemBuilder setItemName(String packageName) {
            /* - item_name (String).
             * The product's name. */
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, packageName);
            return this;
        }

        public PurchaseItemBuilder setItemVariant(String productType) {
            /* - item_variant (String).
             * The item's variation, such as its color, size, or edition. */
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productType);
            return this;
        }

        public PurchaseItemBuilder setItemBrand(String productPeriod) {
            /* - item_brand (String).
             * The product's brand. */
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, productPeriod);
            return this;
        }

        /**
         * Unlike the outer setCurrency, no "TL" mapping happens here. The value is stored exactly
         * as given.
         */
        public PurchaseItemBuilder setCurrency(String currency) {
            /* - currency (String).
             * The currency used for the transaction, in 3-letter ISO 4217 format. */
            itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            return this;
        }

        public PurchaseItemBuilder setPrice(double price) {
            /* - price (double).
             * The price of an item. */
            itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
            return this;
        }

        public PurchaseItemBuilder setQuantity(long quantity) {
            /* - quantity (long).
             * The quantity of an item. */
            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
            return this;
        }

        /**
         * Screen count is kept as text, not as a number.
         */
        public PurchaseItemBuilder setNumberOfScreens(String numberOfScreens) {
            /* - pNumofScreens (String).
             * The number of screens used for a package. */
            itemBundle.putString(CONST_CUSTOM_NUMBER_OF_SCREENS, numberOfScreens);
            return this;
        }

        public PurchaseItemBuilder setProductType(String productType) {
            /* - pType (String).
             * The product type. */
            itemBundle.putString(CONST_CUSTOM_PRODUCT_TYPE, productType);
            return this;
        }

        public PurchaseItemBuilder setAutoRenew(String autoRenew) {
            /* - autoRenew (String).
             * Whether the package renews automatically. */
            itemBundle.putString(CONST_CUSTOM_AUTO_RENEW, autoRenew);
            return this;
        }

        public PurchaseItemBuilder setPeriod(String period) {
            /* - pPeriod (String).
             * The package period. */
            itemBundle.putString(CONST_CUSTOM_PERIOD, period);
            return this;
        }

        public PurchaseItemBuilder setCoupon(String coupon) {
            /* - pCoupon (String).
             * Coupon code used for the item. */
            itemBundle.putString(CONST_CUSTOM_COUPON, coupon);
            return this;
        }

        public Bundle build() {
            return itemBundle;
        }
    }
}
