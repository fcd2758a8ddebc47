/*
 * Walks layer A's first run end to end against a test server: the project download and what it
 * stores, the phone-number step, the activation-code step, and the form list they lead to.
 * registerPhone chains the download into the phone step, so the code test starts at the code
 * layout. A failed step is checked by the text or field error the screen shows, and by no next
 * screen being started.
 */
package com.torlavio.isikhnas

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.torlavio.db.model.Config
import com.torlavio.db.model.Form
import com.torlavio.db.model.Project
import com.torlavio.db.model.StaticData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Layer A's first run: A1 the project, A2 the phone number, A3 the activation code, then the form list. */
@RunWith(RobolectricTestRunner::class)
class LayerASetupTest {

    /**
     * Runs before each test so each first run starts with an empty database and empty caches.
     */
    @Before
    fun newApp() = LayerA.newApp()

    /** A2 up to the code layout; the number the stand-in knows is 081234567890. */
    private fun registerPhone(): PinActivity {
        // downloadProject ends on the PinActivity intent, which is started here.
        val pin = LayerA.start(LayerA.downloadProject()) as PinActivity
        // The number is typed without its leading 0, since the field refuses input that does not
        // start with 8.
        pin.type(R.id.pinPhoneNumber, "81234567890")
        pin.tapText("Daftar")
        waitUntil { LayerA.next(pin) != null }
        // A known number starts PinActivity again, this time showing the code layout.
        return LayerA.start(shadowOf(pin).nextStartedActivity) as PinActivity
    }

    @Test
    fun `A1 the project and its statics are stored, then the phone number is asked for`() {
        val next = LayerA.downloadProject()

        assertEquals(PinActivity::class.java.name, next.component!!.className)
        // The project is read back from the database, not taken from the download.
        val project = Project.model(context).get<Project>(null)
        assertEquals("Laporan Kesehatan Hewan", project.name)
        assertEquals(listOf("+6281100001111", "+6281100002222"), project.destination)
        val forms = Form.model(context).getAll<Form>(null, Form::class.java)
        assertEquals(listOf(1 to "Laporan Sakit Hewan", 2 to "Laporan Kematian Hewan", 3 to "Vaksinasi Rabies",
            4 to "Vaksinasi Anthrax"), forms.map { it.id to it.name })
        // In this list the level-2 heading comes first, then the two entries; the second entry's
        // tree is 1.1.
        val species = StaticData.model(context).getByAttr(1, 2, "1")
        assertEquals(listOf("Level 2", "Sapi Perah", "Sapi Potong"), species.map { it.name })
        assertEquals("1.1", species[1].tree)
        // A second static list, with id 2, is stored as well; its third row at level 1 is checked.
        assertEquals("Jawa Tengah", StaticData.model(context).getByAttr(2, 1, null)[2].name)
    }

    @Test
    fun `A1 a project without forms or destination numbers is stored whole and read back`() {
        val definition = LayerA.startDefinition(LayerA.server("project.json") {
            // The lazy match stops at the first closing bracket followed by a comma, so each array
            // is emptied without swallowing the rest of the file, and $1 keeps the key.
            it.replace(Regex("(\"destination_number\"|\"form\"): \\[.*?],", RegexOption.DOT_MATCHES_ALL), "$1: [],")
        })
        waitUntil { LayerA.next(definition) != null }

        val project = Project.model(context).get<Project>(null)
        assertEquals("Laporan Kesehatan Hewan", project.name)
        // Both static lists are still stored even though the forms and the numbers were empty.
        assertEquals(listOf(1, 2), project.staticData.map { it.id })
    }

    @Test
    fun `A1 a project that can't be read whole, or a static list that can't be imported, stops with its failure shown`() {
        // Dropping the version field makes the project unreadable as a whole.
        val project = LayerA.startDefinition(LayerA.server("project.json") { it.replace("\"version\": 4,", "") })
        waitUntil { project.view<TextView>(R.id.progressBarInfo).text.toString() == "Download Project failed" }

        // A header line is put in front of the CSV, and the import does not accept the result.
        val statics = LayerA.startDefinition(LayerA.server("statics/1.csv") { "name,code,level,tree\n$it" })
        waitUntil { statics.view<TextView>(R.id.progressBarInfo).text.toString() == "Download Static Data failed" }
        // A failed import starts no next screen.
        assertNull(LayerA.next(statics))
    }

    @Test
    fun `A2 a number the server refuses shows its status, a known one goes on to the code`() {
        val pin = startOlderScreen(PinActivity::class.java.name) as PinActivity
        // A number starting with 0 is refused in the field before anything is sent.
        pin.type(R.id.pinPhoneNumber, "0812345678")
        pin.tapText("Daftar")
        assertEquals("Please start with 8", pin.view<EditText>(R.id.pinPhoneNumber).error.toString())

        pin.type(R.id.pinPhoneNumber, "81100009999")
        pin.tapText("Daftar")
        // The server's refusal arrives asynchronously, as the field's error.
        waitUntil { pin.view<EditText>(R.id.pinPhoneNumber).error?.toString() == "Nomor telepon tidak terdaftar" }
        assertNull(LayerA.next(pin))

        pin.type(R.id.pinPhoneNumber, "81234567890")
        pin.tapText("Daftar")
        waitUntil { LayerA.next(pin) != null }
        val code = LayerA.start(shadowOf(pin).nextStartedActivity)
        // The number passed on has 62 put in front of what was typed.
        assertEquals("6281234567890", code.intent.getStringExtra(PinActivity.PHONE_ACTIVE))
        code.view<EditText>(R.id.smsTokenInput)
    }

    @Test
    fun `A3 the code from the SMS registers the phone and opens the form list`() {
        val code = registerPhone()
        // The token the server issued for this number is read back, so the test does not need to
        // know it.
        val token = TestServer.server.activationToken("6281234567890")
        // Picks a wrong code that cannot be equal to the issued one.
        code.type(R.id.smsTokenInput, if (token == "11111") "22222" else "11111")
        code.tapText("Aktifkan")
        waitUntil { code.view<EditText>(R.id.smsTokenInput).error?.toString() == "Kode aktivasi salah" }

        code.type(R.id.smsTokenInput, token)
        code.tapText("Aktifkan")
        waitUntil { LayerA.next(code) != null }

        // Activation stores the phone number in Config, along with the profile JSON the server
        // returned.
        assertEquals("6281234567890", Config.model(context).get(Config.UserPhone).value)
        assertEquals("Budi Santoso", org.json.JSONObject(Config.model(context).get(Config.UserProfile).value).getString("name"))
        val list = LayerA.start(shadowOf(code).nextStartedActivity) as ListDataFormActivity
        val rows = list.view<ListView>(android.R.id.list)
        // All four downloaded forms are listed, in their stored order.
        assertEquals(4, rows.adapter.count)
        assertEquals("Vaksinasi Rabies", rows.adapter.getItem(2))
        shadowOf(rows).performItemClick(2)
        // Tapping the third row passes its form id, 3, as fId.
        assertEquals(3, shadowOf(list).nextStartedActivity.getIntExtra("fId", 0))
    }
}
