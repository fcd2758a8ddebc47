/*
 * Defines the home screen's state, one-time events and user intents; State.Initial starts in
 * loading with an empty menu and a default project name.
 */
package com.torlavio.isikhnas.ui.home

import com.torlavio.isikhnas.ui.home.model.GroupUiModel
import com.torlavio.isikhnas.util.NetworkResult

sealed class HomeContract {

    data class State(
        val isLoading: Boolean,
        val failure: NetworkResult.Fail? = null,
        val projectName: String,
        val menuList: List<GroupUiModel>,
    ) {
        companion object {
            val Initial = HomeContract.State(
                isLoading = true,
                failure = null,
                projectName = "iSIKHNAS",
                menuList = listOf(),
            )
        }
    }

    /**
     * Events are one-time signals for the screen, unlike State, which holds what the screen shows.
     */
    sealed interface Event {
        data object ShowPermission : Event
        data object SignOut : Event
    }

    sealed interface Intent {
        data class SearchMenu(val q: String = "") : Intent
        data object SignOut : Intent
    }

}
