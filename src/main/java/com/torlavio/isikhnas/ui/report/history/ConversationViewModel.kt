/*
 * Turns conversation intents into repository calls and exposes the results through two streams.
 * onIntent dispatches each intent. Loading history goes through uiState, a StateFlow whose current
 * value holds the loading flag, the last failure and the message list. Sending a report instead
 * emits one-off items on uiEvent. Both paths run in viewModelScope, so their work is cancelled
 * when the ViewModel is cleared, and both carry a retry lambda that repeats the same call with the
 * same arguments.
 */
package com.torlavio.isikhnas.ui.report.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.data.ReportRepository
import com.torlavio.isikhnas.util.NetworkResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ConversationViewModel @Inject constructor(
    private val repository: ReportRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ConversationUiContract.State.Init)
    val uiState: StateFlow<ConversationUiContract.State> = _uiState

    /**
     * No replay or buffer is configured, so emit waits for the current collectors, and an event
     * emitted while nobody collects is lost.
     */
    private val _uiEvent = MutableSharedFlow<ConversationUiContract.Event>()
    val uiEvent: SharedFlow<ConversationUiContract.Event> = _uiEvent

    fun onIntent(intent: ConversationUiContract.Intent) {
        when (intent) {
            is ConversationUiContract.Intent.Load -> loadHistory(
                intent.offset,
                intent.refresh
            )
            is ConversationUiContract.Intent.SendReport -> doSendReport(intent.message)
        }
    }

    private fun loadHistory(offset: Long = 0, refresh: Boolean = false) {
        viewModelScope.launch {
            // Clears any previous failure before the request, so a retry does not keep showing the
            // old error while it loads.
            _uiState.update { state ->
                state.copy(isLoading = true, failure = null)
            }

            try {
                val data = repository.getHistory(offset, refresh)
                _uiState.update { state ->
                    state.copy(isLoading = false, failure = null, messages = data)
                }

            } catch (error: Throwable) {
                _uiState.update { state ->
                    state.copy(
                        isLoading = false, failure = NetworkResult.Fail(
                            error = error,
                            onRetry = ({ loadHistory(offset, refresh) })
                        )
                    )
                }
            }
        }
    }

    private fun doSendReport(message: String) {
        viewModelScope.launch {
            try {
                val response = repository.sendReport(message)
                _uiEvent.emit(ConversationUiContract.Event.ReportSent(response))
            } catch (e: Throwable) {
                _uiEvent.emit(ConversationUiContract.Event.ShowError(
                    error = e,
                    onRetry = { doSendReport(message) }
                ))
            }
        }
    }
}
