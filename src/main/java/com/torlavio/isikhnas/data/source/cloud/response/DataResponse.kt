/*
 * Generic serializable wrapper for any payload nested under a top-level data key.
 */
package com.torlavio.isikhnas.data.source.cloud.response

import kotlinx.serialization.Serializable

@Serializable
data class DataResponse<T>(
    val data: T
)
