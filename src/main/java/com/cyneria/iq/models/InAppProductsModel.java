/*
 * Carries a list of in-app product id strings and a status code string, which Gson fills from
 * "InAppProductIdList" and "statusCode"; each stays null when its key is absent.
 */
package com.cyneria.iq.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class InAppProductsModel {

    @SerializedName("InAppProductIdList")
    private List<String> inAppProductIdList;

    @SerializedName("statusCode")
    private String statusCode;

    public List<String> getInAppProductIdList() {
        return inAppProductIdList;
    }

    public void setInAppProductIdList(List<String> inAppProductIdList) {
        this.inAppProductIdList = inAppProductIdList;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
