package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * The blackout part of a CDN answer: the message to show and whether the user may cancel the
 * blackout (watch here instead of on the set-top box).
 */
public class CdnBlackOutDataObject {

    @SerializedName("message")
    private String message;

    @SerializedName("isCancelBlackout")
    private boolean isCancelBlackout;

    public String getMessage() {
        return message;
    }

    public boolean isCancelBlackout() {
        return isCancelBlackout;
    }
}
