package com.cyneria.iq.models;

/**
 * One extra parameter of a stream ticket; the list is handed to the player as it came and no
 * caller reads its contents.
 */
public class TicketDataExtraParametersObject {
}
