/*
 * App-wide actions that ActionManager carries to lifecycle-bound observers; each value is a bare
 * signal with no payload attached.
 */
package com.cyneria.iq.mobil.provider.manager.action;

public enum Action {
    LOGIN_COMPLETED,
    LOGOUT_COMPLETED,
    REFRESH_FAVORITES_LIST,
    REFRESH_OFFER_LIST,
    ENABLE_EDITABLE_LIST,
    DISABLE_EDITABLE_LIST,
    TICK_TIME_SMART_BINGE,
    PLAYER_FINISHED_ON_LOGOUT,
    BLACKOUT_AND_OFFERS_ACTIVATED,
    REFRESH_LIST_PAGE_FAVORITES,
    CHANNEL_NOTIFICATION,
    MATCH_NOTIFICATION,
    REFRESH_WATCHED_LIST,
    OBSALIO_NOTIFICATION
}
