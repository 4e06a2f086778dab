/*
 * Holds the paging values and the optional filter and search text for a live channel list request.
 * Gson writes each field under its SerializedName key. Everything is set in the constructor and
 * only read afterwards.
 */
package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * One page of live channels, narrowed by a channel filter and a search text (either may be null).
 */
public class LiveChannelsModelRequest extends BaseRequest {

    @SerializedName("Count")
    private int count;

    @SerializedName("Page")
    private int page;

    @SerializedName("Filter")
    private String filter;

    @SerializedName("Query")
    private String query;

    /**
     * The values are stored without checks: null filter or query text and any page or count number
     * are passed on unchanged.
     */
    public LiveChannelsModelRequest(int count, int page, String filter, String query) {
        this.count = count;
        this.page = page;
        this.filter = filter;
        this.query = query;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public String getFilter() {
        return filter;
    }

    public String getQuery() {
        return query;
    }
}
