/*
 * Serializable form model whose data field goes through JsonAsStringSerializer instead of the
 * default String serializer, so its encoded form depends on that serializer.
 */
package com.torlavio.isikhnas.data.source.cloud.response

import com.torlavio.isikhnas.util.JsonAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FormResponse(
    val id: Long,
    val name: String,
    val code: String,
    val date: String,
    val version: String,
    @Serializable(with = JsonAsStringSerializer::class)
    val data: String
) {
    /**
     * Envelope that reads a FormResponse from the formdata key of the enclosing object.
     */
    @Serializable
    data class Response(
        @SerialName("formdata")
        val form: FormResponse
    )
}
