/*
 * Tests the project settings screen (ProjectActivity) and the screens for changing the PIN and the
 * contact address. Most update tests set up the project first, then run against a server whose
 * data files withLayerBServer edits beforehand, raising version fields so the update check finds
 * newer static lists, forms or a newer app. The check's dialog is accepted with answerDialog, and
 * the stored versions are then read back from the database. The app-upgrade test sets what the
 * package manager reports for the downloaded file and follows the flow to the installer intent.
 * The PIN and email tests type into fields and check errors, toasts and stored values.
 */
package com.torlavio.isikhnas

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Environment
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.torlavio.isikhnas.config.StaticConfig
import com.torlavio.isikhnas.db.model.Config
import com.torlavio.isikhnas.db.model.Form
import com.torlavio.isikhnas.db.model.Static
import com.torlavio.isikhnas.db.model.StaticData
import com.torlavio.isikhnas.screen.ChangeEmailActivity
import com.torlavio.isikhnas.screen.ChangePinActivity
import com.torlavio.isikhnas.screen.ProjectActivity
import com.torlavio.isikhnas.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardOpenOption

/** B13 to B16: the settings, the app update, the PIN and the contact address. */
@RunWith(RobolectricTestRunner::class)
class LayerBSettingsTest {

    @Before
    fun newApp() = newLayerBApp()

    @Test
    fun `the settings show the project and the user, switch the internet service, and find the project up to date`() {
        setUpLayerBProject()
        val screen = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()

        assertEquals("Laporan Kesehatan Hewan Pengaturan", screen.title)
        assertEquals(StaticConfig.projectUrl, screen.view<EditText>(R.id.project_url).text.toString())
        // Both destination numbers of the project appear, joined by a comma and a space.
        assertEquals("+6281100001111, +6281100002222", screen.view<TextView>(R.id.project_sms).text.toString())
        assertEquals(B_PHONE, screen.view<TextView>(R.id.phone_number).text.toString())
        val service = screen.view<Switch>(R.id.enableService)
        // Each click flips the stored preference, so two clicks show it follows the switch both
        // ways.
        service.performClick()
        assertTrue(Preferences(context).isEnableService)
        service.performClick()
        assertFalse(Preferences(context).isEnableService)

        screen.tap(R.id.button_check_update)
        // The check completes asynchronously, so the test waits for the toast instead of reading
        // it once.
        waitUntil { ShadowToast.showedToast("Your project definitions are up to date!") }
    }

    @Test
    fun `a static list of a new version is stored again with its row, shows on the form, and is then up to date`() {
        setUpLayerBProject()
        withLayerBServer({ data ->
            data.edit("project.json") { it.replace("\"version\": \"2\"", "\"version\": \"3\"") }
            Files.writeString(data.resolve("statics/1.csv"), "Sapi Bali,SPIBL,2,1.3\n", StandardOpenOption.APPEND)
        }) {
            val screen = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
            screen.tap(R.id.button_check_update)
            // The dialog's wording lists the kinds of update found, here static lists only.
            waitUntil { dialogMessage() == "There's static  update available, update now ?" }
            // The question dialog is kept so the wait below can tell when a later dialog has
            // replaced it.
            val dialog = ShadowDialog.getLatestDialog()
            answerDialog()
            // Waits until a dialog shown after the question is the latest one and has closed,
            // which marks the end of the download.
            waitUntil { !ShadowDialog.getLatestDialog().isShowing && ShadowDialog.getLatestDialog() !== dialog }
            assertTrue(StaticData.model(context).getAll<StaticData>(null, StaticData::class.java).any { it.code == "SPIBL" })

            assertEquals(3, Static.model(context).getByName("spesies").version)
            // Form 4 uses the species list; picking Sapi at the first level must offer the new
            // Sapi Bali at the second.
            val form = openForm(4)
            form.levels()[0].pick("Sapi")
            assertTrue((0 until form.levels()[1].adapter.count).any { form.levels()[1].adapter.getItem(it).toString() == "Sapi Bali" })
            // A second check on the same screen and one on a fresh screen must both find nothing
            // newer, so the result does not rest on state held by the first screen.
            screen.tap(R.id.button_check_update)
            waitUntil { ShadowToast.showedToast("Your project definitions are up to date!") }
            // The reset makes sure the next wait can only be met by a new toast.
            ShadowToast.reset()
            Robolectric.buildActivity(ProjectActivity::class.java).setup().get().tap(R.id.button_check_update)
            waitUntil { ShadowToast.showedToast("Your project definitions are up to date!") }
        }
    }

