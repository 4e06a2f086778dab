/*
 * Read-only Gson model of the programme-detail answer: BaseResponse supplies the common answer
 * fields and this class adds the programme's own values. Each field is filled from the JSON key
 * named in its annotation and exposed by a getter with no setter, and a key missing from the
 * answer leaves its field null.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of one TV-guide programme (gettvguidedetails) and its other airings, from which the
 * user picks one to be reminded of or to record. Dates and duration come as display text.
 */
public class ProgrammeDetailObject extends BaseResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("channelName")
    private String channelName;

    @SerializedName("programName")
    private String programName;

    @SerializedName("programDescription")
    private String programDescription;

    @SerializedName("genre")
    private String genre;

    @SerializedName("duration")
    private String duration;

    @SerializedName("programDate")
    private String programDate;

    @SerializedName("programImagePath")
    private String programImagePath;

    @SerializedName("trailerPath")
    private String trailerPath;

    /**
     * Each entry is one airing with its own ids and start and end dates; the list is null, not
     * empty, when the answer has no otherProgrammes key.
     */
    @SerializedName("otherProgrammes")
    private List<ProgrammeDetailOthersObject> otherProgrammes;

    public String getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public String getGenre() {
        return genre;
    }

    public String getDuration() {
        return duration;
    }

    public String getProgramDate() {
        return programDate;
    }

    public String getProgramImagePath() {
        return programImagePath;
    }

    public String getTrailerPath() {
        return trailerPath;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show in this object.
     */
    public List<ProgrammeDetailOthersObject> getOtherProgrammes() {
        return otherProgrammes;
    }
}
