/*
 * Lists the intents the error view model accepts and the events it emits.
 */
package com.torlavio.isikhnas.ui.error

class ErrorUiContract {
    sealed interface Intent {
        data object SignOut : Intent
    }

    sealed interface Event {
        data object SignOut : Event
    }
}
