/*
 * Groups the screen state, one-off events and user intents for a conversation view. State.Init
 * starts with loading on, no failure and an empty message list.
 */
package com.torlavio.isikhnas.ui.report.history

import com.torlavio.isikhnas.util.NetworkResult

interface ConversationUiContract {
    data class State(
        val isLoading: Boolean,
        val failure: NetworkResult.Fail? = null,
        val messages: List<ConversationUiModel>,
    ) {
        companion object {
            val Init = State(
                isLoading = true,
                messages = listOf()
            )
        }
    }

    sealed interface Event {
        /**
         * Bundles a retry callback with the error so the receiver can rerun the failed action.
         */
        data class ShowError(val error: Throwable, val onRetry: () -> Unit) : Event
        data class ReportSent(val msgReceived: List<ConversationUiModel>) : Event
    }

    sealed interface Intent {
        data class Load(val offset: Long, val refresh: Boolean = false) : Intent
        data class SendReport(val message: String) : Intent
    }
}
