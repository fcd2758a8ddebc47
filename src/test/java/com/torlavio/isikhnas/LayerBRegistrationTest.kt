/*
 * Walks through registration in PinActivity against the test server. Entering a phone number makes
 * the server issue an activation token, and a known number moves on to a token screen. The right
 * token is stored as the PIN and starts the setup chain in DefinitionActivity. The third test
 * delivers the token by SMS instead, which hands it to PinActivity in the TOKEN extra.
 */
package com.torlavio.isikhnas

import android.widget.EditText
import com.torlavio.isikhnas.db.model.Config
import com.torlavio.isikhnas.screen.DefinitionActivity
import com.torlavio.isikhnas.screen.PinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** B2, B3 and the token SMS of B11: registration with the phone number and the activation token. */
@RunWith(RobolectricTestRunner::class)
class LayerBRegistrationTest {

    @Before
    fun newApp() = newLayerBApp()

    /** The phone number step, after which the stand-in has sent the token (B2). */
    private fun enterPhone(number: String): PinActivity {
        val screen = Robolectric.buildActivity(PinActivity::class.java).setup().get()
        screen.type(R.id.pinPhoneNumber, number)
        screen.tapText("Daftar")
        // The request finishes asynchronously: the screen either finishes on success or sets an
        // error on the phone field, so the wait stops on whichever comes first.
        waitUntil { screen.isFinishing || screen.view<EditText>(R.id.pinPhoneNumber).error != null }
        return screen
    }

    @Test
    fun `an unknown phone number is refused with the server's word, a known one asks for the token`() {
        // The number is typed without the country code, while the stored value, B_PHONE, has 62 in
        // front.
        val refused = enterPhone("81111111111")
        assertEquals("Nomor telepon tidak terdaftar", refused.view<EditText>(R.id.pinPhoneNumber).error.toString())

        enterPhone("81234567890")

        assertEquals(B_PHONE, Config.model(context).getByName("User_phone").value)
        assertNotNull(TestServer.server.activationToken(B_PHONE))
        // On success a second PinActivity is started; built with that intent, it shows the token
        // field in place of the phone field.
        val verify = follow(PinActivity::class.java)
        assertNotNull(verify.findViewById(R.id.smsTokenInput))
        assertNull(verify.findViewById(R.id.pinPhoneNumber))
    }

    @Test
    fun `a wrong token is refused, the one sent registers the user and starts the setup`() {
        enterPhone("81234567890")
        val verify = follow(PinActivity::class.java)
        val token = TestServer.server.activationToken(B_PHONE)

        // Chooses a code that differs from the issued token, whatever the server produced.
        verify.type(R.id.smsTokenInput, if (token == "00000") "11111" else "00000")
        verify.tapText("Aktifkan")
        waitUntil { verify.view<EditText>(R.id.smsTokenInput).error != null }
        assertEquals("Kode aktivasi salah", verify.view<EditText>(R.id.smsTokenInput).error.toString())
        verify.type(R.id.smsTokenInput, token)
        verify.tapText("Aktifkan")

        // The user id from the server is passed on to the setup as UID_USR.
        assertEquals(B_UID, started(DefinitionActivity::class.java).getStringExtra(DefinitionActivity.UID_USR))
        // The accepted token becomes the stored PIN.
        assertEquals(token, Config(context).userPin)
        assertEquals(B_PHONE, Config.model(context).getByName("User_phone").value)
    }

    @Test
    fun `before registration, the token SMS is handed to the token check`() {
        enterPhone("81234567890")
        val token = TestServer.server.activationToken(B_PHONE)

        receiveSms("+6281100001111", "$smsTag Kode aktivasi Mobile Anda: $token")

        val check = started(PinActivity::class.java)
        assertEquals(token, check.getStringExtra(PinActivity.TOKEN))
        // Built with the intent the SMS produced, the screen checks the token itself, without any
        // typing, and goes on to the setup.
        Robolectric.buildActivity(PinActivity::class.java, check).setup()
        started(DefinitionActivity::class.java)
        assertEquals(token, Config(context).userPin)
    }
}
