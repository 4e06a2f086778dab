/*
 * Holds the profile links Gson reads from the "links" array; each LinkModel may nest further
 * LinkModels, and a missing array leaves the list null.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's profile links (GetUserProfileLinks).
 */
public class LinkListResponse extends BaseResponse {

    @SerializedName("links")
    private List<LinkModel> linkModels;

    public List<LinkModel> getLinkModels() {
        return linkModels;
    }
}
