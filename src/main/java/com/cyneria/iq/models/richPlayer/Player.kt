/*
 * Nullable player id, name and rewriteId; equality compares all three fields.
 */
package com.cyneria.iq.models.richPlayer

data class Player(
    val id: Int?,
    val name: String?,
    val rewriteId: String?
)
