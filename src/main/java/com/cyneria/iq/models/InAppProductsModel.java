package com.cyneria.iq.models;

import java.util.List;

import unnamed.x32;

/**
 * Both fields stay null unless set.
 */
public class InAppProductsModel {

    @x32("InAppProductIdList")
    private List<String> inAppProductIdList;

    @x32("statusCode")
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
