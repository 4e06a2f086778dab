/*
 * Request body for setting a rating; BaseRequest adds the common request fields.
 */
package com.cyneria.iq.models.setrating;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * The user's score for one content, as a whole number.
 */
public class RatingValueRequest extends BaseRequest {

    @SerializedName("contentId")
    private String contentId;

    @SerializedName("rating")
    private short rating;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public short getRating() {
        return rating;
    }

    /**
     * The score is a short, so a float rating such as 4.5 must be converted first; a cast (short)
     * 4.5f truncates to 4.
     */
    public void setRating(short rating) {
        this.rating = rating;
    }
}
