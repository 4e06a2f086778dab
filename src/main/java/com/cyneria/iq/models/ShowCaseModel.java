/*
 * Gson model of a banner answer: BaseResponse carries the common answer fields and this class adds
 * the banner list.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banners (showcase) of a page or a menu category.
 */
public class ShowCaseModel extends BaseResponse {

    @SerializedName("showCaseData")
    private List<ShowCaseData> showCaseData;

    /**
     * Null when the answer has no showCaseData key.
     */
    public List<ShowCaseData> getShowCaseData() {
        return showCaseData;
    }

    public void setShowCaseData(List<ShowCaseData> showCaseData) {
        this.showCaseData = showCaseData;
    }
}
