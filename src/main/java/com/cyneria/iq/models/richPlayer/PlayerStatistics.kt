/*
 * Models a two-team comparison of top players parsed from JSON, with each side's player list and
 * team-level stat left nullable. The only logic is a row count taken from the longer player list;
 * the nested types just carry fields, with stat values held as strings.
 */
package com.cyneria.iq.models.richPlayer

import com.google.gson.annotations.SerializedName as x32

/**
 * Oyuncu Analizi (Karşılaştırma)
 */
class PlayerStatistics(
    val awayTeamTopStat: TeamTopStat?,
    val homeTeamTopStat: TeamTopStat?,
    val minute: Int?
) {
    val adapterCount: Int
        get() {

            val homeCount = homeTeamTopStat?.topPlayers?.size ?: 0
            val awayCount = awayTeamTopStat?.topPlayers?.size ?: 0
            // A missing team or list counts as zero. One extra row is added only when some player
            // exists: home 3 and away 5 give 6, and no players give 0.
            return maxOf(homeCount, awayCount).let { if (it > 0) it + 1 else it }
        }

    data class TeamTopStat(
        val topPlayers: List<TopPlayer>?,
        val topTeams: TopTeams?
    )

    data class TopTeams(
        val statBase: StatBase?,
        val teamItem: TeamItem?
    )

    data class StatBase(
        val key: String?,
        val percentKey: String?,
        val totalStatValue: String?,
        val percentValue: String?,
        val type: String?
    )

    data class TeamItem(
        val abbreviation: String?,
        @x32(value = "br_id") val brId: Int?,
        val colors: String?,
        val id: Int?,
        val logo: String?,
        val name: String?,
        val rewriteId: String?,
        val sportId: Int?
    )

    data class TopPlayer(
        val statBase: StatBase?,
        val topPlayer: Player?
    )
}
