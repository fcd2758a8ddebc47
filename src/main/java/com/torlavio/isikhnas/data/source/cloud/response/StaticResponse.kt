/*
 * Plain holder whose four fields are all nullable; unlike ReportHistoryResponse, it has no
 * @Serializable annotation.
 */
package com.torlavio.isikhnas.data.source.cloud.response

data class StaticResponse(
    val name: String?,
    val code: String?,
    val level: Long?,
    val tree: String?
)
