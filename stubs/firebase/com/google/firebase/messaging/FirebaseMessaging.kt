// Stand-in for the Firebase messaging client (com.google.firebase:firebase-messaging), which needs
// Google Play services and Google's servers: the device token, the service that receives pushes and
// the message, with only the members this app calls.
package com.google.firebase.messaging

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    /**
     * Made on the device once and kept; the service registered for the messaging event hears
     * onNewToken when it is made.
     */
    val token: Task<String>
        get() = synchronized(this) {
            val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val token = preferences.getString(KEY_TOKEN, null)
                ?: UUID.randomUUID().toString().also {
                    preferences.edit().putString(KEY_TOKEN, it).commit()
                    messagingService(context)?.let { service ->
                        context.startService(Intent(ACTION_NEW_TOKEN).setComponent(service).putExtra(EXTRA_TOKEN, it))
                    }
                }
            Tasks.forResult(token)
        }

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
        const val EXTRA_TOKEN = "token"
        private const val PREFERENCES = "firebase_messaging"
        private const val KEY_TOKEN = "token"

        @JvmStatic
        fun getInstance(): FirebaseMessaging {
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null) as Application
            return FirebaseMessaging(application)
        }

        /**
         * The service that the manifest registers for the messaging event: pushes and new tokens
         * are started there.
         */
        fun messagingService(context: Context) = context.packageManager
            .queryIntentServices(Intent(ACTION_MESSAGING_EVENT).setPackage(context.packageName), 0)
            .firstOrNull()?.serviceInfo?.let { ComponentName(it.packageName, it.name) }
    }
}

/**
 * Started by the push service with a message (action MESSAGING_EVENT, the message's fields as
 * extras) or a new token (action NEW_TOKEN).
 */
abstract class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            FirebaseMessaging.ACTION_NEW_TOKEN -> intent.getStringExtra(FirebaseMessaging.EXTRA_TOKEN)?.let(::onNewToken)
            FirebaseMessaging.ACTION_MESSAGING_EVENT -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

/**
 * A push as the push service hands it over: "gcm.notification.title" and "gcm.notification.body"
 * make its notification.
 */
class RemoteMessage(private val bundle: Bundle) {

    val notification: Notification?
        get() = if (bundle.containsKey(KEY_TITLE) || bundle.containsKey(KEY_BODY)) {
            Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY))
        } else null

    class Notification(val title: String?, val body: String?)

    companion object {
        const val KEY_TITLE = "gcm.notification.title"
        const val KEY_BODY = "gcm.notification.body"
    }
}