    @Test
    fun `a form and a static list of new versions are both stored, and no progress stays on screen`() {
        setUpLayerBProject()
        withLayerBServer({ data ->
            data.edit("project.json") { it.replace("\"version\": \"2\"", "\"version\": \"3\"") }
            // Form 3's version also rises, so the dialog names both static and form updates.
            data.edit("forms/3.json") { it.replace("\"version\": \"1\"", "\"version\": \"2\"") }
        }) {
            Robolectric.buildActivity(ProjectActivity::class.java).setup().get().tap(R.id.button_check_update)
            waitUntil { dialogMessage() == "There's static form  update available, update now ?" }
            answerDialog()

            // Once the update ends, no dialog may still be showing, progress dialogs included.
            waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
            assertEquals(3, Static.model(context).getByName("spesies").version)
            assertEquals(2, Form.model(context).getAll<Form>(null, Form::class.java).single { it.sid == 3 }.version)
        }
    }

    @Test
    fun `a static list of a new version that can't be downloaded is told as a download error`() {
        setUpLayerBProject()
        withLayerBServer({ data ->
            data.edit("project.json") { it.replace("\"version\": \"2\"", "\"version\": \"3\"") }
            // Without the CSV, the newer static list can't be downloaded; the app is expected to
            // report this with the toast below.
            Files.delete(data.resolve("statics/1.csv"))
        }) {
            Robolectric.buildActivity(ProjectActivity::class.java).setup().get().tap(R.id.button_check_update)
            waitUntil { dialogMessage() == "There's static  update available, update now ?" }
            answerDialog()
            waitUntil { ShadowToast.showedToast("Download error: 0") }
        }
    }

    @Test
    fun `a project stored without destination numbers is read back with its forms and statics, so it is up to date`() {
        withLayerBServer({ data ->
            data.edit("project.json") { it.replace(Regex("\"destination_number\": \\[.*],"), "") }
        }) {
            // Setup runs inside the block, so the stored project comes from the edited data.
            setUpLayerBProject()
            Robolectric.buildActivity(ProjectActivity::class.java).setup().get().tap(R.id.button_check_update)
            waitUntil { ShadowToast.showedToast("Your project definitions are up to date!") }
        }
    }

    @Test
    fun `after a changed project is set up again, the settings show the app version stored anew`() {
        setUpLayerBProject()
        Robolectric.buildActivity(ProjectActivity::class.java).setup()
        withLayerBServer({ data ->
            data.edit("project.json") { it.replace("\"version\": 4", "\"version\": 5") }
        }) { server ->
            server.publishApp("9.9")
            Robolectric.buildActivity(ProjectActivity::class.java).setup().get().tap(R.id.button_check_update)
            waitUntil { dialogMessage() == "There's any update available, update now ?" }
            answerDialog()
            // Setting up again stores the app version anew, and a fresh settings screen must show
            // 9.9.
            setUpLayerBProject()

            val screen = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
            assertEquals("9.9", screen.view<TextView>(R.id.txt_app_version).text.toString())
        }
    }

