/*
 * Response holding the BaseResponse fields plus one live help page URL mapped from
 * "liveHelpPageUrl"; the URL is null when the key is absent.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class LiveHelpModel extends BaseResponse
{
    @SerializedName("liveHelpPageUrl")
    private String liveHelpPageUrl;

    public String getLiveHelpPageUrl()
    {
        return liveHelpPageUrl;
    }

    public void setLiveHelpPageUrl(String liveHelpPageUrl)
    {
        this.liveHelpPageUrl = liveHelpPageUrl;
    }
}
