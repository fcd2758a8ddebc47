package com.torlavio.isikhnas

/**
 * Entity representing detailed static data.
 */
data class StaticDetailEntity(
    val id: Long,
    val staticId: Long?,
    val name: String?,
    val code: String?,
    val level: Long?,
    val tree: String?
)
