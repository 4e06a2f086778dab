/*
 * Holds one match event with all its fields nullable and stored unchanged; the constructor does no
 * validation. The team side, kick-off type and period are kept as text. Their getters turn that
 * text into the nested enums when called, comparing it with each constant's value through
 * Intrinsics.areEqual, which is null-safe and case-sensitive. The player, goal and assist fields
 * have no direct getters. They are read only through getFirstPlayer and getSecondPlayer, which
 * pick among them in a fixed order of preference. The enums also carry display data: a string
 * resource id for each kick-off type and an int for each period.
 */
package com.cyneria.iq.models.richPlayer;

import com.cyneria.iq.mobil.R;

import kotlin.jvm.internal.Intrinsics;

public final class MatchEvent {

    private final Player assistPlayer;
    private final boolean cancelledByVAR;
    private final String cardType;
    private final String description;
    private final String eventDate;
    private final Long eventId;
    private final Long eventNumber;
    private final String eventTeamSide;
    private final Integer eventType;
    private final Long eventUnderReviewId;
    private final Player goalPlayer;
    private final String kickOffType;
    private final Integer minute;
    private final Integer officialTime;
    private final String period;
    private final Player player;
    private final Player playerOff;
    private final Player playerOn;
    private final String reason;
    private final Integer second;
    private final Integer substitutePosition;
    private final String type;

    /**
     * Stores every argument as given, and any reference argument may be null, so each getter that
     * reads a field must handle null.
     */
    public MatchEvent(Player assistPlayer, boolean cancelledByVAR, String cardType, String description, String eventDate, Long eventId, Long eventNumber, String eventTeamSide, Integer eventType, Long eventUnderReviewId, Player goalPlayer, String kickOffType, Integer minute, Integer officialTime, String period, Player player, Player playerOff, Player playerOn, String reason, Integer second, Integer substitutePosition, String type) {
        this.assistPlayer = assistPlayer;
        this.cancelledByVAR = cancelledByVAR;
        this.cardType = cardType;
        this.description = description;
        this.eventDate = eventDate;
        this.eventId = eventId;
        this.eventNumber = eventNumber;
        this.eventTeamSide = eventTeamSide;
        this.eventType = eventType;
        this.eventUnderReviewId = eventUnderReviewId;
        this.goalPlayer = goalPlayer;
        this.kickOffType = kickOffType;
        this.minute = minute;
        this.officialTime = officialTime;
        this.period = period;
        this.player = player;
        this.playerOff = playerOff;
        this.playerOn = playerOn;
        this.reason = reason;
        this.second = second;
        this.substitutePosition = substitutePosition;
        this.type = type;
    }

    public final boolean getCancelledByVAR() {
        return cancelledByVAR;
    }

    public final String getCardType() {
        return cardType;
    }

    public final String getDescription() {
        return description;
    }

    public final String getEventDate() {
        return eventDate;
    }

    public final Long getEventId() {
        return eventId;
    }

    public final Long getEventNumber() {
        return eventNumber;
    }

    // Unknown sides fall back to HOME
    public final EventTeamSide getEventTeamSide() {
        // Scans HOME then AWAY in declaration order, and the result is never null. For example,
        // "Away" gives AWAY, while "away" or null finds no match and gives HOME.
        EventTeamSide[] values = EventTeamSide.values();
        int length = values.length;
        int i = 0;
        EventTeamSide matchingSide = null;
        while (true) {
            if (i >= length) {
                break;
            }
            EventTeamSide side = values[i];
            if (Intrinsics.areEqual(side.getValue(), this.eventTeamSide)) {
                matchingSide = side;
                break;
            }
            i++;
        }
        return matchingSide != null ? matchingSide : EventTeamSide.HOME;
    }

    public final Integer getEventType() {
        return this.eventType;
    }

    public final Long getEventUnderReviewId() {
        return eventUnderReviewId;
    }

