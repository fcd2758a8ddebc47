/*
 * Exercises the SecurityActivity keypad for a user whose stored PIN is 24680. A wrong entry must
 * raise a toast, clear the field and start no screen. Typing the stored PIN must open the form
 * list.
 */
package com.torlavio.isikhnas

import android.widget.EditText
import com.torlavio.isikhnas.screen.ListDataFormActivity
import com.torlavio.isikhnas.screen.SecurityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** B5: the PIN keypad. */
@RunWith(RobolectricTestRunner::class)
class LayerBPinLockTest {

    /**
     * Indexed by digit, so keys[c - '0'] maps a character of a PIN string to its button.
     */
    private val keys = listOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
        R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)

    @Before
    fun newApp() = newLayerBApp()

    @Test
    fun `a wrong PIN is refused and cleared, the stored one opens the form list`() {
        registerLayerBUser(pin = "24680")
        val lock = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()

        "2468".forEach { lock.tap(keys[it - '0']) }
        // After 2468, delete drops the field to 246, so 19 completes the wrong five-digit PIN
        // 24619, which is checked and refused.
        lock.tap(R.id.buttonDeleteBack)
        "19".forEach { lock.tap(keys[it - '0']) }
        assertEquals("Sorry, PIN does not match", ShadowToast.getTextOfLatestToast())
        assertEquals("", lock.view<EditText>(R.id.pinText).text.toString())
        // No next started screen means the wrong PIN opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        "24680".forEach { lock.tap(keys[it - '0']) }
        started(ListDataFormActivity::class.java)
    }
}
