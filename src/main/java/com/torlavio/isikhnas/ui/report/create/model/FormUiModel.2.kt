package com.torlavio.isikhnas.ui.report.create.model

import kotlin.random.Random

/**
 * Groups keep their own id and label; only their children are cloned.
 */
fun FormUiModel.Detail.clone(): FormUiModel.Detail {
    if (!group.isNullOrEmpty()) {
        return copy(
            group = group?.map {
                it.clone()
            }
        )
    } else {
        // Throws if order exceeds 30, because the range is then empty.
        val newId = baseUiId + (order..30).random(Random)
        return copy(
            baseUiId = newId,
            label = ""
        )
    }
}

fun FormUiModel.Detail.isGroupSimilar(other: FormUiModel.Detail) =
    group != null && other.group != null &&
            group?.size == other.group?.size &&
            order == other.order