    /**
     * Tries player, then goalPlayer, then playerOn, and the first non-null one wins. It returns
     * null only when all three are null. A substitution event that carries only playerOn and
     * playerOff yields playerOn.
     */
    public final Player getFirstPlayer() {
        Player player = this.player;
        if (player != null) {
            return player;
        }
        Player goalPlayer = this.goalPlayer;
        if (goalPlayer != null) {
            return goalPlayer;
        }
        return this.playerOn;
    }

    public final KickOffType getKickOffType() {
        // Unlike getEventTeamSide there is no fallback: null or unrecognised text returns null, so
        // a caller must check before calling getTitleId.
        KickOffType matchingType = null;
        KickOffType[] values = KickOffType.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            KickOffType type = values[i];
            if (Intrinsics.areEqual(type.getValue(), this.kickOffType)) {
                matchingType = type;
                break;
            }
            i++;
        }
        return matchingType;
    }

    public final Integer getMinute() {
        return minute;
    }

    public final Integer getOfficialTime() {
        return officialTime;
    }

    /**
     * Only the two half values are recognised; anything else, including null, yields null. Both
     * comparisons always run, and the second result replaces the first only when it matches.
     */
    public final PeriodType getPeriod() {
        PeriodType periodType = null;
        if (Intrinsics.areEqual(this.period, PeriodType.FIRST_HALF.getValue())) {
            periodType = PeriodType.FIRST_HALF;
        }
        return Intrinsics.areEqual(this.period, PeriodType.SECOND_HALF.getValue()) ? PeriodType.SECOND_HALF : periodType;
    }

    public final Player getPlayerOff() {
        return playerOff;
    }

    public final Player getPlayerOn() {
        return playerOn;
    }

    public final String getReason() {
        return reason;
    }

    public final Integer getSecond() {
        return second;
    }

    // The assist player counts only if it has a rewrite id, otherwise the player taken off is used
    public final Player getSecondPlayer() {
        // A rewrite id that is null or empty makes the assist player count as absent. The fallback
        // playerOff may itself be null, so the result can be null.
        Player assistPlayer = this.assistPlayer;
        if (assistPlayer != null) {
            CharSequence rewriteId = assistPlayer.getRewriteId();
            if (rewriteId != null && rewriteId.length() != 0) {
                return assistPlayer;
            }
        }
        return this.playerOff;
    }

    public final Integer getSubstitutePosition() {
        return this.substitutePosition;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Supplies the keys that TeamLineUps.Event.getEventImageKey returns when the given player came
     * on or went off.
     */
    public enum SubstitutionType {
        SUBSTITUTION_IN("SubstitutionIn"),
        SUBSTITUTION_OUT("SubstitutionOut");

        private final String value;

        SubstitutionType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Pairs the period text matched by getPeriod with an int returned by getDuration. Changing a
     * value changes which stored texts getPeriod recognises.
     */
    public enum PeriodType {
        FIRST_HALF("FirstHalf", 45),
        SECOND_HALF("SecondHalf", 90);
        
        private final int duration;
        private final String value;

        PeriodType(String value, int duration) {
            this.value = value;
            this.duration = duration;
        }

        public final int getDuration() {
            return this.duration;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum EventTeamSide {
        HOME("Home"),
        AWAY("Away");
        
        private final String value;

        EventTeamSide(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Pairs each kick-off code with an Android string resource id from R.string, which getTitleId
     * returns for the displayed title.
     */
    public enum KickOffType {
        FIRST_HALF_STARTED("FirstHalfStarted", R.string.rich_player_match_started),
        FIRST_HALF_ENDED("FirstHalfEnded", R.string.rich_player_first_half),
        SECOND_HALF_STARTED("SecondHalfStarted", R.string.rich_player_second_half_started),
        SECOND_HALF_ENDED("SecondHalfEnded", R.string.rich_player_second_half_ended),
        MATCH_ENDED("MatchEnded", R.string.rich_player_match_ended);
        
        private final int titleId;
        private final String value;

        KickOffType(String value, int titleId) {
            this.value = value;
            this.titleId = titleId;
        }

        public final int getTitleId() {
            return this.titleId;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
