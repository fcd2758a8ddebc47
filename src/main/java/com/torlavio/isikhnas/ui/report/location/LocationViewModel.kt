/*
 * Holds the state for a location list screen: an Initial intent loads locations for a level and
 * code from the repository, and Search intents filter that loaded list by name. A load stores its
 * result twice, as the unfiltered list and as the list shown in the UI state. Search text goes
 * through a flow that is debounced for 500 ms, and each filter starts again from the unfiltered
 * list. A failed load puts an error into state that carries a lambda repeating the same load.
 */
package com.torlavio.isikhnas.ui.report.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.data.ReportRepository
import com.torlavio.isikhnas.util.NetworkResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LocationViewModel @Inject constructor(
    private val repository: ReportRepository
) : ViewModel() {
    private val _uiState =
        MutableStateFlow(LocationUiContract.State.initial)
    val uiState: StateFlow<LocationUiContract.State> = _uiState

    /**
     * Unfiltered result of the last successful load, kept apart from the shown list so that
     * narrowing one query and then widening it still works.
     */
    private val _locationList =
        MutableStateFlow(emptyList<LocationUiModel.Detail>())

    /**
     * Latest query text; a StateFlow ignores a value equal to its current one, so repeating the
     * same query does not filter again.
     */
    private val _searchAction = MutableStateFlow("")

    init {
        setupSearchAction()
    }

    fun onIntent(intent: LocationUiContract.Intent) {
        when (intent) {
            is LocationUiContract.Intent.Initial -> {
                doSearchByAttr(intent.level, intent.code)
            }

            is LocationUiContract.Intent.Search -> {
                _searchAction.tryEmit(intent.q)
            }
        }
    }

    private fun doSearchByAttr(level: Long, code: String) {
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            runCatching {
                repository.getLocation(level, code).also {
                    _locationList.emit(it)

                    _uiState.update { state ->
                        state.copy(isLoading = false, error = null, locationList = it)
                    }
                }
            }
                .onFailure {
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            error = NetworkResult.Fail(it) { doSearchByAttr(level, code) }
                        )
                    }
                }
        }
    }

    private fun doSearchByName(name: String) {
        viewModelScope.launch {
            val originalList = _locationList.value
            // The list is still empty before the first load succeeds, so a query typed then is
            // dropped and is not re-applied once the load finishes.
            if (originalList.isEmpty()) return@launch

            // Strategi: Filter data yang sudah ada (Client Side Filter)
            // Hati-hati: Logic ini mengasumsikan _locationList.value adalah source of truth
            val filteredList = if (name.isNotBlank()) {
                originalList.filter { it.name.contains(name, ignoreCase = true) }
            } else {
                originalList
            }

            _uiState.update { it.copy(locationList = filteredList) }
        }
    }

    private fun setupSearchAction() {
        viewModelScope.launch {
            _searchAction
                .debounce(500L)
                .collectLatest {
                    doSearchByName(it)
                }
        }
    }
}
