/*
 * UI action event: which item was acted on, its value, the action type and the page, set one by
 * one through setters.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class ObsalioEventUIAction extends ObsalioEvent {

    private static final String EVENT_CODE = "n:ua";

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @SerializedName("ea")
    private String itemId;

    public void setValue(String value) {
        this.value = value;
    }

    @SerializedName("eb")
    private String value;

    /**
     * Takes a primitive int and boxes it into the Integer field, so once set the type can no
     * longer be null.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Key "ec" is skipped here; "ed" follows "eb".
     */
    @SerializedName("ed")
    private Integer actionType;

    public void setPage(String page) {
        this.page = page;
    }

    @SerializedName("ee")
    private String page;

    public String getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
