/*
 * Serializable model of a location together with its direct child locations.
 */
package com.torlavio.isikhnas.data.source.cloud.response

import kotlinx.serialization.Serializable

@Serializable
data class LocationResponse(
    val code: String,
    val id: Long,
    val name: String,
    val level: Int,
    val children: List<Child>
) {
    /**
     * Children have no children field, so one response reaches only one level down.
     */
    @Serializable
    data class Child(
        val code: String,
        val id: Long,
        val name: String,
        val level: Int
    )
}
