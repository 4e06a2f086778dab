package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * One smart sign of a product (the age and content warning icons), given by its image URL.
 */
public class SmartSignModel {

    @SerializedName("imgUrl")
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
