/*
 * Gson wrapper whose Data key holds an EntitlementDataObject. It is reachable through the public
 * field entitlement or through its getter and setter, and stays null when Data is absent.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class EntitlementDataModel extends BaseResponse {

    @SerializedName("Data")
    public EntitlementDataObject entitlement;

    public EntitlementDataObject getEntitlement() {
        return entitlement;
    }

    public void setEntitlement(EntitlementDataObject entitlement) {
        this.entitlement = entitlement;
    }
}
