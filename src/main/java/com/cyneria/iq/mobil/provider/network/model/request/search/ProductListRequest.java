/*
 * Carries paging, ordering, a search keyword and a face title for a product list request. It is
 * write-only, with setters and no getters, so Gson serialization is the only way its values are
 * read.
 */
package com.cyneria.iq.mobil.provider.network.model.request.search;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class ProductListRequest extends BaseRequest {
    /**
     * The numbers are boxed Integers, so a value never set stays null instead of becoming 0, which
     * tells "not given" apart from zero.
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
     * Sent as "SearchKeyword", while ProductSearchRequest sends its term as "Keyword".
     */
    @SerializedName("SearchKeyword")
    private String searchKeyword;

    /**
     * The JSON key starts with a lowercase letter, unlike the other keys in this class.
     */
    @SerializedName("faceTitle")
    private String faceTitle;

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

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setFaceTitle(String faceTitle) {
        this.faceTitle = faceTitle;
    }
}
