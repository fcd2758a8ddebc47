/*
 * Declares one Preferences DataStore named "isikhnas", reached through any Context, and the typed
 * keys stored in it. These keys cover the FCM token, the API token, the last-opened time as a
 * Long, and the host, which is saved under "environment".
 */
package com.torlavio.isikhnas.util.cache

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.prefDataStore: DataStore<Preferences> by preferencesDataStore(name = "isikhnas")
val keyFcmToken = stringPreferencesKey("fcm_token")
val keyApiToken = stringPreferencesKey("api_token")
val keyLastOpenedTime = longPreferencesKey("last_time_opened")
val keyHost = stringPreferencesKey("environment")
