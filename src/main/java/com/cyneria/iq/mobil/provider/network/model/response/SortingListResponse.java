/*
 * Holds the sort options offered by a response as a list of SortingTypeModel name and value pairs,
 * alongside the inherited BaseResponse status fields.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import java.util.List;

public class SortingListResponse extends BaseResponse {

    private List<SortingTypeModel> orderFieldList;

    public List<SortingTypeModel> getOrderFieldList() {
        return orderFieldList;
    }

    public void setOrderFieldList(List<SortingTypeModel> orderFieldList) {
        this.orderFieldList = orderFieldList;
    }

}
