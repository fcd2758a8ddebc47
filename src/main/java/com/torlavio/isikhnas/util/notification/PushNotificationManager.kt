/*
 * Posts local notifications that reopen MainActivity, and recognises the intents that those
 * notifications or the push service deliver. showNotification checks the permission, makes sure
 * the channel exists, and builds a PendingIntent tagged with a marker extra. It then posts the
 * notification under a random id. isEligibleNotification later looks for that same marker, or a
 * "from" extra, on the incoming intent.
 */
package com.torlavio.isikhnas.util.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat

import com.torlavio.isikhnas.MainActivity
import com.torlavio.isikhnas.R

class PushNotificationManager(context: Context) {

    /**
     * Keeping the application context rather than the caller's means an Activity passed in is not
     * held for the life of this object.
     */
    private val applicationContext: Context = context.applicationContext
    private val notificationManager: NotificationManager by lazy {
        applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * True only for the intent of a notification: this manager's own, or one the push service
     * posted (it carries "from").
     */
    fun isEligibleNotification(intent: Intent?): Boolean {
        if (intent == null) return false
        val extra = intent.extras ?: return false
        extra.getString(EXTRA_KEY)?.let { value ->
            if (value == EXTRA_VALUE) return true
        }
        // Only the presence of "from" matters; its value is never checked.
        extra.getString("from")?.let {
            return true
        }
        return false
    }

    fun showNotification(title: String, body: String) {
        // Without the notification permission (API 33 and above; older platforms have none) the
        // message is dropped silently rather than attempting to post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Channels exist from API 26. The channel is created on every post, and the platform
        // ignores a repeat creation with the same id apart from updating its name and description,
        // so the channel is always in place before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = CHANNEL_DESC
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Every notification uses request code 1010 and the same target and extras, so a tap opens
        // MainActivity carrying the marker extra that isEligibleNotification checks.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            EXTRA_REQUEST_CODE,
            Intent(applicationContext, MainActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK replaces any existing task of the app with a
                // fresh MainActivity.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                this.putExtra(EXTRA_KEY, EXTRA_VALUE)
            },
            PendingIntent.FLAG_IMMUTABLE
        )
        // A new id on each call means a new message appears alongside earlier ones instead of
        // replacing them.
        notificationManager.notify(
            this.getNotificationId(),
            buildNotification(
                title = title,
                content = body,
                pendingIntent = pendingIntent
            )
        )
    }

    /**
     * Math.random() returns a value in [0, 1), so the id lies between 0 and Int.MAX_VALUE - 1. For
     * example, 0.5 gives 1073741823.5, which truncates to 1073741823.
     */
    private fun getNotificationId() = (Math.random() * Int.MAX_VALUE).toInt()

    /**
     * setAutoCancel removes the notification once it is tapped. If pendingIntent is null, tapping
     * does nothing.
     */
    private fun buildNotification(title: String, content: String, pendingIntent: PendingIntent? = null): Notification {
        return NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
    }

    companion object {
        /**
         * The channel id must stay stable, because a new id creates a separate channel and user
         * settings stay on the old one.
         */
        private const val CHANNEL_ID = "iSIKHNAS_Mobile_2023"
        private const val CHANNEL_NAME = "Default Channel"
        private const val CHANNEL_DESC = "This is default channel"
        /**
         * This key/value pair is written by showNotification and matched by
         * isEligibleNotification, so the two must change together.
         */
        private const val EXTRA_KEY = "push_notification_KEY"
        private const val EXTRA_VALUE = "push_notification_VAL"
        private const val EXTRA_REQUEST_CODE = 1010
    }

}
