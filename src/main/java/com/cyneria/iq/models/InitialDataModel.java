/*
 * Wraps an initial-data response: the BaseResponse fields plus an "InitData" object that Gson maps
 * into the inner InitialResponse. That object carries a message, error code, dialog type, update
 * URL and forced flag, the InitialValuesObject configuration, a bitrate list, a session key and a
 * heartbeat frequency. Every accessor is a plain get or set except getHeartbeatFrequency, which
 * substitutes a default when no value is present.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitialDataModel extends BaseResponse
{
    @SerializedName("InitData")
    public InitialResponse initialResponse;

    public InitialResponse getInitialResponse()
    {
        return initialResponse;
    }

    public void setInitialResponse(InitialResponse initialResponse)
    {
        this.initialResponse = initialResponse;
    }

    /**
     * InitialResponse is a non-static inner class, so building one directly in code requires an
     * enclosing InitialDataModel instance.
     */
    public class InitialResponse
    {
        @SerializedName("message")
        public String message;
        @SerializedName("errCode")
        public String errCode;
        @SerializedName("dialogType")
        public String dialogType;
        @SerializedName("InitialValues")
        public InitialValuesObject initValues;
        @SerializedName("updateUrl")
        public String updateUrl;
        /**
         * Boxed Boolean, so it is null when the key is missing, and unboxing it without a check
         * throws NullPointerException.
         */
        @SerializedName("isForced")
        public Boolean isForced;
        /**
         * Null when "bitrates" is absent, as opposed to an empty list.
         */
        @SerializedName("bitrates")
        public List<KeyValueDataObject> bitrateValues;
        @SerializedName("sessionKey")
        public String sessionKey;
        /**
         * The JSON key "heartbeatFrekans" differs from the field name, and only the annotation
         * decides which key is matched.
         */
        @SerializedName("heartbeatFrekans")
        public Integer heartbeatFrequency;

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public String getErrCode()
        {
            return errCode;
        }

        public void setErrCode(String errCode)
        {
            this.errCode = errCode;
        }

        public String getDialogType()
        {
            return dialogType;
        }

        public void setDialogType(String dialogType)
        {
            this.dialogType = dialogType;
        }

        public InitialValuesObject getInitValues()
        {
            return initValues;
        }

        public void setInitValues(InitialValuesObject initValues)
        {
            this.initValues = initValues;
        }

        public String getUpdateUrl()
        {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl)
        {
            this.updateUrl = updateUrl;
        }

        public Boolean getIsForced()
        {
            return isForced;
        }

        public void setIsForced(Boolean forced)
        {
            isForced = forced;
        }

        public List<KeyValueDataObject> getBitrateValues()
        {
            return bitrateValues;
        }

        public void setBitrateValues(List<KeyValueDataObject> bitrateValues)
        {
            this.bitrateValues = bitrateValues;
        }

        public String getSessionKey()
        {
            return sessionKey;
        }

        public void setSessionKey(String sessionKey)
        {
            this.sessionKey = sessionKey;
        }

        /**
         * Falls back to 30 whenever the field is null, whether the key was missing or
         * setHeartbeatFrequency(null) was called. A response carrying 60 returns 60, while one
         * without the key returns 30. Callers therefore never receive null here.
         */
        public Integer getHeartbeatFrequency()
        {
            if (heartbeatFrequency == null)
            {
                return 30;
            }
            return heartbeatFrequency;
        }

        public void setHeartbeatFrequency(Integer heartbeatFrequency)
        {
            this.heartbeatFrequency = heartbeatFrequency;
        }
    }
}
