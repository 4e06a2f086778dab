package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * One action button of a product ("buttons"): its release id, the label and the button type
 * (an Enums.ButtonType code: play, trailer, login...).
 */
public class ProductReleaseModel {

    @SerializedName("id")
    private String releaseId;

    @SerializedName("text")
    private String buttonText;

    @SerializedName("buttonType")
    private String buttonType;

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }
}