    @Test
    fun `a newer app is downloaded, checked against the app's signature and handed to the installer`() {
        setUpLayerBProject()
        // The newer version is the current one with .1 appended, so 1.2 becomes 1.2.1.
        val current = Config.model(context).getByName("appVersion").value
        val newer = "$current.1"
        TestServer.server.publishApp(newer)
        // What the package manager reads from the downloaded file: this app, signed as it is.
        val signature = Signature("30820122")
        val packages = shadowOf(context.packageManager)
        packages.getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(signature)
        // The last segment of the package name names both the folder and the file; for version
        // 1.2.1 the file is <folder>/apk/<folder>-121.apk under external storage.
        val folder = context.packageName.substringAfterLast('.')
        val apk = File(Environment.getExternalStorageDirectory(), "$folder/apk/$folder-${newer.replace(".", "")}.apk")
        val screen = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
        assertEquals(current, screen.view<TextView>(R.id.txt_app_version).text.toString())
        // Taps the version, accepts the dialog that shows the current version, then accepts the
        // offer of the newer one.
        fun upgrade() {
            screen.tap(R.id.app_version)
            assertEquals("Current Version is $current", answerDialog())
            waitUntil { dialogMessage() == "There is newer version of this application available, click OK to upgrade now?" }
            answerDialog()
        }

        // A file that isn't this app, signed as it is, is refused and leaves the version as it was.
        upgrade()
        // No archive info is set yet for the downloaded path, so the package check fails and
        // nothing is installed.
        waitUntil { ShadowToast.showedToast("The downloaded update could not be verified and was not installed.") }
        assertEquals(current, Config.model(context).getByName("appVersion").value)
        // Now the archive at that path reports this package with the same signature, so the second
        // attempt passes the check.
        packages.setPackageArchiveInfo(apk.path, PackageInfo().apply { packageName = context.packageName; signatures = arrayOf(signature) })
        upgrade()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var install: Intent? = null
        // Drains the started screens until the ACTION_VIEW intent appears, skipping any others
        // started in between.
        waitUntil { install = generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; install != null }
        assertEquals(Uri.fromFile(apk), install!!.data)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The downloaded file holds what the server published for that version.
        assertTrue(apk.readText().contains(newer))
        // After the verified install, the stored appVersion takes the new value, unlike after the
        // refused file.
        assertEquals(newer, Config.model(context).getByName("appVersion").value)
    }

    @Test
    fun `change PIN refuses a wrong old PIN and a mismatch, then stores the new one`() {
        registerLayerBUser(pin = "24680")
        val screen = Robolectric.buildActivity(ChangePinActivity::class.java).setup().get()

        // With a wrong old PIN and a matching new pair, the refusal shows on the old-PIN field.
        screen.type(R.id.old_pin, "13579")
        screen.type(R.id.new_pin, "11223")
        screen.type(R.id.conf_new_pin, "11223")
        screen.tapText("Simpan")
        assertNotNull(screen.view<EditText>(R.id.old_pin).error)
        screen.type(R.id.old_pin, "24680")
        // With the right old PIN but a differing confirmation, the error shows on the confirmation
        // field and the PIN stays 24680.
        screen.type(R.id.conf_new_pin, "11224")
        screen.tapText("Simpan")
        assertNotNull(screen.view<EditText>(R.id.conf_new_pin).error)
        assertEquals("24680", Config(context).userPin)

        screen.type(R.id.conf_new_pin, "11223")
        screen.tapText("Simpan")
        assertEquals("Success change pin", ShadowToast.getTextOfLatestToast())
        assertEquals("11223", Config(context).userPin)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `change PIN without a stored PIN refuses the old PIN`() {
        // No user is registered, so there is no stored PIN for the old one to match.
        val screen = Robolectric.buildActivity(ChangePinActivity::class.java).setup().get()

        screen.type(R.id.old_pin, "24680")
        screen.type(R.id.new_pin, "11223")
        screen.type(R.id.conf_new_pin, "11223")
        screen.tapText("Simpan")

        assertNotNull(screen.view<EditText>(R.id.old_pin).error)
        // The screen stays open after the refusal.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun `an empty new PIN is refused, so the keypad can still open the app`() {
        registerLayerBUser(pin = "24680")
        val screen = Robolectric.buildActivity(ChangePinActivity::class.java).setup().get()

        // The new and confirmation fields stay empty, and the error is set on the confirmation
        // field.
        screen.type(R.id.old_pin, "24680")
        screen.tapText("Simpan")

        assertNotNull(screen.view<EditText>(R.id.conf_new_pin).error)
        assertEquals("24680", Config(context).userPin)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun `the contact address is shown, refused when empty, and stored after the confirmation`() {
        // An address is stored first so the screen opens with it filled in.
        Preferences(context).saveEmailConfig("training.contact@mail.example")
        val screen = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()
        assertEquals("training.contact@mail.example", screen.view<EditText>(R.id.email).text.toString())

        screen.type(R.id.email, "")
        screen.tap(R.id.button_set_email)
        assertEquals("Email cannot be empty", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.email, "kontak@example.org")
        screen.tap(R.id.button_set_email)
        // The confirmation dialog ends with the new address; accepting it stores the address and
        // closes the screen.
        assertTrue(answerDialog().endsWith("kontak@example.org"))

        assertEquals("kontak@example.org", Preferences(context).emailConfig())
        assertTrue(screen.isFinishing)
    }
}
