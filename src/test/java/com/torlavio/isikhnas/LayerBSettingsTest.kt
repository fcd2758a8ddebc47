package com.torlavio.isikhnas

import android.widget.EditText
import com.torlavio.isikhnas.db.model.Config
import com.torlavio.isikhnas.screen.ChangeEmailActivity
import com.torlavio.isikhnas.screen.ChangePinActivity
import com.torlavio.isikhnas.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** B13 to B16: the settings, the app update, the PIN and the contact address. */
@RunWith(RobolectricTestRunner::class)
class LayerBSettingsTest {

    @Before
    fun newApp() = newLayerBApp()

    @Test
    fun `change PIN refuses a wrong old PIN and a mismatch, then stores the new one`() {
        registerLayerBUser(pin = "24680")
        val screen = Robolectric.buildActivity(ChangePinActivity::class.java).setup().get()

        screen.type(R.id.old_pin, "13579")
        screen.type(R.id.new_pin, "11223")
        screen.type(R.id.conf_new_pin, "11223")
        screen.tapText("Simpan")
        assertNotNull(screen.view<EditText>(R.id.old_pin).error)
        screen.type(R.id.old_pin, "24680")
        screen.type(R.id.conf_new_pin, "11224")
        screen.tapText("Simpan")
        assertNotNull(screen.view<EditText>(R.id.conf_new_pin).error)
        assertEquals("24680", Config(context).userPin)

        screen.type(R.id.conf_new_pin, "11223")
        screen.tapText("Simpan")
        assertEquals("Success change pin", ShadowToast.getTextOfLatestToast())
        assertEquals("11223", Config(context).userPin)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `an empty new PIN is refused, so the keypad can still open the app`() {
        registerLayerBUser(pin = "24680")
        val screen = Robolectric.buildActivity(ChangePinActivity::class.java).setup().get()

        screen.type(R.id.old_pin, "24680")
        screen.tapText("Simpan")

        assertNotNull(screen.view<EditText>(R.id.conf_new_pin).error)
        assertEquals("24680", Config(context).userPin)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun `the contact address is shown, refused when empty, and stored after the confirmation`() {
        Preferences(context).saveEmailConfig("training.contact@mail.example")
        val screen = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()
        assertEquals("training.contact@mail.example", screen.view<EditText>(R.id.email).text.toString())

        screen.type(R.id.email, "")
        screen.tap(R.id.button_set_email)
        assertEquals("Email cannot be empty", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.email, "kontak@example.org")
        screen.tap(R.id.button_set_email)
        assertTrue(answerDialog().endsWith("kontak@example.org"))

        assertEquals("kontak@example.org", Preferences(context).emailConfig())
        assertTrue(screen.isFinishing)
    }
}
