package com.cyneria.iq.mobil.provider.manager.analytics.common;

/**
 * This enumeration represents a list of <b>Event Actions</b> which expresses
 * what did the user do to ignite the interaction.
 *
 * @see Interface
 * @see Event
 */
public enum Action {
    /**
     * Each constant is emitted through name() as the event's action string, so renaming a constant
     * changes the action value that is reported.
     */
    undefined, /* No action */
    click, /* Motion on a single point, usually performed with a mouse */
    select, /* Selecting an option. */
    remote, /* Click or select using remote */
    input, /* User enters text */
    display, /* A visualization using the screen, e.g. a dialog or a menu */
    play, /* An action for playing e.g. video or audio */
    lazyload, /* Loading extra item while reaching the end of a list* */
    checked,
    unchecked,
    completed, /* Process successfully ended*/
    autoAction,
    swipeLeft,
    swipeRight
}
