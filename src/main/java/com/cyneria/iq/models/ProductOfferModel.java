/*
 * Maps one offer entry from JSON with Gson. Every key accepts both camelCase and PascalCase
 * spellings through the alternate names. buttonType is kept as raw text and converted to
 * Enums.ButtonType each time getButtonType is called. The other accessors read and write their
 * fields directly.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.utils.Enums;
import com.google.gson.annotations.SerializedName;

public class ProductOfferModel {

    /**
     * The JSON "id" is exposed through getReleaseId/setReleaseId rather than getId/setId.
     */
    @SerializedName(value = "id", alternate = "Id")
    private String id;

    @SerializedName(value = "buttonType", alternate = "ButtonType")
    private String buttonType;

    @SerializedName(value = "text", alternate = "Text")
    private String text;

    @SerializedName(value = "price", alternate = "Price")
    private String price;

    @SerializedName(value = "basePrice", alternate = "BasePrice")
    private String basePrice;

    @SerializedName(value = "message", alternate = "Message")
    private String message;

    /**
     * A boxed Boolean, so a missing key gives null and callers must check it before unboxing.
     */
    @SerializedName(value = "needVerification", alternate = "NeedVerification")
    private Boolean needVerification;

    @SerializedName(value = "verificationMessage", alternate = "VerificationMessage")
    private String verificationMessage;


    public String getReleaseId() {
        return id;
    }

    public void setReleaseId(String releaseId) {
        this.id = releaseId;
    }

    /**
     * The raw string is kept, so setButtonType accepts any text. The enum lookup runs on every
     * read instead of once at parse time.
     */
    public Enums.ButtonType getButtonType() {
        return Enums.ButtonType.get(buttonType);
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
}
