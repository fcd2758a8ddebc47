package com.torlavio.isikhnas

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.torlavio.isikhnas.data.preference.Session
import com.torlavio.isikhnas.presentation.activity.MainActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Layer C's screens, started as its own version starts them (../shared/older/JOBS.md, C1 to C9). */

/** The screen this one started last, started as Android starts it. */
fun Activity.startedScreen(): Activity {
    val intent = checkNotNull(shadowOf(this).nextStartedActivity) { "no screen started" }
    @Suppress("UNCHECKED_CAST")
    val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        .setup().get()
    idle()
    return screen
}

/** Waits until this screen starts another one, and starts it. */
fun Activity.awaitScreen(): Activity {
    waitUntil { shadowOf(this).peekNextStartedActivity() != null }
    return startedScreen()
}

/** C's first screen for a new user is its login: logs in there and returns the form list it opens. */
fun logInToLayerC(user: String = USER, password: String = PASSWORD, host: String = TestServer.host): MainActivity {
    val login = startOlderScreen("com.torlavio.isikhnas.presentation.activity.MainActivity", host = host)
    login.type(R.id.et_username, user)
    login.type(R.id.et_password, password)
    login.tap(R.id.btn_sign_in)
    val main = login.awaitScreen() as MainActivity
    waitUntil { main.groupCount() > 0 }
    return main
}

fun MainActivity.groupCount(): Int = view<ExpandableListView>(R.id.expListView).expandableListAdapter.groupCount

/** Taps a form of the list and returns the form screen, once its fields show unless told not to wait. */
fun MainActivity.openForm(group: Int, child: Int, waitForFields: Boolean = true): FragmentActivity {
    val list = view<ExpandableListView>(R.id.expListView)
    list.expandGroup(group)
    idle(100)
    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0)
    val form = startedScreen() as FragmentActivity
    if (waitForFields) waitUntil { form.formViews().isNotEmpty() }
    return form
}

/** The input views that follow a field's title on the form. */
fun FragmentActivity.field(title: String): List<View> {
    val views = formViews()
    val label = views.indexOfFirst { it is TextView && it !is EditText && it.text.toString() == title }
    check(label >= 0) { "no field $title" }
    return views.drop(label + 1)
}

/** Picks an entry of a dropdown as a tap on it does: the entry's text, then the dropdown's click. */
fun AutoCompleteTextView.choose(text: String) {
    val position = (0 until adapter.count).first { adapter.getItem(it).toString() == text }
    setText(text, false)
    onItemClickListener.onItemClick(ListView(context).also { it.adapter = adapter }, null, position, position.toLong())
    idle(300)
}

/** The report text the form shows, as it will be sent. */
val FragmentActivity.report: String get() = view<TextView>(R.id.base_text_out).text.toString()

/** Calls the stand-in server as the logged-in user, with the session's token. */
private fun callServer(path: String, message: String? = null): JSONObject {
    val connection = URL("http://${TestServer.host}/$path").openConnection() as HttpURLConnection
    connection.setRequestProperty("Authorization", "Bearer ${Session.getToken(context)}")
    if (message != null) {
        connection.doOutput = true
        connection.outputStream.use { it.write(JSONObject(mapOf("message" to message)).toString().toByteArray()) }
    }
    return JSONObject(connection.inputStream.use { it.readBytes().decodeToString() })
}

/** Sends a report as another device of the user would. */
fun sendReport(text: String) {
    callServer("chat/", text)
}

/** The user's history on the stand-in server, newest first. */
fun serverHistory(): List<String> {
    val messages = mutableListOf<String>()
    var page = 0
    while (true) {
        val results = callServer("chat/history?offset=${page++}").getJSONArray("results")
        if (results.length() == 0) return messages
        for (i in 0 until results.length()) messages += results.getJSONObject(i).getString("message")
    }
}
