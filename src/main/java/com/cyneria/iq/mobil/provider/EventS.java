/*
 * Empty event classes; their type alone identifies each event.
 */
package com.cyneria.iq.mobil.provider;

public abstract class EventS {

    public static class LogoutEvent{

    }

    public static class BlackoutEvent{

    }

    public static class RefreshContinueWatchingEvent{

    }
}
