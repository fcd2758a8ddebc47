/*
 * Robolectric tests of the report history screen that drive the app like a user and compare what
 * it shows with the history the test server returns. call seeds messages and reads pages over
 * plain HTTP, using a bearer token from a lazy login. serverHistory collects the server's pages by
 * offset until one comes back empty. openHistory signs in, waits for the home screen and opens
 * history from the main toolbar menu. scrollToEnd scrolls until the shown list stops growing, so
 * every page the screen loads is present before the lists are compared.
 */
package com.torlavio.isikhnas

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.torlavio.isikhnas.ui.home.HomeFragment
import com.torlavio.isikhnas.ui.report.history.ConversationFragment
import com.torlavio.isikhnas.ui.report.history.ConversationUiModel
import com.torlavio.isikhnas.ui.report.history.adapter.ConversationAdapter
import com.torlavio.isikhnas.ui.report.history.adapter.ConversationViewHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** J12 and J13: report history and free-text reports. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {

    /**
     * Every test signs in with this user and password, so the test server must accept them.
     */
    private val user = "dokter@example.org"
    private val password = "sehat123"

    /** Calls the server as any client does, to seed and read the user's history. */
    private fun call(method: String, path: String, body: String? = null, token: String? = null): String {
        val connection = URL("http://${TestServer.host}/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading inputStream sends the request. For a status of 400 or above HttpURLConnection
        // throws here, so a failed seed or read fails the test instead of returning an error body.
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /**
     * Lazy, so the login request runs once per test instance, on the first call that needs the
     * token. JUnit makes a new instance for each test method.
     */
    private val token by lazy {
        val answer = call("POST", "login", """{"email":"$user","password":"$password","device_token":"t"}""")
        Json.parseToJsonElement(answer).jsonObject["token"]!!.jsonPrimitive.content
    }

    /**
     * Offsets run 0, 1, 2 and so on, and the sequence stops at the first empty results array.
     * History spread over two pages therefore takes three requests, the last one empty. The
     * messages of all pages are then flattened in server order.
     */
    private fun serverHistory(): List<String> = generateSequence(0) { it + 1 }
        .map { page -> Json.parseToJsonElement(call("GET", "chat/history?offset=$page", token = token)).jsonObject["results"]!!.jsonArray }
        .takeWhile { it.isNotEmpty() }
        .flatMap { page -> page.map { it.jsonObject["message"]!!.jsonPrimitive.content } }
        .toList()

    private fun openHistory(): FragmentActivity {
        val activity = launchApp().get()
        activity.logIn(user, password)
        waitUntil { activity.currentScreen is HomeFragment }
        activity.view<MaterialToolbar>(R.id.main_toolbar).menu.performIdentifierAction(R.id.menu_action_report_history, 0)
        waitUntil { activity.currentScreen is ConversationFragment }
        return activity
    }

    private val FragmentActivity.list get() = view<RecyclerView>(R.id.recycler_view)
    private val FragmentActivity.shown get() = (list.adapter as ConversationAdapter).currentList

    /** Scrolls to the end of the list until no further page comes. */
    private fun FragmentActivity.scrollToEnd() {
        // Starting at -1 makes the loop run at least once, even for an empty list. Each pass
        // scrolls to the last row and waits with idle, and the loop ends on the first pass that
        // adds no rows.
        var size = -1
        while (shown.size != size) {
            size = shown.size
            list.scrollToPosition(size - 1)
            idle(1_500)
        }
    }

    @Test
    fun `the history pages through every message once, newest first`() {
        // Seeds 13 messages as this user before the screen opens, so there is history to page
        // through.
        repeat(13) { call("POST", "chat/", """{"message":"S laporan $it"}""", token) }
        val activity = openHistory()
        waitUntil { activity.shown.isNotEmpty() }

        activity.scrollToEnd()

        // Comparing the whole ordered list with the server catches a page shown twice, skipped or
        // out of order.
        assertEquals(serverHistory(), activity.shown.map(ConversationUiModel::message))
        val mine = activity.shown.indexOfFirst { it.isMe }
        // The row is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        activity.list.scrollToPosition(mine)
        idle()
        assertTrue(activity.list.findViewHolderForAdapterPosition(mine) is ConversationViewHolder.Me)
    }

    private fun FragmentActivity.refresh() {
        // Taps the main toolbar's action by its title and waits with idle for the reload to
        // settle.
        view<MaterialToolbar>(R.id.toolbar).tapText("Muat ulang")
        idle(1_500)
    }

    @Test
    fun `refresh starts again from the first page`() {
        repeat(6) { call("POST", "chat/", """{"message":"V laporan $it"}""", token) }
        val activity = openHistory()
        waitUntil { activity.shown.isNotEmpty() }
        // One page further only, then a refresh: the pages after the first come again
        activity.list.scrollToPosition(activity.shown.size - 1)
        idle(1_500)
        activity.refresh()
        // After the refresh the list is scrolled through again, and it must match the server
        // exactly, with no page from before the refresh left over or repeated.
        activity.scrollToEnd()

        assertEquals(serverHistory(), activity.shown.map(ConversationUiModel::message))

        // A second refresh checks that restarting from the first page works again, not only the
        // first time.
        activity.refresh()
        activity.scrollToEnd()

        assertEquals(serverHistory(), activity.shown.map(ConversationUiModel::message))
    }

    @Test
    fun `a typed report is sent and shows at the top`() {
        val activity = openHistory()
        // Waits until the first load has finished before typing, so the page that loads first
        // cannot land after the sent message.
        waitUntil { !activity.view<android.view.View>(R.id.progress_indicator).isShown }

        activity.type(R.id.et_msg, "VA 20")
        activity.tap(R.id.btn_send)

        // The newest entry at index 0 is the server's reply, and the sent text follows at index 1.
        // The input field must be cleared after a send.
        waitUntil { activity.shown.firstOrNull()?.message == "Laporan VA diterima" }
        assertEquals("VA 20", activity.shown[1].message)
        assertEquals("", activity.view<TextView>(R.id.et_msg).text.toString())
    }

    @Test
    fun `a blank report is refused on the field and not sent`() {
        val activity = openHistory()
        // Counted before typing, so the count afterwards can show that no message reached the
        // server.
        val before = serverHistory().size

        activity.type(R.id.et_msg, "   ")
        activity.tap(R.id.btn_send)

        assertEquals("Mohon menginput laporan terlebih dahulu", activity.view<TextInputEditText>(R.id.et_msg).error)
        // idle lets any queued send run before the server is asked again.
        idle()
        assertEquals(before, serverHistory().size)
        // takeIf maps blank text to null, so this passes whether the field was emptied or still
        // holds the spaces.
        assertNull(activity.view<TextInputEditText>(R.id.et_msg).text?.takeIf { it.isNotBlank() })
    }
}
