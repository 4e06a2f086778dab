/*
 * Gson model of a resume position for an item: duration, elapsed time and percent watched, along
 * with the episode and season ids.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class ContinueWatching {

    /**
     * Duration, elapsed and percent arrive as strings, so any arithmetic on them needs parsing by
     * the caller. A missing key leaves the field null.
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("elapsed")
    private String elapsed;

    @SerializedName("percent")
    private String percent;

    @SerializedName("episodeID")
    private String episodeID;

    @SerializedName("seasonID")
    private String seasonID;


    public String getSeasonID() {
        return seasonID;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    public String getEpisodeID() {
        return episodeID;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getElapsed() {
        return elapsed;
    }

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
