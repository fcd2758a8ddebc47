/*
 * Drives layer A's screens in Robolectric: the PIN lock, the settings screen with its update
 * check, and the SMS log with its inactivity lock. Each test starts from LayerA.newApp, which
 * clears the static database and caches, and most tests first download the project so the screens
 * have one to show. Navigation is checked through the intents a screen records as started. Server
 * round trips are awaited with waitUntil, so assertions run only after the background work has
 * posted its result.
 */
package com.torlavio.isikhnas

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.torlavio.db.DCActiveModel
import com.torlavio.db.model.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Layer A: A4 the PIN lock, A5 the settings and the update check, A7 the SMS log. */
@RunWith(RobolectricTestRunner::class)
class LayerAScreensTest {

    /**
     * Runs before each test so that no rows or cached Config from an earlier test carry over.
     */
    @Before
    fun newApp() = LayerA.newApp()

    @Test
    fun `A4 a wrong PIN is refused, the right one opens the form list`() {
        // The PIN is stored as its SHA1 digest, while the digits themselves are typed on the
        // keypad below.
        Config(context, Config.UserPin, Config.SHA1("2468")).save()
        val lock = startOlderScreen(PinSecurityActivity::class.java.name)
        val keys = listOf(R.id.zero_button, R.id.one_button, R.id.two_button, R.id.three_button, R.id.four_button,
            R.id.five_button, R.id.six_button, R.id.seven_button, R.id.eight_button, R.id.nine_button)

        "9999".forEach { lock.tap(keys[it - '0']) }
        // Four wrong digits start no screen, so the lock stays in place.
        assertNull(LayerA.next(lock))
        // Four deletes empty the four-digit field, so the right PIN is typed from scratch.
        repeat(4) { lock.tap(R.id.act_delete) }
        assertEquals("", lock.view<EditText>(R.id.edt_pin).text.toString())
        "2468".forEach { lock.tap(keys[it - '0']) }

        assertEquals(ListDataFormActivity::class.java.name, LayerA.next(lock)!!.component!!.className)
    }

    @Test
    fun `A5 the settings show the project, an unchanged one is up to date, another URL offers the update`() {
        // The settings read the project downloaded here for the numbers they show and the title
        // they build.
        LayerA.downloadProject()
        val list = LayerA.start(Intent(context, ListDataFormActivity::class.java))
        shadowOf(list).clickMenuItem(R.id.action_settings)
        val settings = LayerA.start(shadowOf(list).nextStartedActivity)

        val url = settings.view<EditText>(R.id.project_url)
        assertEquals(StaticConfig.projectUrl, url.text.toString())
        // The project's destination numbers are shown joined by a comma and a space.
        assertEquals("+6281100001111, +6281100002222", settings.view<TextView>(R.id.project_sms).text.toString())
        assertEquals("Laporan Kesehatan Hewan (Pengaturan)", settings.title.toString())
        settings.tap(R.id.button_check_update)
        // The check runs off the main thread, so the toast is awaited instead of asserted right
        // away.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Your project definitions are up to date!" }

        // A path the server does not serve makes the check fail.
        url.setText(url.text.toString().replace("/project", "/nothing"))
        settings.tap(R.id.button_check_update)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Failed checking for updates, make sure the project url is valid." }

        // This restores the project path but with a different language segment, so the URL differs
        // from the stored one and the check offers an update.
        url.setText(url.text.toString().replace("/id/service/nothing", "/en/service/project"))
        settings.tap(R.id.button_check_update)
        waitUntil { LayerA.dialog("There's any update available, update now ?") != null }
        LayerA.dialog("There's any update available, update now ?")!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the click's work run so that the DefinitionActivity intent is recorded.
        idle()
        val again = shadowOf(settings).nextStartedActivity
        assertEquals(DefinitionActivity::class.java.name, again.component!!.className)
        assertTrue(again.getBooleanExtra(DefinitionActivity.UPDATING_METADATA, false))
        // The update downloads the project of the URL that was accepted, which then stays stored.
        val definition = LayerA.start(again)
        waitUntil { LayerA.next(definition) != null }
        // The URL typed last is the one kept in shared preferences once the download has finished.
        assertEquals(url.text.toString(), context.getSharedPreferences(StaticConfig.SHARED_PREF, 0)
            .getString(StaticConfig.PROJECT_URL, null))
    }

    @Test
    fun `A7 the menu opens the SMS log, which lists the messages, and left untouched for the project's timeout it locks`() {
        LayerA.downloadProject()
        Config(context, Config.UserPin, Config.SHA1("2468")).save()
        val db = DCActiveModel.db().writableDatabase
        // The rows go straight into the SMS table, so the log has two messages without anything
        // being sent. Their dates are epoch milliseconds one apart, so the rows never tie on date.
        listOf(1 to "S 2026-02-01 3 DMM", 0 to "Laporan diterima").forEachIndexed { i, (flag, text) ->
            db.insert("SMS", null, ContentValues().apply {
                put("message", text); put("flag", flag); put("date", (1_770_000_000_000L + i).toString())
            })
        }
        val forms = LayerA.start(Intent(context, ListDataFormActivity::class.java))
        shadowOf(forms).clickMenuItem(R.id.action_sms)
        val log = LayerA.start(shadowOf(forms).nextStartedActivity)
        assertTrue(log is SmsConversation)

        val list = log.view<ListView>(R.id.list_view_messages)
        assertEquals(2, list.adapter.count)
        // visibleTexts walks the window's views, so this checks what is drawn, not only what the
        // adapter holds.
        assertTrue(visibleTexts(log.window.decorView).containsAll(listOf("S 2026-02-01 3 DMM", "Laporan diterima")))
        // With rows present, the empty placeholder must be hidden.
        assertFalse(log.view<TextView>(R.id.empty_element).isShown)

        val now = SystemClock.uptimeMillis()
        // A touch restarts the inactivity timer at the current uptime.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // After four minutes, the project's timeout of 5 has not run out, so nothing has been
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertNull(LayerA.next(log))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // At the fifth minute the lock screen is started.
        assertEquals(PinSecurityActivity::class.java.name, shadowOf(log).nextStartedActivity.component!!.className)

        // The project downloaded again brings its own timeout (the PIN is stored again after it).
        val again = LayerA.startDefinition(LayerA.server("project.json") { it.replace("\"timeout\": 5", "\"timeout\": 1") })
        waitUntil { LayerA.next(again) != null }
        // Started intents are kept in one shared queue, so the download's intent is taken off
        // here. That way the peek on the log at the end sees only the lock.
        shadowOf(again).nextStartedActivity
        Config(context, Config.UserPin, Config.SHA1("2468")).save()
        // The same timestamp is used again; one minute later the shorter timeout has already run
        // out.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertEquals(PinSecurityActivity::class.java.name, LayerA.next(log)!!.component!!.className)
    }
}
