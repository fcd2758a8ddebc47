/*
 * Holds the location screen's state and the intents it accepts.
 */
package com.torlavio.isikhnas.ui.report.location

import com.torlavio.isikhnas.util.NetworkResult

interface LocationUiContract {
    data class State(
        val isLoading: Boolean,
        val locationList: List<LocationUiModel.Detail>,
        val error: NetworkResult.Fail? = null
    ) {
        companion object {
            /**
             * A screen starts out loading, with no locations and no error.
             */
            val initial = State(isLoading = true, locationList = emptyList())
        }
    }

    sealed interface Intent {
        /**
         * Initial names the level and code to load. Search's query defaults to empty.
         */
        data class Initial(val level: Long, val code: String) : Intent
        data class Search(val q: String = "") : Intent
    }
}
