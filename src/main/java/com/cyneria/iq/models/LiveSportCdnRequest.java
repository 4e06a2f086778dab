/*
 * Builds a request body for a live sport CDN call containing a content id, usage spec id, session
 * key and stream format. Gson serializes these under capitalized keys. Each setter returns this,
 * so a request can be built in one chain starting from create(), for example
 * create().setCmsContentId(id).setSessionKey(key).setStreamFormat(1).
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class LiveSportCdnRequest extends BaseRequest
{
    @SerializedName(value = "CmsContentId")
    private String cmsContentId;
    @SerializedName(value = "UsageSpecId")
    private String usageSpecId;
    @SerializedName(value = "SessionKey")
    private String sessionKey;
    /**
     * Boxed type, so a format that is never set stays null instead of 0.
     */
    @SerializedName(value = "StreamFormat")
    private Integer streamFormat;

    public String getCmsContentId()
    {
        return cmsContentId;
    }

    public LiveSportCdnRequest setCmsContentId(String cmsContentId)
    {
        this.cmsContentId = cmsContentId;
        return this;
    }

    public String getUsageSpecId()
    {
        return usageSpecId;
    }

    public LiveSportCdnRequest setUsageSpecId(String usageSpecId)
    {
        this.usageSpecId = usageSpecId;
        return this;
    }

    public String getSessionKey()
    {
        return sessionKey;
    }

    public LiveSportCdnRequest setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
        return this;
    }

    public Integer getStreamFormat()
    {
        return streamFormat;
    }

    public LiveSportCdnRequest setStreamFormat(Integer streamFormat)
    {
        this.streamFormat = streamFormat;
        return this;
    }

    /**
     * Equivalent to the no-argument constructor; it exists to start a setter chain.
     */
    public static LiveSportCdnRequest create()
    {
        return new LiveSportCdnRequest();
    }
}
