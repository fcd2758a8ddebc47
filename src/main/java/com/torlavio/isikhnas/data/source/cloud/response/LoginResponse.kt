/*
 * Serializable login reply that holds only the token string.
 */
package com.torlavio.isikhnas.data.source.cloud.response

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String,
)
