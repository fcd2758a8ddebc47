/*
 * Connects androidx Preference screens to a Jetpack DataStore of Preferences, storing only string
 * and boolean values. Writes are launched as coroutines in the scope given to Factory.create and
 * return at once, so a read right after a write may still see the old value. Reads block the
 * calling thread until the store emits its first snapshot.
 */
package com.torlavio.isikhnas.util.cache

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.preference.PreferenceDataStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The private constructor means instances come from Factory, and delegating CoroutineScope makes
 * each launch below run in the caller's scope.
 */
class SettingPreferenceDataStore private constructor(
    coroutineScope: CoroutineScope,
    private val prefDataStore: DataStore<Preferences>
) : PreferenceDataStore(),
    CoroutineScope by coroutineScope {

    override fun putString(key: String?, value: String?) {
        val mKey = key ?: return
        // A null key or value is ignored, so nothing is written and no entry is removed.
        val mValue = value ?: return
        launch {
            prefDataStore.edit {
                it[stringPreferencesKey(mKey)] = mValue
            }
        }
    }

    override fun putBoolean(key: String?, value: Boolean) {
        val mKey = key ?: return
        launch {
            prefDataStore.edit {
                it[booleanPreferencesKey(mKey)] = value
            }
        }
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        val mKey = key ?: return defValue
        return runBlocking {
            // An absent key falls back to defValue.
            prefDataStore.data.first()[booleanPreferencesKey(mKey)]
                ?: defValue
        }
    }

    override fun getString(key: String?, defValue: String?): String? {
        val mKey = key ?: return defValue
        return runBlocking {
            prefDataStore.data.first()[stringPreferencesKey(mKey)]
                ?: defValue
        }
    }

    class Factory @Inject constructor(
        private val prefDataStore: DataStore<Preferences>
    ) {
        /**
         * Each call builds a new instance sharing the one injected DataStore.
         */
        fun create(coroutineScope: CoroutineScope): SettingPreferenceDataStore =
            SettingPreferenceDataStore(coroutineScope, prefDataStore)
    }
}
