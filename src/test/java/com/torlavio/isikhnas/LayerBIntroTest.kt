/*
 * Drives the first-run introduction screen on a freshly reset app. It checks the welcome text and
 * the single permission request, taps through both pages and accepts the internet-service dialog.
 * It then checks that the service preference is on and that registration (PinActivity) starts, and
 * starts again on a second launch.
 */
package com.torlavio.isikhnas

import android.Manifest
import android.widget.TextView
import com.torlavio.isikhnas.screen.IntroActivity
import com.torlavio.isikhnas.screen.PinActivity
import com.torlavio.isikhnas.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** B1: layer B's first screen. */
@RunWith(RobolectricTestRunner::class)
class LayerBIntroTest {

    @Before
    fun newApp() = newLayerBApp()

    @Test
    fun `the introduction asks for the permissions and the internet service, then opens registration once`() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()

        assertEquals(context.getString(R.string.message), intro.view<TextView>(R.id.intro_txt).text.toString())
        assertEquals(listOf(Manifest.permission.MANAGE_ACCOUNTS),
            shadowOf(intro).lastRequestedPermission.requestedPermissions.toList())
        intro.tap(R.id.nextBtn)
        // The second page ends with the contact address.
        assertTrue(intro.view<TextView>(R.id.intro_txt).text.endsWith("training.contact@mail.example"))
        intro.tap(R.id.nextBtn)
        assertEquals("Aktifkan Mengirim Laporan dengan Internet, sekarang?", answerDialog())

        assertTrue(Preferences(context).isEnableService)
        started(PinActivity::class.java)
        // A second launch of the introduction also leads to registration, which started() finds
        // among the screens started since the first check.
        Robolectric.buildActivity(IntroActivity::class.java).setup()
        started(PinActivity::class.java)
    }
}
