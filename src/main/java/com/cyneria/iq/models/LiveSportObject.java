package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * One match of the live-sport list: its product id, the teams with their logos, the start time, whether it is on
 * now or over, and the score once it is over. Scores come as text.
 */
public class LiveSportObject {

    @SerializedName("matchProductId")
    private String matchProductId;

    @SerializedName("homeTeamName")
    private String homeTeamName;

    @SerializedName("awayTeamName")
    private String awayTeamName;

    @SerializedName("homeTeamLogoUrl")
    private String homeTeamLogoUrl;

    @SerializedName("awayTeamLogoUrl")
    private String awayTeamLogoUrl;

    @SerializedName("startDateTime")
    private String startDateTime;

    @SerializedName("homeTeamScore")
    private String homeTeamScore;

    @SerializedName("awayTeamScore")
    private String awayTeamScore;

    @SerializedName("isLive")
    private boolean isLive;

    @SerializedName("isFinished")
    private boolean isFinished;

    public String getMatchProductId() {
        return matchProductId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getHomeTeamLogoUrl() {
        return homeTeamLogoUrl;
    }

    public String getAwayTeamLogoUrl() {
        return awayTeamLogoUrl;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public boolean getIsLive() {
        return isLive;
    }

    public boolean getIsFinished() {
        return isFinished;
    }
}
