/*
 * Holds one static record's id, name, version and an optional downloaded flag.
 */
package com.torlavio.isikhnas

data class StaticEntity (
    val id: Long,
    val name: String,
    val version: String,
    val isDownloaded: Boolean?
)
