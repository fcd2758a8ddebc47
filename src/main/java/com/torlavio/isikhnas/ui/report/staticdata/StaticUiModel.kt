/*
 * Serializable models of a static-data entry and its nested detail entry.
 */
package com.torlavio.isikhnas.ui.report.staticdata

import kotlinx.serialization.Serializable

@Serializable
data class StaticUiModel(val id: Long, val name: String, val levels: List<Long>) {

    @Serializable
    data class Detail(val code: String, val level: Int, val name: String, val tree: String?) {
        /**
         * Yields just the name whenever a detail is converted to text.
         */
        override fun toString(): String {
            return name
        }
    }
}
