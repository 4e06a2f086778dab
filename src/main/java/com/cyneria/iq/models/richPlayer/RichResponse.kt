/*
 * Wraps a payload of any type together with the status, error and login fields sent alongside it.
 */
package com.cyneria.iq.models.richPlayer

import com.google.gson.annotations.SerializedName as x32

/**
 * Only data is required; the other fields default to null, or false for isLogin, when built
 * through this constructor.
 */
data class RichResponse<T>(
    @x32(value = "data")
    val data: T,
    @x32(value = "ErrorMessage")
    val errorMessage: String? = null,
    @x32(value = "accessToken")
    val accessToken: String? = null,
    @x32(value = "errCode")
    val errCode: String? = null,
    @x32(value = "isLogin")
    val isLogin: Boolean = false,
    @x32(value = "message")
    val message: String? = null,
    @x32(value = "statusCode")
    val statusCode: Int? = null
)
