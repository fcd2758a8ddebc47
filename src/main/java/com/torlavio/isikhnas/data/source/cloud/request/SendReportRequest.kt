/*
 * Serializable request body carrying one report message as its only field.
 */
package com.torlavio.isikhnas.data.source.cloud.request

import kotlinx.serialization.Serializable

@Serializable
data class SendReportRequest(
    val message: String,
)
