/*
 * Describes the screen contract: the intents for an initial load or a search, and the state
 * rendered in response.
 */
package com.torlavio.isikhnas.ui.report.staticdata

interface StaticUiContract {
    sealed interface Intent {

        data class Initial(
            val parentId: Long,
            val level: Long,
            val tree: String? = null
        ) : Intent

        data class Search(val q: String = "") : Intent
    }

    data class State(
        val isLoading: Boolean,
        val data: List<StaticDetailUiModel>
    ) {
        companion object {
            /**
             * Starting value: loading, with an empty list.
             */
            val Initial = State(isLoading = true, data = emptyList())
        }
    }
}
