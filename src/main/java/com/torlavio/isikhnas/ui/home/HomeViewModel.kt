/*
 * Drives the home screen: it checks for a stored token, turns typed search text into a filtered
 * list of groups and their forms, and sends one-off events such as sign-out. Search text goes into
 * a state flow that is debounced and collected. Each value starts a menu load that fetches groups
 * on the IO dispatcher, filters them on the Default dispatcher and publishes Loading, Success or
 * Fail. The screen state combines that result with the current project. The search collector
 * starts only after a token is found, so a user without a token gets no menu load.
 */
package com.torlavio.isikhnas.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torlavio.isikhnas.data.AuthRepository
import com.torlavio.isikhnas.data.ProjectRepository
import com.torlavio.isikhnas.ui.home.model.GroupUiModel
import com.torlavio.isikhnas.ui.home.model.ProjectUiModel
import com.torlavio.isikhnas.util.NetworkResult
import com.torlavio.isikhnas.util.cache.AppSession

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn

class HomeViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val projectRepository: ProjectRepository,
    private val appSession: AppSession,
) : ViewModel() {

    /**
     * The shared flow has no replay, so an event reaches only the collectors present when it is
     * emitted.
     */
    private val _uiEvent = MutableSharedFlow<HomeContract.Event>()
    val uiEvent: SharedFlow<HomeContract.Event>
        get() = _uiEvent

    private val _project = MutableStateFlow(ProjectUiModel.default)
    /**
     * Starts empty, so once the collector runs, the first debounced value loads the full,
     * unfiltered menu.
     */
    private val _searchAction = MutableStateFlow("")
    /**
     * Starts as Loading, so the screen shows loading until the first load settles.
     */
    private val _menuList = MutableStateFlow<NetworkResult<List<GroupUiModel>>>(NetworkResult.Loading)
    /**
     * The menu load now running, kept so the next load can cancel it.
     */
    private var menuJob: Job? = null

    /**
     * Loading sets isLoading, Fail is passed through as failure, and Success supplies the list; in
     * any other case the list is empty. Until it is collected it reads as State.Initial, and it
     * stops two seconds after the last collector leaves.
     */
    val uiState: StateFlow<HomeContract.State>
        get() = combine(
            _menuList,
            _project,
        ) { menuList, project ->
            HomeContract.State(
                isLoading = menuList is NetworkResult.Loading,
                failure = menuList as? NetworkResult.Fail,
                projectName = project.name,
                menuList = (menuList as? NetworkResult.Success)?.data ?: emptyList()
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            HomeContract.State.Initial
        )

    init {
        initializeApp()
    }

    private fun initializeApp() {
        viewModelScope.launch {
            delay(500)

            // Check auth
            val token = authRepository.getToken()
            // Without a token the screen is told to sign out, and neither search nor project
            // loading is started.
            if (token == null) {
                _uiEvent.emit(HomeContract.Event.SignOut)
                return@launch
            }
            // The token goes into the shared session before the search collector and the project
            // load run.
            appSession.token = token

            // Setup search debounce
            setupSearchAction()

            // Load initial data
            _project.emit(projectRepository.getProject())

            // Navigate to permission (one-time event)
            _uiEvent.emit(HomeContract.Event.ShowPermission)
        }
    }

    fun onIntent(intent: HomeContract.Intent) {
        when (intent) {
            is HomeContract.Intent.SearchMenu -> {
                // tryEmit on a state flow always succeeds, and a query equal to the current one
                // emits nothing new.
                _searchAction.tryEmit(intent.q)
            }
            HomeContract.Intent.SignOut -> {
                doSignOut()
            }
        }
    }

    /**
     * The session and stored project data are cleared before the screen is told to sign out.
     */
    private fun doSignOut() {
        viewModelScope.launch {
            authRepository.signOut()
            projectRepository.deleteAll()
            _uiEvent.emit(HomeContract.Event.SignOut)
        }
    }

    private fun setupSearchAction() {
        // Typing "a", "ab", "abc" less than 500 ms apart gives a single load, for "abc".
        viewModelScope.launch {
            _searchAction
                .debounce(500)
                .collectLatest { q ->
                    getMenus(q)
                }
        }
    }

    private fun getMenus(q: String = "") {
        // A newer search cancels the one still running, so an older result can't replace its list
        menuJob?.cancel()
        // The load runs in its own job in viewModelScope, so only cancelling menuJob stops it;
        // collectLatest cancelling its block does not.
        menuJob = viewModelScope.launch {
            _menuList.emit(NetworkResult.Loading)
            try {
                val menuState = _menuList.value
                var localList: List<GroupUiModel> = (menuState as? NetworkResult.Success)?.data ?: emptyList()

                // Load groups if empty
                if (localList.isEmpty()) {
                    localList = withContext(Dispatchers.IO) { projectRepository.getGroups() }
                    // The first load also stores the project, so its name can be shown now
                    _project.emit(projectRepository.getProject())
                }

                // Filter
                val result = doFilter(q, localList)

                // Return result
                _menuList.emit(NetworkResult.Success(result))
            } catch (t: Throwable) {
                // A cancelled search shows no failure.
                ensureActive()
                // The failure carries a retry action that reruns the same query.
                _menuList.emit(NetworkResult.Fail(t) { getMenus(q) })
            }
        }
    }

    private suspend fun doFilter(q: String, groupList: List<GroupUiModel>): List<GroupUiModel> {
        return withContext(Dispatchers.Default) {
            // A blank query such as "  " returns every group unchanged.
            if (q.isBlank()) {
                // No filter applied
                groupList
            } else {
                // Keep only groups with forms matching the query
                groupList.mapNotNull { group ->
                    val filteredChildren = group.forms.filter { it.name.contains(q, ignoreCase = true) }
                    // For the query "vac", a group with forms Vaccination and Report keeps only
                    // Vaccination, and a group with only Report is dropped.
                    if (filteredChildren.isEmpty()) {
                        null
                    } else {
                        group.copy(forms = filteredChildren)
                    }
                }
            }
        }
    }
}
