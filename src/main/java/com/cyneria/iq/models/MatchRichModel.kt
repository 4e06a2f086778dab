/*
 * Holds a channel name, an integer id and a Long time; equality compares all three.
 */
package com.cyneria.iq.models

data class MatchRichModel(
    val channelName: String,
    val ligTvId: Int,
    val time: Long
)
