/*
 * Models a form as a list of field details that each carry their own entered value, with derived
 * flags for required, static and location fields and a lookup of the field's type. Detail and
 * Values are serializable, and FormUiModel itself is not annotated. Extension functions copy a
 * detail for repeated entry and compare two group details by shape.
 */
package com.torlavio.isikhnas.ui.report.create.model

import com.torlavio.isikhnas.ui.report.staticdata.StaticUiModel
import kotlinx.serialization.Serializable
import kotlin.random.Random

data class FormUiModel(
    val id: Long,
    val name: String,
    val code: String,
    val details: List<Detail>,
    val additionalGroup: MutableList<Detail> = mutableListOf()
) {
    @Serializable
    data class Detail(
        val type: String,
        val order: Int,
        val name: String? = null,
        val title: String? = null,
        val help: String? = null,
        val separator: String? = null,
        val required: String? = null,
        val source: String? = null,
        val values: List<Values>? = null,
        val group: List<Detail>? = null,
        val static: StaticUiModel? = null,
        val baseUiId: Int = 0,
        var value: String = ""
    ) {
        /**
         * True only for the exact string "true", so null, "TRUE" or "1" all give false.
         */
        val isRequired: Boolean
            get() = required == "true"

        val isStatic: Boolean
            get() = type == TYPE_STATIC

        /**
         * Either spelling in source marks the field as a location field.
         */
        val isLocation: Boolean
            get() = source == TYPE_LOCATION || source == TYPE_LOCATION_EN

        // Maps the raw type string to its enum entry, falling back to Unknown.
        val typeKind: Type
            get() = Type.entries.find { it.value == type } ?: Type.Unknown

        companion object {
            const val TYPE_STATIC = "static"

            const val TYPE_LOCATION = "lokasi"

            const val TYPE_LOCATION_EN = "location"
        }

        enum class Type(val value: kotlin.String) {
            Bool("boolean"),
            Select("select"),
            Gps("gps"),
            Static("static"),
            Group("group"),
            BigInt("bigint"),
            Int("integer"),
            Numeric("numeric"),
            CheckDigit("check digit"),
            Text("text"),
            String("string"),
            Float("float"),
            Double("double"),
            Date("date"),
            Unknown("")
        }
    }

    @Serializable
    data class Values(
        val key: String,
        val value: String
    ) {
        /**
         * Only the key is returned, so any place that renders a Values through toString shows its
         * key, never its value.
         */
        override fun toString(): String {
            return key
        }
    }

    companion object {

        /**
         * One shared instance, so its mutable additionalGroup is shared by every use of empty.
         */
        val empty = FormUiModel(
            id = 0,
            name = "",
            code = "",
            details = listOf()
        )
    }
}

/**
 * A group detail is copied with each child cloned recursively, keeping its own baseUiId and value.
 * A leaf has its value cleared and its baseUiId shifted by a random number in order..30: baseUiId
 * 100 with order 5 gives 105 to 130. Order must not exceed 30, because an empty range makes random
 * throw.
 */
fun FormUiModel.Detail.clone(): FormUiModel.Detail {
    if (!group.isNullOrEmpty()) {
        return copy(
            group = group?.map {
                it.clone()
            }
        )
    } else {
        val newId = baseUiId + (order..30).random(Random)
        return copy(
            baseUiId = newId,
            value = ""
        )
    }
}

/**
 * True only when both groups are non-null, have the same size and share the same order; children
 * are not compared, so two empty groups count as similar.
 */
fun FormUiModel.Detail.isGroupSimilar(other: FormUiModel.Detail) =
    group != null && other.group != null &&
            group?.size == other.group?.size &&
            order == other.order
