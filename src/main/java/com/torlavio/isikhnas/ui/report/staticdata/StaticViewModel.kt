/*
 * Loads a list of static report items from the repository and lets the user filter it by name. The
 * initial intent fetches the list, caches it in a private flow and publishes it as UI state.
 * Search queries go into a separate flow that is debounced and filtered against that cache, so
 * searching never calls the repository again.
 */
package com.torlavio.isikhnas.ui.report.staticdata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.data.ReportRepository
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StaticViewModel @Inject constructor(
    private val repository: ReportRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(StaticUiContract.State.Initial)
    val uiState : StateFlow<StaticUiContract.State>
        get() = _uiState

    private val _staticList = MutableStateFlow<List<StaticDetailUiModel>>(emptyList())
    private val _searchAction = MutableStateFlow("")

    init {
        setupSearchAction()
    }

    /**
     * Search only emits the query; the collector set up in init does the filtering. A StateFlow
     * drops a value equal to its current one, so retyping the same query does not re-filter.
     */
    fun onIntent(intent: StaticUiContract.Intent) {
        when(intent) {
            is StaticUiContract.Intent.Initial -> doSearchByAttr(intent.parentId, intent.level, intent.tree)
            is StaticUiContract.Intent.Search -> _searchAction.tryEmit(intent.q)
        }
    }

    /**
     * The fetched list is kept in _staticList as the base for later name filters, and is also
     * shown as the state data.
     */
    private fun doSearchByAttr(parentId: Long, level: Long, tree: String? = null) {
        viewModelScope.launch {
           val items = repository.getStaticByAttr(parentId, level, tree)
            _staticList.emit(items)
            _uiState.update { it.copy(isLoading = false, data = items) }
        }
    }

    /**
     * Filtering always starts from the full cached list, so removing characters from the query
     * widens the result again. For example, with "Bali" and "Jawa" cached, "a" keeps both and
     * "BAL" keeps only "Bali".
     */
    private fun doSearchByName(name: String) {
        viewModelScope.launch {
            var list = _staticList.value
            // If nothing has been loaded yet, the state is left as it is.
            if(list.isEmpty()) return@launch
            list = if(name.isBlank()) list else list.filter {
                it.name.contains(name, true)
            }

            _uiState.update { it.copy(data = list) }
        }
    }

    @OptIn(FlowPreview::class)
    private fun setupSearchAction() {
        viewModelScope.launch {
            // The 500 ms debounce means only the query typed after a pause is filtered, and
            // collectLatest cancels a filter that is still running when a newer query arrives.
            _searchAction.debounce(500L).collectLatest {
                doSearchByName(it)
            }
        }
    }

}
