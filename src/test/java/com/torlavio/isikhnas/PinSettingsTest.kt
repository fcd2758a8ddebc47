package com.torlavio.isikhnas

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.FragmentActivity
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.SwitchPreference
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.torlavio.isikhnas.ui.home.HomeFragment
import com.torlavio.isikhnas.ui.login.LoginFragment
import com.torlavio.isikhnas.ui.pin.PinFragment
import com.torlavio.isikhnas.ui.setting.SettingsFragment
import com.torlavio.isikhnas.util.cache.keyApiToken
import com.torlavio.isikhnas.util.cache.keyLastOpenedTime
import com.torlavio.isikhnas.util.cache.prefDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

/** J2 and J15: the PIN lock after inactivity, settings. */
@RunWith(RobolectricTestRunner::class)
class PinSettingsTest {

    private fun loggedIn(): ActivityController<MainActivity> {
        // launchApp clears the DataStore and sets no token, so the app opens on the login screen.
        val controller = launchApp()
        controller.get().logIn()
        waitUntil { controller.get().currentScreen is HomeFragment }
        return controller
    }

    /** The app goes to the background and comes back [minutesAway] later. */
    private fun ActivityController<MainActivity>.awayFor(minutesAway: Long) {
        pause().stop()
        // launchApp cleared the DataStore, so a non-null value means the app has written its own
        // time on stop. If the test backdated the value before that write, the app's write could
        // replace it.
        waitUntil { runBlocking { context.prefDataStore.data.first()[keyLastOpenedTime] } != null }
        runBlocking {
            context.prefDataStore.edit {
                // For example, minutesAway = 6 stores the current time minus 360000 ms.
                it[keyLastOpenedTime] = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAway)
            }
        }
        // Back in the foreground, the app compares the stored time with now, and idle gives it a
        // second to react.
        start().resume()
        idle()
    }

    private fun FragmentActivity.enterPin(pin: String) {
        // type only sets the EditText's text and taps nothing, so the PIN screen has to act on the
        // text itself. idle gives it the time to do so.
        type(R.id.et_pin, pin)
        idle()
    }

    @Test
    fun `after the timeout the PIN is asked for and the right one returns to the screen`() {
        val controller = loggedIn()
        val activity = controller.get()

        // 6 minutes here and 4 minutes in the next test fall on either side of the timeout that
        // these tests expect.
        controller.awayFor(minutesAway = 6)
        waitUntil { activity.currentScreen is PinFragment }
        // A wrong PIN keeps PinFragment on screen and shows the message.
        activity.enterPin("0000")
        assertEquals("Invalid PIN, Try again.", activity.view<TextView>(R.id.tv_message).text.toString())
        assertTrue(activity.currentScreen is PinFragment)

        // With no "pin" key in the DataStore (launchApp cleared it), the expected PIN is the
        // pin_default resource.
        activity.enterPin(context.getString(R.string.pin_default))

        waitUntil { activity.currentScreen is HomeFragment }
    }

    @Test
    fun `within the timeout no PIN is asked for`() {
        val controller = loggedIn()

        controller.awayFor(minutesAway = 4)

        // awayFor has already idled, so the PIN screen would have shown by now.
        assertTrue(controller.get().currentScreen is HomeFragment)
    }

    @Test
    fun `the PIN set in settings replaces the default`() {
        val controller = loggedIn()
        // This is the same "pin" key that the settings test below expects the preference to write.
        runBlocking { context.prefDataStore.edit { it[stringPreferencesKey("pin")] = "5678" } }
        val activity = controller.get()

        controller.awayFor(minutesAway = 6)
        waitUntil { activity.currentScreen is PinFragment }
        // Once a PIN is set, the default is refused.
        activity.enterPin(context.getString(R.string.pin_default))
        assertEquals("Invalid PIN, Try again.", activity.view<TextView>(R.id.tv_message).text.toString())
        activity.enterPin("5678")

        waitUntil { activity.currentScreen is HomeFragment }
    }

    private fun openSettings(): Pair<FragmentActivity, SettingsFragment> {
        val activity = loggedIn().get()
        // This fires the settings menu item as a tap on it would.
        activity.view<MaterialToolbar>(R.id.main_toolbar).menu.performIdentifierAction(R.id.menu_action_settings, 0)
        waitUntil { activity.currentScreen is SettingsFragment }
        // The wait above makes the cast hold.
        return activity to activity.currentScreen as SettingsFragment
    }

    /** What the preference's dialog does with the value chosen. */
    private fun <T> androidx.preference.Preference.choose(value: T, set: (T) -> Unit): Boolean =
        callChangeListener(value).also { if (it) set(value) }.also { idle() }

    private fun snackbarText(activity: FragmentActivity): String =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString()

    @Test
    fun `choosing another environment signs out, goes to login and shows the banner`() {
        val (activity, settings) = openSettings()
        val environment = settings.findPreference<ListPreference>("environment")!!

        // choose hands the value to the change listener and sets it only if the listener accepts
        // it.
        environment.choose("training.app-server.example") { environment.value = it }

        waitUntil { activity.currentScreen is LoginFragment }
        // With the API token gone, the user is signed out.
        assertNull(preference(keyApiToken))
        assertEquals(View.VISIBLE, activity.view<View>(R.id.img_banner).visibility)
        // The DataStore write is asynchronous, so the test waits for the new host instead of
        // reading it once.
        waitUntil { preference(com.torlavio.isikhnas.util.cache.keyHost) == "training.app-server.example" }
    }

    @Test
    fun `a PIN of the pin length in digits is kept, others are refused`() {
        val (activity, settings) = openSettings()
        val pin = settings.findPreference<EditTextPreference>("pin")!!

        // "123" is too short and "12a4" holds a letter, so the listener refuses both and the text
        // stays unset.
        assertFalse(pin.choose("123") { pin.text = it })
        assertEquals("PIN must be 4 digit", snackbarText(activity))
        assertFalse(pin.choose("12a4") { pin.text = it })
        assertTrue(pin.choose("4321") { pin.text = it })
        assertEquals("PIN updated", snackbarText(activity))

        // The accepted PIN reaches the DataStore asynchronously.
        waitUntil { runBlocking { context.prefDataStore.data.first()[stringPreferencesKey("pin")] } == "4321" }
    }

    @Test
    fun `the push switch shows whether notifications are allowed`() {
        // The permission is granted before the settings screen is created, so the switch reads it
        // when it is built.
        shadowOf(context.applicationContext as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val (_, settings) = openSettings()

        assertTrue(settings.findPreference<SwitchPreference>("push_notification")!!.isChecked)
    }
}
