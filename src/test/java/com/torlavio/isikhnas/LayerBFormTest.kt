/*
 * Exercises layer B's form screen: fields built by type, the cascading location levels, the text
 * composed for sending, its validation, and sending by SMS when no network is active. Each test
 * starts with newLayerBApp and setUpLayerBProject, so the project and its location data are stored
 * before a form opens. The outgoing text is read from base_text_out and compared with what the
 * shadow SmsManager recorded. CheckDigit is also called directly for IMEI, EAN and ISBN-13 codes.
 */
package com.torlavio.isikhnas

import android.app.DatePickerDialog
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.SmsManager
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torlavio.isikhnas.db.model.SMS
import com.torlavio.isikhnas.screen.FormActivity
import com.torlavio.isikhnas.util.CheckDigit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** B7 and B8: a form filled, and sent by SMS. */
@RunWith(RobolectricTestRunner::class)
class LayerBFormTest {

    /**
     * The date field defaults to the current month in MM/yy, so the expected texts are built from
     * this value instead of a fixed date.
     */
    private val month = SimpleDateFormat("MM/yy").format(Date())

    @Before
    fun newApp() {
        newLayerBApp()
        setUpLayerBProject()
    }

    @Test
    fun `the fields are built by type, the lower levels follow the picks, and the text to send follows the input`() {
        val form = openForm(3)
        assertEquals("Vaksinasi Rabies", form.title)
        assertEquals(month, (form.fields("date").single() as EditText).text.toString())
        // Before anything is picked, only the first of the four location levels is shown.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), form.levels().map { it.visibility })

        // fillRabiesVaccination picks the location levels and types the count it is given.
        form.fillRabiesVaccination("12")

        // The second level offers only the entries that fall under the first pick.
        assertEquals(listOf("Cilacap", "Banyumas"), form.levels()[1].let { l -> (0 until l.adapter.count).map { l.adapter.getItem(it).toString() } })
        assertTrue(form.levels().all { it.visibility == View.VISIBLE })
        // The text joins, with spaces, the form's code, the month, the code of the lowest pick and
        // the count.
        assertEquals("VR $month 3302012002 12", form.view<TextView>(R.id.base_text_out).text.toString())

        form.tapText("Change Date")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based here, so 1 is February and the field then reads 02/26.
        picker.updateDate(2026, 1, 1)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Waits for the text to be rebuilt after the date change.
        idle(300)
        assertEquals("02/26", (form.fields("date").single() as EditText).text.toString())
        assertEquals("VR 02/26 3302012002 12", form.view<TextView>(R.id.base_text_out).text.toString())
    }

    @Test
    fun `offline, the report goes by SMS to a destination number and into the log`() {
        // With no active network, the form sends by SMS instead of over the internet.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val form = openForm(3)
        form.fillRabiesVaccination("12")

        form.tap(R.id.send_form)
        // answerDialog confirms the prompt and returns its message.
        assertEquals("Kirim laporan sekarang?", answerDialog())

        val sent = shadowOf(SmsManager.getDefault()).lastSentTextMessageParams
        assertEquals("VR $month 3302012002 12", sent.text)
        // Either of the project's destination numbers may be used.
        assertTrue(sent.destinationAddress in listOf("+6281100001111", "+6281100002222"))
        val log = SMS(context).listSms.single()
        // The log row holds the sender, the text, flag 1 and the form id 3.
        assertEquals(listOf("Saya", "VR $month 3302012002 12", "1", "3"),
            listOf(log.address, log.message, log.flag.toString(), log.formId.toString()))
        assertTrue(ShadowToast.showedToast("Laporan terkirim!"))
        assertTrue(form.isFinishing)
    }

    @Test
    fun `a report longer than one SMS goes in parts`() {
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val form = openForm(1)
        // Each level is picked in order, filling seven levels; the eighth then takes its first
        // entry, whatever that is.
        listOf("Jawa Tengah", "Banyumas", "Lumbir", "Kedunggede", "Sapi", "Sapi Perah", "Sapi Perah Betina")
            .forEachIndexed { level, entry -> form.levels()[level].pick(entry) }
        form.levels()[7].let { it.pick(it.adapter.getItem(0).toString()) }
        (form.fields("integer").first() as EditText).setText("3")
        (form.fields("check digit").single() as EditText).setText("520403")
        (form.fields("text").single() as EditText).setText("Sapi lemas, tidak mau makan dan demam tinggi. ".repeat(4).trim())
        idle(300)

        form.tap(R.id.send_form)
        answerDialog()

        val sent = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
        assertTrue(sent.parts.size > 1)
        // Joined back together, the parts give exactly the composed text, so nothing is lost or
        // added where it was split.
        assertEquals(form.view<TextView>(R.id.base_text_out).text.toString(), sent.parts.joinToString(""))
    }

