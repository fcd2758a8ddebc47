/*
 * Serializable login body holding credentials plus a device token.
 */
package com.torlavio.isikhnas.data.source.cloud.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * deviceToken uses the serial key device_token.
 */
@Serializable
data class LoginRequest(
    val email: String?,
    val phone: String? = null,
    val password: String,
    @SerialName("device_token")
    val deviceToken: String,
)
