/*
 * Checks how incoming SMS reach the message log and how the conversation screen shows it. The
 * first test feeds PDUs through receiveSms, reads SMS(context).listSms and follows the started
 * ConversationActivity. The second writes two rows straight into the log with setFromCursor, then
 * inspects the list adapter's rows and view types and the options menu.
 */
package com.torlavio.isikhnas

import android.widget.ListView
import android.widget.TextView
import com.torlavio.isikhnas.db.model.SMS
import com.torlavio.isikhnas.screen.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenu

/** B11 and B12: incoming SMS and the message log. */
@RunWith(RobolectricTestRunner::class)
class LayerBMessagesTest {

    @Before
    fun newApp() = newLayerBApp()

    @Test
    fun `an SMS with the app's tag from a project number is logged as received, its parts as one, and opens the log`() {
        setUpLayerBProject()

        // The first message has no tag, and the second is tagged but comes from a number outside
        // the project, so neither is expected in the log.
        receiveSms("+6281100001111", "Belum bertanda")
        receiveSms("+6289900009999", "$smsTag Laporan VR diterima")
        // Two parts of one long message arrive in one broadcast with a concatenation header and
        // must be stored as one joined entry.
        receiveSms("+6281100001111", "$smsTag Laporan VR diterima, ", "terima kasih")

        val log = SMS(context).listSms
        assertEquals(listOf("+6281100001111" to "$smsTag Laporan VR diterima, terima kasih"), log.map { it.address to it.message })
        // Flag 0 marks a received message; the second test uses 1 for a sent one.
        assertEquals(0, log.single().flag)
        val screen = follow(ConversationActivity::class.java)
        assertEquals(1, screen.view<ListView>(R.id.list_view_messages).adapter.count)
    }

    @Test
    fun `the log shows the sent and received messages in order, without its own menu entry`() {
        fun message(text: String, flag: Int, time: Long) = SMS(context).apply {
            // Sent rows (flag 1) carry the sender "Saya" and received rows a project number; both
            // belong to form 3.
            address = if (flag == 1) "Saya" else "+6281100001111"; message = text; this.flag = flag; formId = 3
            date = time.toString()
        }
        SMS(context).setFromCursor(arrayListOf(message("VR 02/26 33 12", 1, 1_700_000_000_000),
            message("$smsTag Laporan VR diterima", 0, 1_700_000_060_000)))

        val screen = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()

        val list = screen.view<ListView>(R.id.list_view_messages)
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf("VR 02/26 33 12", "$smsTag Laporan VR diterima"),
            rows.map { it.findViewById<TextView>(R.id.text_message_body)!!.text.toString() })
        // The sent row gets view type 0 and the received row type 1, so the adapter lays them out
        // by flag.
        assertEquals(listOf(0, 1), (0 until list.adapter.count).map { list.adapter.getItemViewType(it) })
        // RoboMenu lets the menu callbacks run on this screen; the log's own entry, action_sms,
        // must be hidden while settings stays visible.
        val menu = RoboMenu(screen).also { screen.onCreateOptionsMenu(it); screen.onPrepareOptionsMenu(it) }
        assertFalse(menu.findItem(R.id.action_sms).isVisible)
        assertTrue(menu.findItem(R.id.action_settings).isVisible)
    }
}
