package com.cyneria.iq.mobil.provider.manager.action.event;

/**
 * A message posted on the EventManager bus: a season id picked in the player, or a sorting value
 * picked on a sport page (as text).
 */
public class Event {

    private final String message;

    public Event(String message) {
        this.message = message;
    }

    public Event(int message) {
        this(String.valueOf(message));
    }

    public String getMessage() {
        return message;
    }
}
