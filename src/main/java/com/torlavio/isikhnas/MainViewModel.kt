/*
 * Keeps the chosen server host and the last time the app was left in a preferences DataStore. At
 * construction it reads the stored host, writes a default when it is missing or empty, copies the
 * host into the shared AppSession and sets the training flag from it. The activity calls
 * saveLastOpenedTime on pause and checkPageTimeout on resume, so the timeout check measures time
 * spent away.
 */
package com.torlavio.isikhnas

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.data.ProjectRepository
import com.torlavio.isikhnas.util.cache.AppSession
import com.torlavio.isikhnas.util.cache.keyHost
import com.torlavio.isikhnas.util.cache.keyLastOpenedTime
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainViewModel @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val prefDataStore: DataStore<Preferences>,
    private val appSession: AppSession
) : ViewModel() {

    private val _isTraining = MutableLiveData<Boolean>()

    init {
        initEnvironment()
    }

    fun isTraining(): LiveData<Boolean> = _isTraining

    private fun initEnvironment() {
        viewModelScope.launch {
            val preferences = prefDataStore.data.first()
            // A null or empty stored host is replaced by the default, which is also saved so later
            // starts read it back; any other value is used as stored.
            val host = preferences[keyHost].run {
                //set default
                if (isNullOrEmpty()) {
                    val defaultHost = "primary.app-server.example"
                    prefDataStore.edit { pref -> pref[keyHost] = defaultHost }
                    defaultHost
                } else this
            }
            appSession.host = host

            checkServer()
        }
    }

    fun checkServer() {
        // Uses setValue, so callers must be on the main thread; viewModelScope launches on it.
        _isTraining.value = appSession.host == "training.app-server.example"
    }

    fun checkPageTimeout(showPinPage: (Boolean) -> Unit) {
        viewModelScope.launch {
            val project =  projectRepository.getProject()
            val timeoutDurationInMillis = project.getTimeoutDurationInMillis()

            val nowMillis = System.currentTimeMillis()
            val preferences = prefDataStore.data.first()
            // With no saved time the elapsed time is zero, so no PIN is asked on the first resume.
            // Example: saved at 1,000,000 ms, now 1,360,000 ms, timeout 300,000 ms gives 360,000 >
            // 300,000, so the result is true.
            val lastOpenedTime = preferences[keyLastOpenedTime] ?: nowMillis
            val isOvertime = (nowMillis - lastOpenedTime) > timeoutDurationInMillis
            showPinPage(isOvertime)
        }
    }

    fun saveLastOpenedTime() {
        // GlobalScope keeps this write from being cancelled when the ViewModel is cleared.
        GlobalScope.launch {
            prefDataStore.edit { preferences ->
                preferences[keyLastOpenedTime] = System.currentTimeMillis()
            }
        }
    }
}
