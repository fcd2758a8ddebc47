/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is written to the preferences
 * DataStore on a background coroutine. An incoming message that has a notification title is shown
 * through the shared PushNotificationManager. The coroutine scope lives only as long as the
 * service, so a token write still running at onDestroy is cancelled.
 */
package com.torlavio.isikhnas.util.service

import androidx.datastore.preferences.core.edit

import com.torlavio.isikhnas.util.cache.keyFcmToken
import com.torlavio.isikhnas.util.cache.prefDataStore
import com.torlavio.isikhnas.util.notification.pushNotificationManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PushNotificationService: FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed save from cancelling the scope for later tokens.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun onNewToken(token: String) {
        scope.launch {
            // Store the refreshed token locally
            saveNewToken(token)
        }
    }

    private suspend fun saveNewToken(token: String) {
        applicationContext.prefDataStore.edit {
            it[keyFcmToken] = token
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages without a notification title, such as data-only messages, show nothing. A
        // missing body becomes empty text.
        message.notification?.title?.let { title ->
            pushNotificationManager.showNotification(title, message.notification?.body.orEmpty())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

}
