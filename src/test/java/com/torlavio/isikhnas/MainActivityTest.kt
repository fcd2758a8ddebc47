/*
 * Robolectric tests of the newer app's first screen. Starting with no environment shows the login,
 * stores the default host and hides the banner, while the training host shows the banner.
 */
package com.torlavio.isikhnas

import android.view.View
import com.torlavio.isikhnas.ui.login.LoginFragment
import com.torlavio.isikhnas.util.cache.keyHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the start. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun `a new user gets the login screen and the default host is stored`() {
        val activity = launchApp(environment = null).get()

        waitUntil { activity.currentScreen is LoginFragment }
        assertEquals("primary.app-server.example", preference(keyHost))
        // The banner stays hidden on the default host.
        assertEquals(View.GONE, activity.view<View>(R.id.img_banner).visibility)
    }

    @Test
    fun `the banner shows for the training host`() {
        val activity = launchApp(environment = "training.app-server.example").get()

        waitUntil { activity.view<View>(R.id.img_banner).visibility == View.VISIBLE }
    }
}
