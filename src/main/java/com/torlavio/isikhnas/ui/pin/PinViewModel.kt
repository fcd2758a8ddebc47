/*
 * Checks a typed PIN against one stored in a preferences DataStore, falling back to a default PIN
 * from string resources. The check runs in a coroutine on the view model's scope and reports back
 * through one of two callbacks instead of a return value.
 */
package com.torlavio.isikhnas.ui.pin

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PinViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    private val prefDataStore: DataStore<Preferences>
) : ViewModel() {

    /**
     * Resolved on first use, so the resource lookup waits until a check runs.
     */
    private val preferenceKey by lazy {
        appContext.getString(R.string.setting_key_pin)
    }
    private val defaultPin by lazy {
        appContext.getString(R.string.pin_default)
    }

    fun checkPin(
        input: String,
        onSuccess: () -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // first() takes one current snapshot and stops collecting instead of watching
                // later changes.
                val data = prefDataStore.data.first()

                // With no stored PIN under the key, the default PIN is what must be typed.
                val dataPin = data[stringPreferencesKey(preferenceKey)] ?: defaultPin
                // Case is ignored, so "ab12" matches "AB12".
                if (dataPin.equals(input, ignoreCase = true)){
                    onSuccess()
                } else {
                    onFail(IllegalStateException("Invalid PIN, Try again."))
                }
            } catch (e: Throwable){
                onFail(e)
            }
        }
    }
}
