package com.torlavio.isikhnas

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.internal.telephony.ISms
import com.torlavio.isikhnas.util.Preferences
import com.torlavio.isikhnas.config.StaticConfig as StaticConfigB
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers

/**
 * The screens of the older versions (../shared/older), each started directly as its own version
 * started it, with that version's server URLs pointing at the stand-in server.
 */
fun startOlderScreen(className: String, intent: Intent? = null, host: String = TestServer.host): Activity {
    when {
        className.startsWith("com.torlavio.isikhnas.screen.") -> pointLayerBAtServer(host)
        className.startsWith("com.torlavio.isikhnas.presentation.") -> pointLayerCAtServer(host)
        else -> pointLayerAAtServer()
    }
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(className) as Class<Activity>, intent).create()
    // As on a device, a screen that finishes in onCreate is not resumed: the one it starts shows.
    val next = if (controller.get().isFinishing) Shadows.shadowOf(controller.get()).nextStartedActivity else null
    if (next != null) return startOlderScreen(next.component!!.className, next, host)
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
fun pointLayerBAtServer(host: String = TestServer.host) {
    val service = "http://$host/${StaticConfigB.LANG}/service/"
    StaticConfigB.projectUrl = service + "project"
    StaticConfigB.staticUrl = service + "static/"
    StaticConfigB.phoneUrl = service + "startup"
    StaticConfigB.pinUrl = service + "checkpin"
    StaticConfigB.formUrl = service + "formdetails/"
    Preferences(context).SaveSettings()
    System.setProperty("http.proxyHost", "localhost")
    System.setProperty("http.proxyPort", host.substringAfter(':'))
}

/** Layer C: ApiConfig.BASE_URL_OMNISYAN. */
fun pointLayerCAtServer(host: String = TestServer.host) {
    com.torlavio.isikhnas.data.ApiConfig.BASE_URL_OMNISYAN = "http://$host/"
}

/** The phone's SMS service, which SmsManager asks when it divides a long text into parts; Robolectric has none. */
fun smsService() =
    ShadowServiceManager.addBinderService("isms", ISms::class.java, ReflectionHelpers.createDeepProxy(ISms::class.java))
