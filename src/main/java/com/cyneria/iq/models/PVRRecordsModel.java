/*
 * Model for a list of recordings: a list of Products under "products", plus an error code, a
 * message, a hasPvr flag, and two integers for the season-episode title list and the next episode
 * number. Nothing is derived here; each value is stored and returned as given, with the ints at 0
 * and the flag false when the JSON omits them.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PVRRecordsModel {

    @SerializedName("products")
    private List<Products> pvrRecords;

    @SerializedName("errCode")
    private String errCode;

    @SerializedName("listTitleOfSeasonEpisode")
    private int listTitleOfSeasonEpisode;

    @SerializedName("message")
    private String message;

    @SerializedName("hasPvr")
    private boolean hasPvr;

    /**
     * Its JSON key is capitalised, unlike the camelCase keys of the other fields, so renaming the
     * annotation would stop it from being filled.
     */
    @SerializedName("NextVolumeEpisodeNo")
    private int nextVolumeEpisodeNo;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHasPvr() {
        return hasPvr;
    }

    public void setHasPvr(boolean hasPvr) {
        this.hasPvr = hasPvr;
    }

    public int getNextVolumeEpisodeNo() {
        return nextVolumeEpisodeNo;
    }

    public void setNextVolumeEpisodeNo(int nextVolumeEpisodeNo) {
        this.nextVolumeEpisodeNo = nextVolumeEpisodeNo;
    }

    public List<Products> getPvrRecords() {
        return pvrRecords;
    }

    public void setPvrRecords(List<Products> pvrRecords) {
        this.pvrRecords = pvrRecords;
    }

    public int getListTitleOfSeasonEpisode() {
        return listTitleOfSeasonEpisode;
    }

    public void setListTitleOfSeasonEpisode(int listTitleOfSeasonEpisode) {
        this.listTitleOfSeasonEpisode = listTitleOfSeasonEpisode;
    }
}
