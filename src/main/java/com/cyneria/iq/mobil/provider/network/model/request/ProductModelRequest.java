package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a category's products. Page and count go as text; the sorting fields stay unset
 * (null, left out of the JSON) unless a sorting is chosen.
 */
public class ProductModelRequest extends BaseRequest {

    @SerializedName("CategoryId")
    private String categoryId;

    @SerializedName("count")
    private String count;

    @SerializedName("page")
    private String page;

    @SerializedName("SortingType")
    private Integer sortingType;

    @SerializedName("SortingMode")
    private Integer sortingMode;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Integer getSortingType() {
        return sortingType;
    }

    public void setSortingType(Integer sortingType) {
        this.sortingType = sortingType;
    }

    public Integer getSortingMode() {
        return sortingMode;
    }

    public void setSortingMode(Integer sortingMode) {
        this.sortingMode = sortingMode;
    }
}
