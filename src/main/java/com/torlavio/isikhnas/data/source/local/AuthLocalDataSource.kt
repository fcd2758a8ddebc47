/*
 * Reads and writes authentication values in a Preferences DataStore. Each getter reads one current
 * snapshot and looks up a single key. The writes go through atomic edit blocks.
 */
package com.torlavio.isikhnas.data.source.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.torlavio.isikhnas.util.cache.keyApiToken
import com.torlavio.isikhnas.util.cache.keyFcmToken
import com.torlavio.isikhnas.util.cache.keyLastOpenedTime

import javax.inject.Inject

import kotlinx.coroutines.flow.first

class AuthLocalDataSource @Inject constructor(
    private val prefDataStore: DataStore<Preferences>,
) {
    suspend fun getToken(): String? = prefDataStore.data.first()[keyApiToken]

    suspend fun saveToken(token: String) {
        prefDataStore.edit { pref -> pref[keyApiToken] = token }
    }

    suspend fun signOut() {
        prefDataStore.edit { pref ->
            pref.remove(keyApiToken)
            // Sign-out also clears the last-opened time, but the stored FCM token is kept.
            pref.remove(keyLastOpenedTime)
        }
    }

    suspend fun getFcmToken(): String? = prefDataStore.data.first()[keyFcmToken]
}
