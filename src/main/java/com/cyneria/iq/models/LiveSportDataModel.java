/*
 * Gson fills liveSportList from the answer's "liveSportList" key beside BaseResponse's fields, and
 * leaves it null when the key is absent.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The live-sport matches of a category.
 */
public class LiveSportDataModel extends BaseResponse {

    @SerializedName("liveSportList")
    private List<LiveSportObject> liveSportList;

    public List<LiveSportObject> getLiveSportList() {
        return liveSportList;
    }
}
