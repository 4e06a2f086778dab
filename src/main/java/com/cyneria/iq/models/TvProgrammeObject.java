/*
 * One programme entry, extending BaseItemModel, with programme and channel ids and names, UTC
 * start and end times as strings, two durations, and nested product and match data, all filled by
 * Gson from explicit JSON keys. isCurrentProgramme has no annotation, so it stays null unless a
 * key of that name appears or setIsCurrentProgramme is called.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class TvProgrammeObject extends BaseItemModel {

    /**
     * Boxed Longs, so programId and channelId are null when their keys are absent.
     */
    @SerializedName("programId")
    private Long programId;

    @SerializedName("epgProgramId")
    private String epgProgramId;

    @SerializedName("programName")
    private String programName;

    @SerializedName("channelId")
    private Long channelId;

    @SerializedName("channelName")
    private String channelName;

    /**
     * Both durations are primitive ints that read as 0 when their keys are missing; they are
     * separate fields, and nothing here converts one into the other.
     */
    @SerializedName("duration")
    private int duration;

    /**
     * Nullable and without a setter, so only Gson fills it; it is read through getMasterProductId.
     */
    @SerializedName("productId")
    @Nullable
    private String productId;

    @SerializedName("durationSeconds")
    private int durationSeconds;

    /**
     * Kept as raw strings; this class does no parsing or time-zone handling.
     */
    @SerializedName("utcStartDateTime")
    private String utcStartDateTime;

    @SerializedName("utcEndDateTime")
    private String utcEndDateTime;

    @SerializedName("product")
    private TvGuideProductData product;

    @SerializedName("match")
    private TvGuideMatchData match;

    private Boolean isCurrentProgramme;

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    public String getEpgProgramId() {
        return epgProgramId;
    }

    public void setEpgProgramId(String epgProgramId) {
        this.epgProgramId = epgProgramId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getUtcStartDateTime() {
        return utcStartDateTime;
    }

    public void setUtcStartDateTime(String utcStartDateTime) {
        this.utcStartDateTime = utcStartDateTime;
    }

    public String getUtcEndDateTime() {
        return utcEndDateTime;
    }

    public void setUtcEndDateTime(String utcEndDateTime) {
        this.utcEndDateTime = utcEndDateTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    /**
     * Returns null when the flag was never set, so unboxing the result straight into a boolean
     * would throw.
     */
    public Boolean IsCurrentProgramme() {
        return isCurrentProgramme;
    }

    public void setIsCurrentProgramme(Boolean currentProgramme) {
        this.isCurrentProgramme = currentProgramme;
    }

    /**
     * Returns the productId field under a different name, and returns null when the JSON had no
     * productId key.
     */
    @Nullable
    public String getMasterProductId() {
        return this.productId;
    }

    public TvGuideProductData getProduct() {
        return product;
    }

    public void setProduct(TvGuideProductData product) {
        this.product = product;
    }

    public TvGuideMatchData getMatch() {
        return match;
    }

    public void setMatch(TvGuideMatchData match) {
        this.match = match;
    }
}