    @Test
    fun `a level picked again drops the pick below it, and a level with one entry is filled in and sent`() {
        val form = openForm(3)
        form.fillRabiesVaccination("12")
        // Picking level 2 again drops the level-3 pick, so the text carries the level-2 code.
        form.levels()[2].pick("Wangon")
        assertEquals("VR $month 330202 12", form.view<TextView>(R.id.base_text_out).text.toString())

        withLayerBServer({ data ->
            data.edit("locations.csv") { it.replace("3302012001,11,Cingebul,4\n", "") }
        }) {
            // The project is set up again, so the edited locations are the ones stored.
            setUpLayerBProject()
            val single = openForm(3)
            listOf("Jawa Tengah", "Banyumas", "Lumbir").forEachIndexed { level, entry -> single.levels()[level].pick(entry) }
            (single.fields("integer").single() as EditText).setText("12")
            idle(300)
            // The lone entry is filled in without being picked.
            assertEquals("Kedunggede", single.levels()[3].text.toString())
            assertEquals("VR $month 3302012002 12", single.view<TextView>(R.id.base_text_out).text.toString())
        }
    }

    @Test
    fun `a rule broken or a required field left empty keeps the report from being sent`() {
        val sms = shadowOf(SmsManager.getDefault())
        val sentBefore = sms.lastSentTextMessageParams
        val form = openForm(3)
        form.levels()[0].pick("Jawa Tengah")
        val dogs = form.fields("integer").single() as EditText
        // Zero breaks the rule that the count must be positive.
        dogs.setText("0")

        form.tap(R.id.send_form)

        assertEquals("Jumlah anjing divaksin must number and positive", dogs.error.toString())
        dogs.setText("")
        form.tap(R.id.send_form)
        assertEquals("Jumlah anjing divaksin is required", dogs.error.toString())
        // Neither attempt sent anything, since the last recorded SMS is still the same object.
        assertSame(sentBefore, sms.lastSentTextMessageParams)
        assertFalse(form.isFinishing)
    }

    @Test
    fun `a mod10 check digit refuses a wrong last digit and takes the right one`() {
        val form = openForm(1)
        val case = form.fields("check digit").single() as EditText

        // 520407 fails the mod10 check while 520403 passes; only the last digit differs.
        case.setText("520407")
        form.tap(R.id.send_form)
        assertEquals("Nomor kasus is not valid check digit mod10", case.error?.toString())
        case.setText("520403")
        // The error is cleared by hand, so a null after the tap shows that this code passed.
        case.error = null
        form.tap(R.id.send_form)
        assertEquals(null, case.error)
    }

    @Test
    fun `IMEI, EAN and ISBN-13 check digits take valid codes, with check digit 0 too, and refuse a wrong one`() {
        assertTrue(CheckDigit.validate("imei", "490154203237518"))
        // This IMEI, like the second EAN and ISBN-13 codes below, ends in the check digit 0.
        assertTrue(CheckDigit.validate("imei", "353918050000070"))
        assertFalse(CheckDigit.validate("imei", "490154203237517"))
        assertTrue(CheckDigit.validate("ean", "4006381333931"))
        assertTrue(CheckDigit.validate("ean", "4006381333900"))
        assertFalse(CheckDigit.validate("ean", "4006381333901"))
        assertTrue(CheckDigit.validate("isbn_13", "9780306406157"))
        assertTrue(CheckDigit.validate("isbn_13", "9780306406010"))
        assertFalse(CheckDigit.validate("isbn_13", "9780306406011"))
    }

    @Test
    fun `decimal fields take numbers with a decimal point`() {
        val form = openForm(1)

        val decimal = form.fields("float") + form.fields("double")

        assertEquals(2, decimal.size)
        decimal.forEach {
            // Both decimal types get number input with the decimal flag, not plain integer input.
            assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, (it as EditText).inputType)
        }
    }
}
