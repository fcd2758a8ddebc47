/*
 * Handles the error screen's sign-out request: onIntent routes SignOut to a coroutine in
 * viewModelScope that signs out, deletes all stored projects, then emits a one-time SignOut event
 * on uiEvent.
 */
package com.torlavio.isikhnas.ui.error

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.data.AuthRepository
import com.torlavio.isikhnas.data.ProjectRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ErrorViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val projectRepository: ProjectRepository
) : ViewModel() {

    private val _uiEvent = MutableSharedFlow<ErrorUiContract.Event>()
    val uiEvent: SharedFlow<ErrorUiContract.Event> = _uiEvent

    fun onIntent(intent: ErrorUiContract.Intent) {
        when (intent) {
            ErrorUiContract.Intent.SignOut -> {
                doSignOut()
            }
        }
    }

    private fun doSignOut() {
        viewModelScope.launch {
            authRepository.signOut()
            projectRepository.deleteAll()
            // Sent only after both calls return; with no replay, an event emitted while nothing
            // collects is lost.
            _uiEvent.emit(ErrorUiContract.Event.SignOut)
        }
    }

}
