/*
 * Gson model that parses the "GetUserDeviceListResponseItem" array into UserDeviceCommonResponse
 * entries. When the key is missing, the list stays null rather than empty, so check it before
 * iterating.
 */
package com.cyneria.iq.mobil.provider.network.model.response.secureDevice;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DeviceListResponse extends BaseResponse {

    @SerializedName("GetUserDeviceListResponseItem")
    private List<UserDeviceCommonResponse> userDeviceList;

    public List<UserDeviceCommonResponse> getUserDeviceList() {
        return userDeviceList;
    }

    public void setUserDeviceList(List<UserDeviceCommonResponse> userDeviceList) {
        this.userDeviceList = userDeviceList;
    }
}
