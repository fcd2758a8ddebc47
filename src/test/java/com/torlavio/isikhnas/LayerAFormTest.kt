/*
 * Runs layer A's FormViewActivity on a downloaded project and checks the SMS it sends. Fields are
 * found by the FormData tag on each input, static lists are rows of Spinners filled level by
 * level, and a GPS fix is simulated through the shadow LocationManager. The first test fills every
 * field type, sees a failing check digit block the send, corrects it, confirms the dialog and
 * reads the multipart SMS from the SmsManager shadow. The second pauses and stops the form right
 * after start and still expects its fields to appear.
 */
package com.torlavio.isikhnas

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.telephony.SmsManager
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import com.torlavio.db.model.FormData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A6: layer A's form, filled, checked and sent by SMS. */
@RunWith(RobolectricTestRunner::class)
class LayerAFormTest {

    /**
     * Set by each test before the helpers read it.
     */
    private lateinit var form: FormViewActivity

    /** The input of the field with this name (for a static list, the field's row). */
    private fun field(name: String): View =
        form.formViews().first { (it.tag as? FormData)?.name == name }

    private fun pick(spinner: Spinner, text: String) {
        // Selects by the adapter item's string; first throws if no entry matches, and the idle
        // lets the next level fill.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == text })
        idle(300)
    }

    /** Picks an entry in each level of a static list, top down, as each level fills the next. */
    private fun pickStatic(name: String, vararg levels: String) {
        // Only Spinner children of the row count as levels, and spinners[i] takes the i-th, so
        // levels must be given top down.
        val spinners = (field(name) as LinearLayout).let { row -> (0 until row.childCount).map { row.getChildAt(it) } }
            .filterIsInstance<Spinner>()
        levels.forEachIndexed { i, text -> pick(spinners[i], text) }
    }

    @Test
    fun `A6 a form with each field type, a picked date, a GPS fix and a failing check digit, sent by SMS in parts`() {
        LayerA.newApp()
        LayerA.downloadProject()
        smsService()
        val locations = context.getSystemService(LocationManager::class.java)
        // GPS is enabled and fine location granted before the form starts, so it can take the
        // simulated fix.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        form = LayerA.start(Intent(context, FormViewActivity::class.java).putExtra("fId", 1)) as FormViewActivity
        waitUntil { form.formViews().any { it.tag is FormData } }

        pickStatic("desa", "Jawa Tengah", "Cilacap", "Dayeuhluhur", "Hanum")
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -7.72; longitude = 109.01; accuracy = 12f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
        pickStatic("spesies", "Sapi", "Sapi Perah", "Sapi Perah Betina")
        (field("jumlah_sakit") as EditText).setText("3")
        pick(field("gejala") as Spinner, "Demam")
        ((field("divaksin") as RadioGroup).getChildAt(0) as RadioButton).isChecked = true
        (field("jumlah") as EditText).setText("2")
        pick(field("jenis_kelamin") as Spinner, "Betina")
        val caseNumber = field("nomor_kasus") as EditText
        caseNumber.setText("79927398710")
        val temperature = field("suhu") as EditText
        // Only the class bits are compared, so a decimal flag may be set as well.
        assertEquals(InputType.TYPE_CLASS_NUMBER, temperature.inputType and InputType.TYPE_MASK_CLASS)
        temperature.setText("38.5")
        // The long note pushes the message past one SMS, which the two-part assertion below relies
        // on.
        val note = "lemas, tidak mau makan sejak tiga hari; dua ekor lain di kandang yang sama mulai demam dan batuk"
        (field("catatan") as EditText).setText(note)
        form.tapText("Change Date")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate takes a zero-based month, so 1 means February and the field reads 2026-02-01.
        picker.updateDate(2026, 1, 1)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle(300)
        assertEquals("2026-02-01", (field("tanggal") as EditText).text.toString())

        form.tapText("Mengirim teks")
        // 79927398710 differs from the accepted 79927398713 only in its last digit; the error
        // stops the send, so no confirm dialog appears.
        assertEquals("Nomor kasus is not valid check digit mod10", caseNumber.error.toString())
        assertNull(LayerA.dialog("Kirim laporan sekarang?"))

        caseNumber.setText("79927398713")
        form.tapText("Mengirim teks")
        LayerA.dialog("Kirim laporan sekarang?")!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val sms = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
        assertEquals(2, sms.parts.size)
        assertEquals("S 2026-02-01 1 1.1 1.1.1 1.1.1.1 -7.72 109.01 1 1.1 1.1.1 3 DMM Ya 2 B 79927398713 38.5 $note", sms.parts.joinToString(""))
        // Either destination number of the project is accepted.
        assertTrue(sms.destinationAddress in listOf("+6281100001111", "+6281100002222"))
        assertTrue(form.isFinishing)
    }

    @Test
    fun `A6 a form left while its details download shows them when they come`() {
        LayerA.newApp()
        LayerA.downloadProject()
        // The activity is paused and stopped right after resume, possibly while its details still
        // download; the wait checks the fields are built anyway.
        form = Robolectric.buildActivity(FormViewActivity::class.java, Intent(context, FormViewActivity::class.java).putExtra("fId", 2))
            .create().start().resume().pause().stop().get()
        waitUntil { form.formViews().any { it.tag is FormData } }
    }
}
