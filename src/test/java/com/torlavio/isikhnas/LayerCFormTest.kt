/*
 * Robolectric tests that drive layer C's report form from login to sending, either to the test
 * server over HTTP or through a shadowed SmsManager. The private helpers build on each other.
 * filledForm logs in, opens the first form, picks the place through pickPlace and fills the
 * species levels, count, symptom and case number. send then taps send and confirms the dialog.
 * Tests check the form's report text, because that is what either path sends, so the server
 * history and the joined SMS parts are compared with it. Tests that stop the shared TestServer
 * restart it on the same port in finally, so later tests still reach it.
 */
package com.torlavio.isikhnas

import android.Manifest
import android.content.DialogInterface
import android.telephony.SmsManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.orm.SugarRecord
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity
import com.torlavio.isikhnas.data.preference.Session
import com.torlavio.isikhnas.presentation.activity.ConversationActivity
import com.torlavio.isikhnas.presentation.activity.LocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files
import java.nio.file.StandardOpenOption

/** C4 and C5: layer C's form, with its static lists and a place picked on the location screen, sent. */
@RunWith(RobolectricTestRunner::class)
class LayerCFormTest {

    /** Taps a location box, picks the place on the location screen and hands it back to the form. */
    private fun FragmentActivity.pickPlace(box: EditText, name: String) {
        box.performClick()
        // startedScreen builds the screen from the intent the tap recorded, so this cast fails if
        // the tap started any other screen.
        val picker = startedScreen() as LocationActivity
        val list = picker.view<RecyclerView>(R.id.recycler_view)
        // row() reads the bound rows again on each call, because the list fills after the screen
        // starts. It returns null until a row's text equals the name exactly, and it casts every
        // row to TextView.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) as TextView }.firstOrNull { it.text == name }
        waitUntil { row() != null }
        row()!!.performClick()
        // The click must finish the picker, because a screen that is still open has handed back no
        // result.
        assertTrue(picker.isFinishing)
        // Robolectric does not pass results between screens by itself. receiveResult finds the
        // form's request for the picker's intent and delivers the picker's result code and data to
        // it.
        shadowOf(this).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Lets the main looper run the work the result sets off, so the box and the next level's
        // list are filled before the caller reads them.
        idle()
    }

    /** Form 1 with its required fields filled: the place, the species (picked to its last level), the count, the symptom, the case. */
    private fun filledForm(host: String = TestServer.host, species: List<String> = listOf("Sapi", "Sapi Perah", "Sapi Perah Betina")): FragmentActivity {
        // The first form of the first group.
        val form = logInToLayerC(host = host).openForm(0, 0)
        // field returns every view after the title, so the first EditText is the top place level.
        form.pickPlace(form.field("Desa").first { it is EditText } as EditText, "Jawa Tengah")
        val boxes = form.field("Spesies").filterIsInstance<AutoCompleteTextView>()
        // Each name goes into the box of its level, top first. choose throws
        // NoSuchElementException if that box's list has no entry with the name, so a level's
        // entries must be there by then.
        species.forEachIndexed { level, name -> boxes[level].choose(name) }
        (form.field("Jumlah hewan sakit").first { it is EditText } as EditText).setText("3")
        (form.field("Gejala utama").first { it is AutoCompleteTextView } as AutoCompleteTextView).choose("Demam")
        (form.field("Nomor kasus").first { it is EditText } as EditText).setText("1230")
        return form
    }

    /** The app's SMS permission, and the phone's SMS service, which a long report's division asks for its subscription. */
    private fun allowSms() {
        // Grants the permission on the application's shadow, so the send's permission check passes
        // without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS)
        smsService()
    }

