/*
 * Pairs a team identifier with its main and secondary colour strings.
 */
package com.cyneria.iq.models.richPlayer

data class TeamColor(
    val id: String?,
    val mainColor: String?,
    val secondaryColor: String?
)
