/*
 * Kotlinx.serialization models for a project JSON payload, where Response wraps the project
 * object, which carries destination numbers, a timeout, grouped form entries and static entries,
 * each entry having an id, name and version.
 */
package com.torlavio.isikhnas.data.source.cloud.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProjectResponse(
    val name: String,
    @SerialName("destination_number")
    val destNumbers: List<String>,
    val timeout: Long,
    val form: List<Form>,
    val static: List<Static>
) {
    /**
     * Decode into this when the project sits under a "project" key.
     */
    @Serializable
    data class Response(
        val project: ProjectResponse
    )

    @Serializable
    data class Form(
        val group: String,
        val data: List<FormDetail>
    )

    @Serializable
    data class FormDetail(
        val id: Long,
        val name: String,
        val version: String
    )

    @Serializable
    data class Static(
        val id: Long,
        val name: String,
        val version: String
    )
}
