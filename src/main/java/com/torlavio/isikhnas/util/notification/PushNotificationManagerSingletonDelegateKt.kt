/*
 * Gives every Context a pushNotificationManager property backed by one top-level delegate, so all
 * callers in the process share the same manager.
 */
@file:JvmName("PushNotificationManagerSingletonDelegateKt")

package com.torlavio.isikhnas.util.notification

import android.content.Context

import kotlin.properties.ReadOnlyProperty

val Context.pushNotificationManager by pushNotificationManager()

private fun pushNotificationManager(): ReadOnlyProperty<Context, PushNotificationManager> =
    PushNotificationManagerSingletonDelegate()
