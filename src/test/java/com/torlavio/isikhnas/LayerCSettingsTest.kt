/*
 * Robolectric tests of layer C's settings screen, opened from the form list's menu by openSettings
 * after logInToLayerC. The internet switch is checked through Session, and the server spinner
 * rewrites ApiConfig.BASE_URL_OMNISYAN and logs out once its dialog is confirmed. The PIN change
 * screen is checked for its length rule. Each test reads Session or the URL after the taps to see
 * what the screens kept.
 */
package com.torlavio.isikhnas

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Spinner
import android.widget.Switch
import com.torlavio.isikhnas.data.ApiConfig
import com.torlavio.isikhnas.data.preference.Session
import com.torlavio.isikhnas.presentation.activity.ChangePinActivity
import com.torlavio.isikhnas.presentation.activity.LoginActivity
import com.torlavio.isikhnas.presentation.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** C7 and C8: layer C's settings and its PIN change. */
@RunWith(RobolectricTestRunner::class)
class LayerCSettingsTest {

    /**
     * Logs in and returns the settings screen the menu item starts.
     */
    private fun openSettings(): SettingActivity {
        val main = logInToLayerC()
        shadowOf(main).clickMenuItem(R.id.action_settings)
        return main.startedScreen() as SettingActivity
    }

    @Test
    fun `the internet switch is kept, and another server, asked from then on, logs out to the login`() {
        // The app as it is set up on the first server of the list.
        ApiConfig.BASE_URL_OMNISYAN = "https://backend.example/"
        val settings = openSettings()
        val internet = settings.view<Switch>(R.id.enable_internet)
        // The switch starts checked and agrees with the stored value.
        assertTrue(internet.isChecked && Session.isInternetEnabled(context))
        internet.performClick()
        assertFalse(Session.isInternetEnabled(context))
        // A newly built settings screen reads the stored value, so its switch shows the change.
        assertFalse(Robolectric.buildActivity(SettingActivity::class.java).setup().get().view<Switch>(R.id.enable_internet).isChecked)

        // Choosing the second server asks for confirmation in a framework AlertDialog.
        settings.view<Spinner>(R.id.spinner_url).setSelection(1)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The static URL now holds the second server's address, so later calls go there.
        assertEquals("https://test.backend.example/", ApiConfig.BASE_URL_OMNISYAN)
        assertFalse(Session.isUserLogin(context))
        // The change logs out and opens the login.
        assertTrue(settings.startedScreen() is LoginActivity)
    }

    @Test
    fun `a new PIN shorter than five is refused, a longer one replaces the PIN`() {
        val settings = openSettings()
        settings.tap(R.id.button_change_pin)
        val change = settings.startedScreen() as ChangePinActivity

        // The current PIN, as checked by the earlier PIN lock test.
        change.type(R.id.old_pin, "12345")
        // Four digits, one below the minimum of five.
        change.type(R.id.new_pin, "1234")
        change.type(R.id.confirm_new_pin, "1234")
        change.tap(R.id.button_change_pin)
        assertEquals("PIN baru minimal 5 karakter", ShadowToast.getTextOfLatestToast())
        // The refusal keeps the screen open.
        assertFalse(change.isFinishing)

        change.type(R.id.new_pin, "246810")
        change.type(R.id.confirm_new_pin, "246810")
        change.tap(R.id.button_change_pin)
        assertTrue(change.isFinishing)
        // The stored PIN is replaced by the new one.
        assertEquals("246810", Session.getPin(context))
    }
}
