/*
 * Holds both teams' line-ups for one match and splits each side into main players and substitutes.
 * A main player is an entry whose status maps to START or LATER_IN and whose own event list has no
 * substitution taking that player off. The substitutes are every other entry of the same line-up,
 * in order. The substitution check reads each entry's getEvents view, which drops ordinary cards
 * when a second yellow is present. Events turn raw type and card strings into enums and choose an
 * image key for a given player. All fields are final, and the derived lists are rebuilt on every
 * call.
 */
package com.cyneria.iq.models.richPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class TeamLineUps {

    private final String awayTeamFormation;
    private final List<LineUp> awayTeamLineUp;
    private final String awayTeamManager;
    private final String awayTeamName;
    private final String awayTeamLogo;
    private final String homeTeamFormation;
    private final List<LineUp> homeTeamLineUp;
    private final String homeTeamManager;
    private final String homeTeamName;
    private final String homeTeamLogo;
    private final Integer id;

    /**
     * One event attached to a line-up entry. It keeps the raw strings and exposes them as stored
     * or mapped to CardType and EventType by exact, case-sensitive match, with null for unknown
     * text.
     */
    public static final class Event {

        private final Player assistPlayer;
        private final boolean cancelledByVAR;
        private final String cardType;
        private final String description;
        private final Long eventId;
        private final Integer eventType;
        private final Long eventUnderReviewId;
        private final Player goalPlayer;
        private final Integer officialTime;
        private final Player player;
        private final Player playerOff;
        private final Player playerOn;
        private final Integer substitutePosition;
        private final String type;

        /**
         * Compared with the stored cardType text. A card text outside these three maps to null,
         * and LineUp.getEvents treats that the same as having no card.
         */
        public enum CardType {
            YELLOW("Yellow"),
            RED("Red"),
            SECOND_YELLOW("SecondYellow");

            private final String value;

            CardType(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        /**
         * Matched against the type text, not the Integer eventType field, which is only returned
         * as stored.
         */
        public enum EventType {
            SUBSTITUTION("Substitution"),
            GOAL("Goal"),
            YELLOW("Yellow"),
            RED("Red");

            private final String value;

            EventType(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        public Event(Player assistPlayer, boolean cancelledByVAR, String cardType, String description, Long eventId, Integer eventType, Long eventUnderReviewId, Player goalPlayer, Integer officialTime, Player player, Player playerOff, Player playerOn, Integer substitutePosition, String type) {
            this.assistPlayer = assistPlayer;
            this.cancelledByVAR = cancelledByVAR;
            this.cardType = cardType;
            this.description = description;
            this.eventId = eventId;
            this.eventType = eventType;
            this.eventUnderReviewId = eventUnderReviewId;
            this.goalPlayer = goalPlayer;
            this.officialTime = officialTime;
            this.player = player;
            this.playerOff = playerOff;
            this.playerOn = playerOn;
            this.substitutePosition = substitutePosition;
            this.type = type;
        }

        public final Player getAssistPlayer() {
            return this.assistPlayer;
        }

        public final boolean getCancelledByVAR() {
            return this.cancelledByVAR;
        }

        public final CardType getCardType() {
            CardType matchingType = null;
            CardType[] values = CardType.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                CardType cardType = values[i];
                if (Intrinsics.areEqual(cardType.getValue(), this.cardType)) {
                    matchingType = cardType;
                    break;
                }
                i++;
            }
            return matchingType;
        }

        public final String getDescription() {
            return this.description;
        }

        public final Long getEventId() {
            return this.eventId;
        }

        // Substitutions and goals only get a key for the player involved; other events use the card type or event type
        public final String getEventImageKey(Player teamPlayer) {
            String imageKey = null;
            // Players are matched by rewrite id through Intrinsics.areEqual, so two nulls count as
            // a match. With teamPlayer null, a substitution whose playerOn is null or has no
            // rewrite id still yields "SubstitutionIn". A substitution or goal that does not
            // involve teamPlayer returns null.
            if (getEventTypeEnum() == EventType.SUBSTITUTION) {
                String teamPlayerRewriteId = teamPlayer != null ? teamPlayer.getRewriteId() : null;
                Player playerOn = this.playerOn;
                String playerOnRewriteId = playerOn != null ? playerOn.getRewriteId() : null;
                // playerOn is checked first, so if one id is both playerOn and playerOff the key
                // is "SubstitutionIn".
                if (Intrinsics.areEqual(teamPlayerRewriteId, playerOnRewriteId)) {
                    imageKey = MatchEvent.SubstitutionType.SUBSTITUTION_IN.getValue();
                } else {
                    Player playerOff = this.playerOff;
                    String playerOffRewriteId = playerOff != null ? playerOff.getRewriteId() : null;
                    if (Intrinsics.areEqual(teamPlayerRewriteId, playerOffRewriteId)) {
                        imageKey = MatchEvent.SubstitutionType.SUBSTITUTION_OUT.getValue();
                    }
                }
            } else if (getEventTypeEnum() == EventType.GOAL) {
                String teamPlayerRewriteId = teamPlayer != null ? teamPlayer.getRewriteId() : null;
                Player goalPlayer = this.goalPlayer;
                String goalPlayerRewriteId = goalPlayer != null ? goalPlayer.getRewriteId() : null;
                if (Intrinsics.areEqual(teamPlayerRewriteId, goalPlayerRewriteId)) {
                    imageKey = EventType.GOAL.getValue();
                }
            } else {
                // Reached for Yellow, Red and any unrecognised or null type. The raw card text
                // wins: type "Yellow" with card "SecondYellow" gives "SecondYellow". Without card
                // text, the type text itself is returned, possibly null.
                imageKey = this.cardType;
                if (imageKey == null) {
                    imageKey = this.type;
                }
            }
            return imageKey;
        }

        /**
         * getEventImageKey calls this twice, and each call rescans the enum; the result depends
         * only on the type text.
         */
        public final EventType getEventTypeEnum() {
            EventType matchingType = null;
            EventType[] values = EventType.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                EventType eventType = values[i];
                if (Intrinsics.areEqual(eventType.getValue(), this.type)) {
                    matchingType = eventType;
                    break;
                }
                i++;
            }
            return matchingType;
        }

        public final Integer getEventType() {
            return this.eventType;
        }

        public final Long getEventUnderReviewId() {
            return this.eventUnderReviewId;
        }

        public final Integer getOfficialTime() {
            return this.officialTime;
        }

        public final Player getPlayer() {
            return this.player;
        }

        public final Player getPlayerOff() {
            return this.playerOff;
        }

        public final Player getPlayerOn() {
            return this.playerOn;
        }

        public final Integer getSubstitutePosition() {
            return this.substitutePosition;
        }

        public final String getType() {
            return this.type;
        }
    }

    /**
     * One entry of a team line-up, holding the player, the raw status text and the events attached
     * to that entry. Only getStatus and getEvents transform what is stored.
     */
    public static final class LineUp {

        private final List<Event> events;
        private final Integer formationPlace;
        private final String mission;
        private final String no;
        private final Player player;
        private final String status;
        private final String subMission;

        public enum LineUpStatus {
            START("Start"),
            SUB("Sub"),
            LATER_IN("LaterIn"),
            LATER_OUT("LaterOut");

            private final String value;

            LineUpStatus(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        public enum TeamType {
            HOME,
            AWAY
        }

        public LineUp(List<Event> events, Integer formationPlace, String mission, String no, Player player, String status, String subMission) {
            this.events = events;
            this.formationPlace = formationPlace;
            this.mission = mission;
            this.no = no;
            this.player = player;
            this.status = status;
            this.subMission = subMission;
        }

        // After a second yellow card, only card-less events and the second yellow itself are kept
        public final List<Event> getEvents() {
            List<Event> events = this.events;
            if (events == null) {
                return null;
            }
            // The first pass looks for a SECOND_YELLOW anywhere in the list, regardless of
            // position. Without one, the stored list itself is returned, not a copy. The
            // instanceof check is always true for a List, so an empty list skips the search and is
            // returned as is.
            boolean isSecondYellow = false;
            if (!(events instanceof Collection) || !events.isEmpty()) {
                Iterator<Event> iterator = events.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        if (iterator.next().getCardType() == Event.CardType.SECOND_YELLOW) {
                            isSecondYellow = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (!isSecondYellow) {
                return this.events;
            }
            // Builds a new list that keeps, in order, events whose card text is null or
            // unrecognised, plus every second yellow. For example, [Yellow, Goal without card,
            // SecondYellow] becomes [Goal, SecondYellow].
            List<Event> filteredEvents = new ArrayList<>();
            for (Event event : this.events) {
                if (event.getCardType() == null || event.getCardType() == Event.CardType.SECOND_YELLOW) {
                    filteredEvents.add(event);
                }
            }
            return filteredEvents;
        }

        public final Integer getFormationPlace() {
            return this.formationPlace;
        }

        public final String getMission() {
            return this.mission;
        }

        public final String getNo() {
            return this.no;
        }

        public final Player getPlayer() {
            return this.player;
        }

        /**
         * Null or unrecognised status text returns null. Such entries are neither START nor
         * LATER_IN, so TeamLineUps places them among the substitutes.
         */
        public final LineUpStatus getStatus() {
            LineUpStatus matchingStatus = null;
            LineUpStatus[] values = LineUpStatus.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                LineUpStatus lineUpStatus = values[i];
                if (Intrinsics.areEqual(lineUpStatus.getValue(), this.status)) {
                    matchingStatus = lineUpStatus;
                    break;
                }
                i++;
            }
            return matchingStatus;
        }

        public final String getSubMission() {
            return this.subMission;
        }
    }

    public TeamLineUps(String awayTeamFormation, List<LineUp> awayTeamLineUp, String awayTeamManager, String awayTeamName, String awayTeamLogo, String homeTeamFormation, List<LineUp> homeTeamLineUp, String homeTeamManager, String homeTeamName, String homeTeamLogo, Integer id) {
        this.awayTeamFormation = awayTeamFormation;
        this.awayTeamLineUp = awayTeamLineUp;
        this.awayTeamManager = awayTeamManager;
        this.awayTeamName = awayTeamName;
        this.awayTeamLogo = awayTeamLogo;
        this.homeTeamFormation = homeTeamFormation;
        this.homeTeamLineUp = homeTeamLineUp;
        this.homeTeamManager = homeTeamManager;
        this.homeTeamName = homeTeamName;
        this.homeTeamLogo = homeTeamLogo;
        this.id = id;
    }

    /**
     * Together with mainPlayerCase2, this decides eligibility by status alone. mainPlayerCase3
     * runs only for entries that pass one of them, because || and && short-circuit.
     */
    private final boolean mainPlayerCase1(LineUp lineUp) {
        return lineUp.getStatus() == LineUp.LineUpStatus.START;
    }

    private final boolean mainPlayerCase2(LineUp lineUp) {
        return lineUp.getStatus() == LineUp.LineUpStatus.LATER_IN;
    }

    // True unless one of the player's events substituted this player off
    private final boolean mainPlayerCase3(LineUp lineUp) {
        boolean result;
        boolean substitutedOff;
        // Reads the filtered view, so when a second yellow is present, events carrying a yellow or
        // red card are not searched.
        Iterable<Event> events = lineUp.getEvents();
        // A null or empty event list means nobody was taken off, so the entry stays eligible.
        if (events != null) {
            if (!(events instanceof Collection) || !((Collection<Event>) events).isEmpty()) {
                Iterator<Event> iterator = events.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        substitutedOff = false;
                        break;
                    }
                    Player playerOff = iterator.next().getPlayerOff();
                    String playerOffRewriteId = playerOff != null ? playerOff.getRewriteId() : null;
                    Player player = lineUp.getPlayer();
                    String playerRewriteId = player != null ? player.getRewriteId() : null;
                    // Intrinsics.areEqual treats two nulls as equal. An event without playerOff
                    // therefore matches an entry whose player or rewrite id is null, and marks
                    // that entry as taken off.
                    if (Intrinsics.areEqual(playerOffRewriteId, playerRewriteId)) {
                        substitutedOff = true;
                        break;
                    }
                }
            } else {
                substitutedOff = false;
            }
            result = !substitutedOff;
        } else {
            result = true;
        }
        return result;
    }

    public final String getAwayTeamFormation() {
        return this.awayTeamFormation;
    }

    public final List<LineUp> getAwayTeamLineUp() {
        return this.awayTeamLineUp;
    }

    public final String getAwayTeamLogo() {
        return this.awayTeamLogo;
    }

    public final String getAwayTeamManager() {
        return this.awayTeamManager;
    }

    public final String getAwayTeamName() {
        return this.awayTeamName;
    }

    public final String getHomeTeamFormation() {
        return this.homeTeamFormation;
    }

    public final List<LineUp> getHomeTeamLineUp() {
        return this.homeTeamLineUp;
    }

    public final String getHomeTeamLogo() {
        return this.homeTeamLogo;
    }

    public final String getHomeTeamManager() {
        return this.homeTeamManager;
    }

    public final String getHomeTeamName() {
        return this.homeTeamName;
    }

    public final Integer getId() {
        return this.id;
    }

    /**
     * Keeps START and LATER_IN entries that were not substituted off, in line-up order. Each call
     * builds a new list; a null line-up returns the shared empty list (CollectionsKt.emptyList()) instead.
     */
    public final List<LineUp> getMainAwayPlayers() {
        List<LineUp> lineUps = this.awayTeamLineUp;
        if (lineUps != null) {
            List<LineUp> mainPlayers = new ArrayList<>();
            for (LineUp lineUp : lineUps) {
                // Entries keep their line-up order. For example, [START, SUB, LATER_IN taken off,
                // LATER_IN] keeps only the first and last.
                if ((mainPlayerCase1(lineUp) || mainPlayerCase2(lineUp)) && mainPlayerCase3(lineUp)) {
                    mainPlayers.add(lineUp);
                }
            }
            return mainPlayers;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Applies the same selection as getMainAwayPlayers to the home line-up: a null line-up gives
     * the shared empty list, otherwise a fresh list.
     */
    public final List<LineUp> getMainHomePlayers() {
        List<LineUp> lineUps = this.homeTeamLineUp;
        if (lineUps != null) {
            List<LineUp> mainPlayers = new ArrayList<>();
            for (LineUp lineUp : lineUps) {
                if ((mainPlayerCase1(lineUp) || mainPlayerCase2(lineUp)) && mainPlayerCase3(lineUp)) {
                    mainPlayers.add(lineUp);
                }
            }
            return mainPlayers;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Builds the complement of getMainAwayPlayers over the same line-up, preserving order. It
     * holds SUB and LATER_OUT entries, entries with unknown status, and START or LATER_IN entries
     * that were taken off. A null line-up yields a new empty list.
     */
    public final List<LineUp> getSubAwayPlayers() {
        List<LineUp> subAwayPlayers = new ArrayList<>();
        List<LineUp> mainAwayPlayers = getMainAwayPlayers();
        List<LineUp> lineUps = this.awayTeamLineUp;
        if (lineUps != null) {
            for (LineUp lineUp : lineUps) {
                // contains relies on equals, which LineUp does not override, so membership is by
                // identity. This works because the main list holds the same instances taken from
                // awayTeamLineUp. Each check is a linear scan of the main list.
                if (!mainAwayPlayers.contains(lineUp)) {
                    subAwayPlayers.add(lineUp);
                }
            }
        }
        return subAwayPlayers;
    }

    /**
     * Mirrors getSubAwayPlayers for the home side, computing the main list once before the loop
     * rather than once per entry.
     */
    public final List<LineUp> getSubHomePlayers() {
        List<LineUp> subHomePlayers = new ArrayList<>();
        List<LineUp> mainHomePlayers = getMainHomePlayers();
        List<LineUp> lineUps = this.homeTeamLineUp;
        if (lineUps != null) {
            for (LineUp lineUp : lineUps) {
                if (!mainHomePlayers.contains(lineUp)) {
                    subHomePlayers.add(lineUp);
                }
            }
        }
        return subHomePlayers;
    }
}
