package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a product's metadata: a label ("Tür", "Yapım Yılı", "Oyuncular"...) and its value.
 */
public class ProductMetaDataModel {

    @SerializedName("field")
    private String field;

    @SerializedName("value")
    private String value;

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
