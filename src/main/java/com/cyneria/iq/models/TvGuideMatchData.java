package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * The match a TV-guide programme broadcasts. Callers read the fields directly as well as through
 * the team-name getters.
 */
public class TvGuideMatchData {

    @SerializedName("id")
    public String id;

    @SerializedName("leagueName")
    public String leagueName;

    @SerializedName("homeTeamId")
    public String homeTeamId;

    @SerializedName("homeTeamName")
    public String homeTeamName;

    @SerializedName("visitorTeamId")
    public String visitorTeamId;

    @SerializedName("visitorTeamName")
    public String visitorTeamName;

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getVisitorTeamName() {
        return visitorTeamName;
    }
}
