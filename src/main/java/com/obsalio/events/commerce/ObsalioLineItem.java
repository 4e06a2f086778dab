/*
 * One purchase line, built only through Builder and then fixed. Gson writes its four values under
 * the short keys "id", "nm", "pr" and "qt" inside a purchase's item list.
 */
package com.obsalio.events.commerce;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a purchase: item id, name, unit price and quantity.
 */
public class ObsalioLineItem {

    @SerializedName("id")
    private final String itemId;

    @SerializedName("nm")
    private final String itemName;

    @SerializedName("pr")
    private final Double price;

    /**
     * Because quantity is a primitive int, it is always present in the JSON; price is a Double and
     * can be null.
     */
    @SerializedName("qt")
    private final int quantity;

    /**
     * The constructor is private, so Builder.build is the only way to create an item.
     */
    private ObsalioLineItem(Builder builder) {
        this.itemId = builder.itemId;
        this.itemName = builder.itemName;
        this.price = builder.price;
        this.quantity = builder.quantity;
    }

    public static class Builder {
        private final String itemId;
        private final String itemName;
        private final Double price;
        private final int quantity;

        /**
         * All four values are required by the Builder constructor; there are no setters, so each
         * built item carries exactly these values.
         */
        public Builder(String itemId, String itemName, Double price, int quantity) {
            this.itemId = itemId;
            this.itemName = itemName;
            this.price = price;
            this.quantity = quantity;
        }

        public ObsalioLineItem build() {
            return new ObsalioLineItem(this);
        }
    }
}
