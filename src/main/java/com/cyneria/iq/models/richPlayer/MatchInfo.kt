/*
 * Describes one match as plain immutable values: both teams, score, season with its organization,
 * referees and timing fields, with the helper types nested inside MatchInfo. Almost every field is
 * nullable, so readers must handle absent data; only the Boolean flags are always present. Referee
 * roles are checked by comparing the raw type string with the fixed labels in RefereeType.
 */
package com.cyneria.iq.models.richPlayer

/**
 * MatchInfo is not a data class, so two instances are equal only by reference, unlike the nested
 * Team, Season, Organization and Score.
 */
class MatchInfo(
    val awayTeam: Team?,
    val awayTeamFormation: String?,
    val awayTeamManager: String?,
    val firstHalfEnded: String?,
    val firstHalfStarted: String?,
    val firstHalfTime: Int?,
    val highlightUrl: String?,
    val homeTeam: Team?,
    val homeTeamFormation: String?,
    val homeTeamManager: String?,
    val id: Int?,
    val isCompleted: Boolean,
    val isLivePreview: Boolean,
    val liteMatchStatus: String?,
    val liveStatus: Int?,
    val matchDate: String?,
    val matchEnded: String?,
    val matchStarted: String?,
    val matchStatus: String?,
    val matchTime: Int?,
    val onTv: Boolean,
    val referees: List<Referee>?,
    val round: Int?,
    val score: Score?,
    val season: Season?,
    val secondHalfStarted: String?,
    val secondHalfTime: Int?,
    val venue: String?
) {
    data class Team(
        val abbreviation: String?,
        val id: Int?,
        val name: String?,
        val rewriteId: String?,
        val logo: String?
    )

    data class Season(
        val name: String?,
        val organization: Organization?,
        val year: Int?
    )

    data class Organization(
        val logo: String?,
        val name: String?,
        val onTv: Boolean,
        val rewriteId: String?
    )

    class Referee(
        val firstName: String?,
        val lastName: String?,
        val type: String?
    ) {

        enum class RefereeType(val type: String) { MAIN("Main"), VAR("Assistant VAR Official") }

        /**
         * Exact, case-sensitive string match, so a null type or any label other than "Main" or
         * "Assistant VAR Official" gives false for both constants.
         */
        fun checkType(refereeType: RefereeType): Boolean =
            this.type == refereeType.type
    }

    data class Score(
        val awayScore: Int?,
        val awayScoreHalf: Int?,
        val homeScore: Int?,
        val homeScoreHalf: Int?
    )
}
