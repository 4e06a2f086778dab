/*
 * Holds the user id and the paging values for a continue-watching request. Gson writes each field
 * under its SerializedName key.
 */
package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * One page of the user's "continue watching" row.
 */
public class ContinueWatchingRequest extends BaseRequest {

    @SerializedName("UserId")
    private String userId;

    @SerializedName("StartIndex")
    private int startIndex;

    @SerializedName("PageSize")
    private int pageSize;

    /**
     * The values are stored as given without checks, and there are no setters, so a request is
     * fixed once built.
     */
    public ContinueWatchingRequest(String userId, int startIndex, int pageSize) {
        this.userId = userId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    public String getUserId() {
        return userId;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
