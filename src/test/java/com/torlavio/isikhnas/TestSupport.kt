package com.torlavio.isikhnas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.torlavio.isikhnas.util.cache.keyApiToken
import com.torlavio.isikhnas.util.cache.keyHost
import com.torlavio.isikhnas.util.cache.prefDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.ReportServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/** The stand-in report server, started once on a free port of this machine. */
object TestServer {
    val server: ReportServer by lazy { ReportServer.fromDefaultData().start(0) }
    val host: String get() = server.host
}

/** A stand-in server of its own, on a copy of stubs/server/data that [change] edits first. */
fun startServer(change: (Path) -> Unit): ReportServer {
    val data = Files.createTempDirectory("data")
    File("stubs/server/data").copyRecursively(data.toFile())
    change(data)
    return ReportServer(data).start(0)
}

/** Runs [block] with a stand-in server of its own, on data that [change] edits first, and stops it after. */
fun withServer(change: (Path) -> Unit, block: (ReportServer) -> Unit) {
    val server = startServer(change)
    try {
        block(server)
    } finally {
        server.stop()
    }
}

/** Rewrites the data file [file] as [change] makes its text. */
fun Path.edit(file: String, change: (String) -> String) = resolve(file).toFile().run { writeText(change(readText())) }

val ReportServer.host: String get() = "localhost:${port()}"

const val USER = "petugas@example.org"
const val PASSWORD = "rahasia"

val context: Context get() = RuntimeEnvironment.getApplication()

/**
 * Starts the program as its launcher does, with the DataStore as a user would have it: the
 * environment (server host) set in Settings and, once logged in, the API token. The DataStore is
 * one per process, so it is cleared first.
 */
fun launchApp(
    environment: String? = TestServer.host,
    token: String? = null,
    intent: Intent? = null
): ActivityController<MainActivity> {
    runBlocking {
        context.prefDataStore.edit {
            it.clear()
            if (environment != null) it[keyHost] = environment
            if (token != null) it[keyApiToken] = token
        }
    }
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    idle()
    return controller
}

fun preference(key: androidx.datastore.preferences.core.Preferences.Key<String>): String? =
    runBlocking { context.prefDataStore.data.first()[key] }

/** Runs the main looper, with its clock, while background work (network, DataStore) goes on. */
fun idle(millis: Long = 1_000) {
    repeat((millis / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

fun waitUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        idle(100)
    }
}

/** The screen on top of the nav host. */
val FragmentActivity.currentScreen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
        ?.childFragmentManager?.primaryNavigationFragment

fun <T : View> Activity.view(id: Int): T = checkNotNull(findViewById<T>(id)) { "no view ${resources.getResourceEntryName(id)}" }

/** The dialog destination on top of the screen. */
fun FragmentActivity.openDialog(): DialogFragment {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!
    waitUntil { host.childFragmentManager.fragments.lastOrNull() is DialogFragment }
    return host.childFragmentManager.fragments.last() as DialogFragment
}

/** The views of the open form, in the order they show. */
fun FragmentActivity.formViews(): List<View> {
    fun flatten(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { flatten(v.getChildAt(it)) } else emptyList()
    return flatten(view(R.id.base_layout_detail)).drop(1)
}

/** Types into a field as the keyboard does and taps a button. */
fun Activity.type(id: Int, text: String) {
    view<EditText>(id).setText(text)
}

fun Activity.tap(id: Int) {
    check(view<View>(id).performClick()) { "nothing handled the click" }
    idle(300)
}

/** Taps the shown text view that reads [text], as a toolbar action that shows its title. */
fun View.tapText(text: String) {
    fun find(view: View): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString().trim() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    check(checkNotNull(find(this)) { "no \"$text\" shown" }.performClick()) { "nothing handled the click" }
    idle(300)
}

fun Activity.tapText(text: String) = window.decorView.tapText(text)

/** Logs in through the login screen. */
fun Activity.logIn(user: String = USER, password: String = PASSWORD) {
    waitUntil { (this as FragmentActivity).currentScreen is com.torlavio.isikhnas.ui.login.LoginFragment }
    type(R.id.et_username, user)
    type(R.id.et_password, password)
    tap(R.id.btn_sign_in)
}

/** The texts that show on the screen: the visible text views, an empty field's hint. */
fun visibleTexts(root: View): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.let { "[$it]" }.orEmpty() }
            if (text.isNotBlank()) texts += text
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    return texts.distinct()
}

/** Draws the window as the screen shows it into a PNG file. */
fun Activity.screenshot(file: File): File {
    val root = window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
