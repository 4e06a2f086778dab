/*
 * Holds per-team statistic rows and the two teams' details; clearValues resets every row's home
 * and away numbers to zero while keeping its caption, minute and type.
 */
package com.cyneria.iq.models.richPlayer

class TeamStatistics(val teamStat: List<TeamStat>?, val teams: Teams?) {
    fun clearValues(){
        teamStat?.forEach {
            it.homeTeamValue = 0.0
            it.awayTeamValue = 0.0
        }
    }

    /**
     * Both values are var so that clearValues can zero them in place.
     */
    data class TeamStat(
        var awayTeamValue: Double?,
        val caption: String?,
        var homeTeamValue: Double?,
        val minute: Int?,
        val type: String?
    )

    data class Teams(
        val awayTeam: Team?,
        val homeTeam: Team?
    )

    data class Team(
        val abbreviation: String?,
        val br_id: Int?,
        val colors: String?,
        val id: Int?,
        val logo: String?,
        val name: String?,
        val rewriteId: String?,
        val sportId: Int?
    )
}
