/*
 * Carries paging, ordering and a keyword for a product search request. It is write-only, with
 * setters and no getters, and only Gson serialization reads its values.
 */
package com.cyneria.iq.mobil.provider.network.model.request.search;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class ProductSearchRequest extends BaseRequest {
    /**
     * Boxed Integers stay null until set, so unset paging and ordering values differ from an
     * explicit 0.
     */
    @SerializedName("Page")
    private Integer page;

    @SerializedName("Count")
    private Integer count;

    @SerializedName("OrderField")
    private Integer orderField;

    @SerializedName("OrderMode")
    private Integer orderMode;

    /**
     * Uses the JSON key "Keyword", not the "SearchKeyword" key that ProductListRequest uses.
     */
    @SerializedName("Keyword")
    private String keyword;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setOrderField(Integer orderField) {
        this.orderField = orderField;
    }

    public void setOrderMode(Integer orderMode) {
        this.orderMode = orderMode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
