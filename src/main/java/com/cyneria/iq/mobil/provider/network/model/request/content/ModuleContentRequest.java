/*
 * Carries the paging and ordering parameters for one page of a module's contents. Every field is
 * set once by the constructor and written by Gson under its SerializedName key. The four int
 * fields are primitives, so they always go out in the JSON, as 0 when the caller passes 0, and are
 * never left out the way a null field would be.
 */
package com.cyneria.iq.mobil.provider.network.model.request.content;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a home-page module's contents, in the order the module asks for.
 */
public class ModuleContentRequest extends BaseRequest {

    @SerializedName("MobileComRefId")
    private String mobileComRefId;

    @SerializedName("ModuleType")
    private String moduleType;

    /**
     * PageIndex and PageSize pass through unchanged; nothing here checks their range or whether
     * counting starts at 0 or 1.
     */
    @SerializedName("PageIndex")
    private int pageIndex;

    @SerializedName("PageSize")
    private int pageSize;

    @SerializedName("OrderField")
    private int orderField;

    @SerializedName("OrderMode")
    private int orderMode;

    public ModuleContentRequest(String mobileComRefId, String moduleType, int pageIndex, int pageSize,
                                int orderField, int orderMode) {
        this.mobileComRefId = mobileComRefId;
        this.moduleType = moduleType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.orderField = orderField;
        this.orderMode = orderMode;
    }

    public String getMobileComRefId() {
        return mobileComRefId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOrderField() {
        return orderField;
    }

    public int getOrderMode() {
        return orderMode;
    }
}