    /**
     * Taps send, presses the positive button of the latest dialog, which must be an androidx
     * AlertDialog, and idles so the send's main-thread work runs before any assertion.
     */
    private fun FragmentActivity.send() {
        tap(R.id.send_form)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun `a place picked on the location screen fills its box, and the next box lists the places below it`() {
        val form = logInToLayerC().openForm(0, 0)
        // The first five boxes after the place title, top level first.
        val boxes = form.field("Desa").filterIsInstance<EditText>().take(5)

        form.pickPlace(boxes[0], "Jawa Tengah")
        // The second pick works only because the first pick has loaded the places below it into
        // the next box.
        form.pickPlace(boxes[1], "Cilacap")

        // Only the two picked levels hold text, and the levels below stay empty.
        assertEquals(listOf("Jawa Tengah", "Cilacap", "", "", ""), boxes.map { it.text.toString() })
        // The report holds the deepest picked place as a code between spaces. The report is also
        // the failure message, so a failed check shows it.
        assertTrue(form.report, form.report.contains(" 3301 "))
    }

    @Test
    fun `a filled form is sent over the internet and the server keeps its text`() {
        val form = filledForm()
        val text = form.report
        // matches must cover the whole text. Fixed codes for the species and symptom and the count
        // of 3 sit in order, and the case number may sit anywhere after them.
        assertTrue(text, Regex("S \\S+ 33 +SPIPRHB 3 DMM .*1230.*").matches(text))
        // The static list came down once and is kept for the next form.
        assertEquals(listOf("1"), SugarRecord.listAll(StaticProjectEntity::class.java).map { it.isDownloaded })

        form.send()

        // awaitScreen polls until the send opens the conversation screen.
        assertTrue(form.awaitScreen() is ConversationActivity)
        assertEquals("Laporan terkirim!", ShadowToast.getTextOfLatestToast())
        // serverHistory lists newest first, and the sent report is checked as its second entry.
        assertEquals(text, serverHistory()[1])
    }

    @Test
    fun `with the internet switch off, a filled form goes by SMS to a number of the project, in parts when long`() {
        val form = filledForm()
        (form.field("Catatan").first { it is EditText } as EditText).setText("Sapi lemas dan demam sejak tiga hari. ".repeat(5))
        // With internet off in the session, the send takes the SMS path.
        Session.setInternetEnabled(context, false)
        // Must come before the send, because dividing the long text asks for the SMS service.
        allowSms()

        form.send()

        // The shadow keeps the parameters of the last multipart send.
        val sms = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
        // The 38-character note repeated five times is 190 characters, so the note alone pushes
        // the report past 160.
        assertTrue(form.report.length > 160 && sms.parts.size > 1)
        // Joining the parts gives back the report exactly, so the division neither drops nor adds
        // characters.
        assertEquals(form.report, sms.parts.joinToString(""))
        assertTrue(sms.destinationAddress in listOf("+6281100001111", "+6281100002222"))
        // startedScreen does not wait, so the conversation screen must already be started when
        // send returns.
        assertTrue(form.startedScreen() is ConversationActivity)
    }

    @Test
    fun `a report the server can't take shows an error and the form stays`() {
        val form = filledForm()
        // Stopped after the form has loaded, so only the send fails.
        TestServer.server.stop()
        try {
            form.send()
            waitUntil { ShadowToast.getTextOfLatestToast() == "Terjadi kesalahan, coba lagi" }
        } finally {
            // Restarts on the port the server had, so the host other tests use stays valid.
            TestServer.server.start(TestServer.server.port())
        }
        // After the failure the loading view is hidden and the form stays open.
        assertFalse(form.view<View>(R.id.loading_widget).isShown)
        assertFalse(form.isFinishing)
    }

    @Test
    fun `levels with one choice fill themselves and send the deepest code, a required big integer beyond an int is sent, a negative and an edited choice refused`() {
        withServer({ data ->
            Files.writeString(data.resolve("statics/1.csv"), "Kerbau,KRB,1,4\nKerbau Lumpur,KRBL,2,4.1\nKerbau Lumpur Betina,KRBLB,3,4.1.1\n",
                StandardOpenOption.APPEND)
            // Appends a species chain to the static list, one entry per level with each nested
            // under the one before. It also switches the form's 16-digit field from optional to
            // required.
            data.edit("forms/1.json") { it.replace("\"16 digit\", \"required\": \"false\"", "\"16 digit\", \"required\": \"true\"") }
        }) { server ->
            val form = filledForm(server.host, listOf("Kerbau"))
            val levels = form.field("Spesies").filterIsInstance<AutoCompleteTextView>()
            // Waits for the bottom level to fill by itself.
            waitUntil { levels[2].text.toString() == "Kerbau Lumpur Betina" }
            val id = form.field("NIK pemilik").first { it is EditText } as EditText
            // A negative number in the required numeric field.
            id.setText("-3")
            val symptom = form.field("Gejala utama").first { it is AutoCompleteTextView } as AutoCompleteTextView
            // Text typed into the symptom box but never chosen from its list.
            symptom.setText("Lu")
            // Lets the text watchers run before the send is tried.
            idle(300)
            // A tap alone, without confirming a dialog, since validation is expected to stop the
            // send here.
            form.tap(R.id.send_form)
            assertEquals("NIK pemilik must number and positive", id.error?.toString())
            // The typed text must not turn into the symptom's code in the report.
            assertFalse(form.report, form.report.contains(" LMP "))
            // Twelve digits, well above the largest Int, 2147483647, which has ten.
            id.setText("520100012345")
            symptom.choose("Lumpuh")
            Session.setInternetEnabled(context, false)
            allowSms()

            form.send()

            val sms = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams.parts.joinToString("")
            assertEquals(form.report, sms)
            // The deepest species code is sent, not the top one.
            assertTrue(sms, sms.contains(" KRBLB ") && sms.contains(" LMP ") && sms.contains(" 520100012345 "))
        }
    }

    @Test
    fun `the project's lists are fetched when its place list comes first, and a project without lists opens its forms`() {
        val species = """{"id": 1, "name": "spesies", "version": "2"}"""
        // Two runs. The first puts a place list before the species list, and the second removes
        // every list entry.
        for (lists in listOf("""{"id": 2, "name": "lokasi", "version": "1"}, $species""", "")) {
            withServer({ data ->
                data.edit("project.json") { it.replace(species, lists) }
            }) { server ->
                Session.logout(context)
                // openForm waits for the fields, so a project without lists must still show the
                // second form of the first group.
                val form = logInToLayerC(host = server.host).openForm(0, 1)
                // The species list is checked only on the run that has lists.
                if (lists.isNotEmpty()) assertTrue(form.field("Spesies").filterIsInstance<AutoCompleteTextView>()[0].adapter.count > 0)
            }
        }
    }

    @Test
    fun `a form that fails to load offers a retry, which loads it once the server answers`() {
        val main = logInToLayerC()
        // Stopped after login, so only the form's own load fails.
        TestServer.server.stop()
        val form = try {
            // The fields cannot show while the server is down, so the call must not wait for them.
            main.openForm(0, 0, waitForFields = false).also { form ->
                waitUntil { form.view<View>(R.id.retry_widget).isShown }
                assertTrue(form.formViews().isEmpty())
            }
        } finally {
            TestServer.server.start(TestServer.server.port())
        }

        // The server is back by now, so the retry can load the fields.
        form.tap(R.id.btn_retry)

        waitUntil { form.formViews().isNotEmpty() }
        assertFalse(form.view<View>(R.id.retry_widget).isShown)
    }
}
