/*
 * Robolectric tests of layer C's entry screens: the login reached by starting MainActivity as a
 * new user, the form list filled from the server, the PIN lock on a later start, and logout from
 * the menu. Each test starts through startOlderScreen or logInToLayerC, which point the app at the
 * test server. It then drives the views and reads Session and the stored StaticProjectEntity rows
 * to check what each step kept. The storage test stops the shared server and restarts it on the
 * same port in finally.
 */
package com.torlavio.isikhnas

import android.content.DialogInterface
import android.content.Intent
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.orm.SugarRecord
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity
import com.torlavio.isikhnas.data.preference.Session
import com.torlavio.isikhnas.domain.repository.form.Form
import com.torlavio.isikhnas.presentation.activity.LoginActivity
import com.torlavio.isikhnas.presentation.activity.MainActivity
import com.torlavio.isikhnas.presentation.activity.PinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** C1, C2, C3 and C9: layer C's form list, its login, its PIN lock and logging out. */
@RunWith(RobolectricTestRunner::class)
class LayerCMainTest {

    @Test
    fun `a new user gets the login, where a wrong password is refused and the right one opens the form list`() {
        // startOlderScreen follows a MainActivity that finishes in onCreate to the screen it
        // starts, so a new user ends on the login.
        val login = startOlderScreen("com.torlavio.isikhnas.presentation.activity.MainActivity")
        assertTrue(login is LoginActivity)

        login.type(R.id.et_username, USER)
        login.type(R.id.et_password, "salah")
        login.tap(R.id.btn_sign_in)
        // Waits for any toast first, then checks its text.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Username atau password salah", ShadowToast.getTextOfLatestToast())
        // A refused login leaves no session.
        assertFalse(Session.isUserLogin(context))

        login.type(R.id.et_password, PASSWORD)
        login.tap(R.id.btn_sign_in)
        val main = login.awaitScreen() as MainActivity
        // The login screen finishes itself once it opens the list.
        assertTrue(login.isFinishing)
        waitUntil { main.groupCount() == 2 }
        // Straight after the login the list shows without the PIN lock.
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun `the form groups come from the server and then from storage`() {
        val main = logInToLayerC()
        val groups = main.view<ExpandableListView>(R.id.expListView).expandableListAdapter
        // The adapter's groups are Form objects, each holding its group name and its forms.
        assertEquals(listOf("Penyakit", "Vaksinasi"), (0 until 2).map { (groups.getGroup(it) as Form).groupName })
        assertEquals(listOf("Laporan Sakit Hewan", "Laporan Kematian Hewan"), (groups.getGroup(0) as Form).forms.map { it.name })

        TestServer.server.stop()
        try {
            // Carries the extra keyed by MainActivity's class name, unlike the plain start in the
            // PIN test, which opens the PIN lock.
            val intent = Intent(context, MainActivity::class.java).putExtra(MainActivity::class.java.name, true)
            val again = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            // With the server stopped, the two groups can only come from storage.
            waitUntil { again.groupCount() == 2 }
        } finally {
            TestServer.server.start(TestServer.server.port())
        }
    }

    @Test
    fun `a later start opens the PIN lock, which refuses a wrong PIN and lets the right one through`() {
        logInToLayerC()
        // A plain start of MainActivity after login opens the PIN lock as the next screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pin = main.startedScreen() as PinActivity

        pin.type(R.id.et_pin, "11111")
        pin.tap(R.id.button_pin)
        // A wrong PIN shows a message and keeps the lock open.
        assertEquals("PIN salah", pin.view<TextView>(R.id.tv_message).text.toString())
        assertFalse(pin.isFinishing)

        pin.type(R.id.et_pin, "12345")
        pin.tap(R.id.button_pin)
        // The right PIN finishes the lock.
        assertTrue(pin.isFinishing)
    }

    @Test
    fun `logout clears the session and the stored lists and opens the login`() {
        val main = logInToLayerC()
        // Logging in stored the project's lists.
        assertTrue(SugarRecord.listAll(StaticProjectEntity::class.java).isNotEmpty())

        shadowOf(main).clickMenuItem(R.id.action_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the confirmed logout run before the checks.
        idle()

        assertTrue(main.isFinishing)
        assertTrue(main.startedScreen() is LoginActivity)
        assertFalse(Session.isUserLogin(context))
        assertNull(Session.getToken(context))
        // The stored lists are removed along with the session.
        assertTrue(SugarRecord.listAll(StaticProjectEntity::class.java).isEmpty())
    }
}
