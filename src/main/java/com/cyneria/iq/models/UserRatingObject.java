package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The user's earlier rating of a content; userRating is null when the user has not rated it yet.
 */
public class UserRatingObject extends BaseResponse {

    @SerializedName("userRating")
    private UserRating userRating;

    public UserRating getUserRating() {
        return userRating;
    }

    public static class UserRating {

        @SerializedName("contentId")
        private String contentId;

        @SerializedName("rating")
        private float rating;

        public String getContentId() {
            return contentId;
        }

        public float getRating() {
            return rating;
        }
    }
}
