/*
 * Covers layer B's internet path. With the service enabled, the form sends its text through
 * GTalkService using a token from AccountManager. A reply from the chat contact becomes a
 * notification and a log row. Private fields of GTalkService and GtalkSetting are read by
 * reflection to reach the chat connection and its message listener. Service starts are found by
 * draining the application's queue of started services, and the chat connection is expected to
 * fail here without a crash.
 */
package com.torlavio.isikhnas

import android.accounts.Account
import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.torlavio.isikhnas.db.model.SMS
import com.torlavio.isikhnas.screen.ConversationActivity
import com.torlavio.isikhnas.util.GTalkService
import com.torlavio.isikhnas.util.GtalkSetting
import com.torlavio.isikhnas.util.Preferences
import org.jivesoftware.smack.packet.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B9 and B10: a report sent over the internet chat service, and a reply received. */
@RunWith(RobolectricTestRunner::class)
class LayerBInternetTest {

    /**
     * The token is stored and looked up under this scope, so every lookup below must use the same
     * string.
     */
    private val scope = "oauth2:https://www.googleapis.com/auth/googletalk"
    private val account = Account("laporan@example.org", "com.google")
    private val accounts get() = AccountManager.get(context)

    @Before
    fun newApp() {
        newLayerBApp()
        setUpLayerBProject()
    }

    /**
     * Reads the private connectGTalk field by reflection to reach the connection object.
     */
    private fun GTalkService.chat() = GTalkService::class.java.getDeclaredField("connectGTalk")
        .apply { isAccessible = true }.get(this) as GtalkSetting

    @Test
    fun `online with the service on, the report goes with the account's token to the chat service, whose connection fails without a crash`() {
        Preferences(context).enableService()
        shadowOf(accounts).addAuthenticator(account.type)
        shadowOf(accounts).addAccount(account)
        // The token is set ahead of time, so the request can be answered with it.
        accounts.setAuthToken(account, scope, "token-satu")
        val form = openForm(3)
        form.fillRabiesVaccination("7")

        form.tap(R.id.send_form)
        answerDialog()

        // Drains started services until the GTalkService intent appears; any other services
        // started along the way are skipped.
        val start = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == GTalkService::class.java.name }
        val text = form.view<TextView>(R.id.base_text_out).text.toString()
        // The text reaches the service as an extra keyed by the service class's simple name.
        assertEquals(text, start.getStringExtra(GTalkService::class.java.simpleName))
        assertEquals("token-satu", Preferences(context).token)
        // The log holds the text once, with flag 1.
        assertEquals(listOf(text to 1), SMS(context).listSms.map { it.message to it.flag })
        started(ConversationActivity::class.java)

        // Runs onCreate and then onStartCommand with the intent, so the service tries to connect.
        val service = Robolectric.buildService(GTalkService::class.java, start).create().startCommand(0, 1).get()

        // The connection fails, after which the token is no longer cached for the account.
        waitUntil { accounts.peekAuthToken(account, scope) == null }
        idle()
        assertFalse(service.chat().isConnected)
    }

    @Test
    fun `a token request that fails leaves the report in the log, unsent and without a crash`() {
        Preferences(context).enableService()
        // the account is there, but no authenticator answers for its type
        shadowOf(accounts).addAccount(account)
        val form = openForm(3)
        form.fillRabiesVaccination("7")

        form.tap(R.id.send_form)
        answerDialog()

        val text = form.view<TextView>(R.id.base_text_out).text.toString()
        // The report is logged with flag 1 even though it never reaches the service.
        assertEquals(listOf(text to 1), SMS(context).listSms.map { it.message to it.flag })
        // none drains the whole queue, so no GTalkService start may appear anywhere in it.
        assertTrue(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .none { it.component?.className == GTalkService::class.java.name })
    }

    @Test
    fun `a reply from the contact ends in the notification that opens the log, others are ignored`() {
        openForm(3)
        // The service is only created, not started, because the test drives the listener directly.
        val service = Robolectric.buildService(GTalkService::class.java).create().get()
        val listener = GtalkSetting::class.java.getDeclaredField("messagesListener")
            .apply { isAccessible = true }.get(service.chat()) as GtalkSetting.MessagesListener
        // Every reply carries the same body; only the sender differs.
        fun reply(from: String) = Message("laporan@example.org", Message.Type.chat).apply {
            this.from = from
            body = "Laporan VR diterima"
        }
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // A sender other than the contact gets no notification, and the single log row below shows
        // it is not logged either.
        listener.OnReceiveMessages(reply("orang.lain@example.org/ponsel"))
        assertNull(notifications.getNotification(1))
        // The part after the slash is dropped from the address that is stored.
        listener.OnReceiveMessages(reply("training.contact@mail.example/bot"))

        val notification = notifications.getNotification(1)
        assertEquals("Anda mendapat pesan baru", shadowOf(notification).contentTitle)
        assertEquals("Laporan VR diterima", shadowOf(notification).contentText)
        assertEquals(ConversationActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val log = SMS(context).listSms.single()
        assertEquals(listOf("training.contact@mail.example", "Laporan VR diterima", "0"),
            listOf(log.address, log.message, log.flag.toString()))
    }
}
