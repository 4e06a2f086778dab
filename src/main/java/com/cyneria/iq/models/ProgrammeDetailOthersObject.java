package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * One airing of a programme: its broadcast ids, the local start and end dates (for recording)
 * and the date text shown in the list.
 */
public class ProgrammeDetailOthersObject {

    @SerializedName("id")
    private String id;

    @SerializedName("epgBroadcastId")
    private String epgBroadcastId;

    @SerializedName("programStartDate")
    private String programStartDate;

    @SerializedName("programEndDate")
    private String programEndDate;

    @SerializedName("programmeDate")
    private String programmeDate;

    public String getId() {
        return id;
    }

    public String getEpgBroadcastId() {
        return epgBroadcastId;
    }

    public String getProgramStartDate() {
        return programStartDate;
    }

    public String getProgramEndDate() {
        return programEndDate;
    }

    public String getProgrammeDate() {
        return programmeDate;
    }
}
