/*
 * Gson wrapper whose Models key holds the list of DailySportsItem entries, read and replaced
 * through getDailyResponse and setDailyResponse.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailySportResponseData<T> extends BaseResponse {

    //region<< Variables >>
    @SerializedName("Models")
    private List<DailySportsItem> dailySportsCategoryItem;
    //endregion

    public List<DailySportsItem> getDailyResponse() {
        // Returns the stored list, or null when Models was absent.
        return dailySportsCategoryItem;
    }

    public void setDailyResponse(List<DailySportsItem> dailySportsCategoryItem) {
        this.dailySportsCategoryItem = dailySportsCategoryItem;
    }
}
