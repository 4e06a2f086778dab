/*
 * Extends BasicResponseModel with two integers read by Gson; the key "psnrf" fills the field psn,
 * and absent keys leave 0.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class WatermarkDefinitionsModel extends BasicResponseModel {

    @SerializedName("overlayDuration")
    public int overlayDuration;

    @SerializedName("psnrf")
    public int psn;

    public int getOverlayDuration() {
        return overlayDuration;
    }

    public int getPsn() {
        return psn;
    }
}
