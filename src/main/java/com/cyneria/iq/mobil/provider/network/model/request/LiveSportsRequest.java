/*
 * Carries paging, ordering and a daily flag for a live sports request, keeping the flag as a
 * string so the JSON sends "true" or "false".
 */
package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class LiveSportsRequest extends BaseRequest {
    @SerializedName("SportPageIndex")
    private String sportPageIndex;

    @SerializedName("SportPageSize")
    private String sportPageSize;

    /**
     * Holds a string instead of a boolean; only setIsDaily writes it, and isDaily reads it.
     */
    @SerializedName("IsDaily")
    private String isDaily;

    /**
     * A primitive int, so it always serializes with a value, 0 when never set, whereas the String
     * fields start as null.
     */
    @SerializedName("OrderFieldValue")
    private int orderFieldValue;

    /**
     * Every stored value except the exact string "false" reads as true. Calling this before
     * setIsDaily throws NullPointerException because the field is still null.
     */
    public boolean isDaily() {
        return !isDaily.equals("false");
    }

    public void setIsDaily(boolean isDaily) {
        // Maps true to "true" and false to "false", the only two values this setter can store.
        this.isDaily = isDaily ? "true" : "false";
    }

    public String getSportPageIndex() {
        return sportPageIndex;
    }

    public void setSportPageIndex(String sportPageIndex) {
        this.sportPageIndex = sportPageIndex;
    }

    public String getSportPageSize() {
        return sportPageSize;
    }

    public void setSportPageSize(String sportPageSize) {
        this.sportPageSize = sportPageSize;
    }

    public void setOrderFieldValue(int orderFieldValue) {
        this.orderFieldValue = orderFieldValue;
    }

    public int getOrderFieldValue() {
        return orderFieldValue;
    }
}
