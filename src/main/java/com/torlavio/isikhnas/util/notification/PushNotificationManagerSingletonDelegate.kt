/*
 * Lazily creates a single PushNotificationManager per delegate through double-checked locking. The
 * volatile read skips the lock once the manager is set, and the re-check inside synchronized stops
 * two threads from both constructing it. The first Context that reads the property supplies the
 * application context.
 */
package com.torlavio.isikhnas.util.notification

import android.content.Context

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class PushNotificationManagerSingletonDelegate :
    ReadOnlyProperty<Context, PushNotificationManager> {
    private val lock = Any()

    @Volatile
    private var INSTANCE: PushNotificationManager? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): PushNotificationManager =
        INSTANCE ?: synchronized(lock) {
            if (INSTANCE == null) {
                INSTANCE = PushNotificationManager(thisRef.applicationContext)
            }
            INSTANCE as PushNotificationManager
        }
}
