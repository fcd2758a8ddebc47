/*
 * Robolectric tests of the newer login screen, launched through launchApp and filled by logIn.
 * They read the shown fragment through currentScreen, the form list, the field errors and the
 * stored API token preference. The successful login also compares the Firebase device token with
 * the last one the test server recorded for the user.
 */
package com.torlavio.isikhnas

import android.widget.ExpandableListView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.torlavio.isikhnas.ui.home.HomeFragment
import com.torlavio.isikhnas.ui.login.LoginFragment
import com.torlavio.isikhnas.util.cache.keyApiToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J3: log in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun `the right password lands on the form list`() {
        val activity = launchApp().get()

        activity.logIn()

        waitUntil { activity.currentScreen is HomeFragment }
        waitUntil { activity.view<ExpandableListView>(R.id.expandable_list_view).count == 2 }
        // A successful login stores the API token.
        assertNotNull(preference(keyApiToken))
        val deviceToken = FirebaseMessaging.getInstance().token.result
        // The server must have received this device's messaging token for the user.
        assertEquals(deviceToken, TestServer.server.lastDeviceToken(USER))
    }

    @Test
    fun `a phone number logs in as the phone`() {
        val activity = launchApp().get()

        // A phone number takes the place of the username.
        activity.logIn(user = "081234567890")

        waitUntil { activity.currentScreen is HomeFragment }
    }

    @Test
    fun `a wrong password is refused and shown`() {
        val activity = launchApp().get()

        activity.logIn(password = "salah")

        val passwordField = activity.view<TextInputLayout>(R.id.til_password)
        waitUntil { passwordField.error != null }
        assertEquals("Username atau password salah", passwordField.error)
        assertTrue(activity.currentScreen is LoginFragment)
        // A refused login stores no token.
        assertNull(preference(keyApiToken))
    }

    @Test
    fun `an empty field is refused on the field`() {
        val activity = launchApp().get()

        activity.logIn(password = "")

        assertNotNull(activity.view<TextInputLayout>(R.id.til_password).error)
        // Only the empty password field is marked.
        assertNull(activity.view<TextInputLayout>(R.id.til_username).error)
        // Lets queued work run, so the check below sees no later screen change.
        idle()
        assertTrue(activity.currentScreen is LoginFragment)
    }
}
