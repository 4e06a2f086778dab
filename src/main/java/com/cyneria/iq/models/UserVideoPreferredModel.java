/*
 * Carries a user's preferred subtitle and voice choices as a BaseResponse subclass, with both
 * values mapped to JSON keys of the same names.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserVideoPreferredModel extends BaseResponse {

    @SerializedName("subtitleType")
    public String subtitleType = "-";

    @SerializedName("voiceType")
    public String voiceType = "-";

    /**
     * Both arguments overwrite the "-" initial values, so passing null leaves a field null.
     */
    public UserVideoPreferredModel(String subtitleType, String voiceType) {
        this.subtitleType = subtitleType;
        this.voiceType = voiceType;
    }

    public String getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(String subtitleType) {
        this.subtitleType = subtitleType;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

}
