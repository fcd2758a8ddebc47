package com.torlavio.isikhnas

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torlavio.isikhnas.util.Preferences
import com.torlavio.isikhnas.config.StaticConfig as StaticConfigB
import org.robolectric.Robolectric
import org.robolectric.Shadows

/**
 * The screens of the older versions (../shared/older), each started directly as its own version
 * started it, with that version's server URLs pointing at the stand-in server.
 */
fun startOlderScreen(className: String, intent: Intent? = null): Activity {
    when {
        className.startsWith("com.torlavio.isikhnas.screen.") -> pointLayerBAtServer()
        className.startsWith("com.torlavio.isikhnas.presentation.") -> pointLayerCAtServer()
        else -> pointLayerAAtServer()
    }
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(className) as Class<Activity>, intent).create()
    // As on a device, a screen that finishes in onCreate is not resumed: the one it starts shows.
    val next = if (controller.get().isFinishing) Shadows.shadowOf(controller.get()).nextStartedActivity else null
    if (next != null) return startOlderScreen(next.component!!.className, next)
    val activity = controller.start().postCreate(null).resume().visible().get()
    idle()
    return activity
}

/** Layer A: the URLs in StaticConfig's SharedPreferences. */
fun pointLayerAAtServer() {
    val service = "http://${TestServer.host}/${StaticConfig.LANG}/service/"
    StaticConfig.projectUrl = service + "project"
    StaticConfig.staticUrl = service + "static/"
    StaticConfig.phoneUrl = service + "startup"
    StaticConfig.pinUrl = service + "checkpin"
    StaticConfig.formUrl = service + "formdetails/"
    StaticConfig.Save(context.getSharedPreferences(StaticConfig.SHARED_PREF, Context.MODE_PRIVATE))
}

/** Layer B: the statics of config/StaticConfig, and the JVM's HTTP proxy for the URLs fixed in its code. */
fun pointLayerBAtServer() {
    val service = "http://${TestServer.host}/${StaticConfigB.LANG}/service/"
    StaticConfigB.projectUrl = service + "project"
    StaticConfigB.staticUrl = service + "static/"
    StaticConfigB.phoneUrl = service + "startup"
    StaticConfigB.pinUrl = service + "checkpin"
    StaticConfigB.formUrl = service + "formdetails/"
    Preferences(context).SaveSettings()
    System.setProperty("http.proxyHost", "localhost")
    System.setProperty("http.proxyPort", TestServer.server.port().toString())
}

/** Layer C: ApiConfig.BASE_URL_OMNISYAN. */
fun pointLayerCAtServer() {
    com.torlavio.isikhnas.data.ApiConfig.BASE_URL_OMNISYAN = "http://${TestServer.host}/"
}
