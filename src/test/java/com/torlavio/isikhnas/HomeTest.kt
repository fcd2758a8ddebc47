/*
 * Exercises the home screen after login: the groups loaded for the project, the search box, the
 * notification permission prompt, logout and the toolbar menu. Groups are read straight from the
 * ExpandableListView adapter as GroupUiModel items, and menu actions go through the toolbar's
 * performIdentifierAction. Permission tests read the activity shadow's last requested permission
 * and the latest shown dialog, feeding a result back by hand. The logout test opens app.db read
 * only to check four tables are empty, and the first test stops the server to show the list comes
 * back from storage.
 */
package com.torlavio.isikhnas

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.MaterialToolbar
import com.torlavio.isikhnas.ui.home.HomeFragment
import com.torlavio.isikhnas.ui.home.model.GroupUiModel
import com.torlavio.isikhnas.ui.login.LoginFragment
import com.torlavio.isikhnas.ui.report.history.ConversationFragment
import com.torlavio.isikhnas.ui.setting.SettingsFragment
import com.torlavio.isikhnas.util.cache.keyApiToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J4 to J7: the form list, search, the notification prompt, logout. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun loggedIn(): FragmentActivity {
        val activity = launchApp().get()
        activity.logIn()
        waitUntil { activity.currentScreen is HomeFragment }
        return activity
    }

    private fun FragmentActivity.groups(): List<GroupUiModel> {
        val adapter = view<ExpandableListView>(R.id.expandable_list_view).expandableListAdapter
        // Casts each group to GroupUiModel; fails if the adapter holds another type.
        return (0 until adapter.groupCount).map { adapter.getGroup(it) as GroupUiModel }
    }

    private fun FragmentActivity.menu(id: Int) {
        view<MaterialToolbar>(R.id.main_toolbar).menu.performIdentifierAction(id, 0)
        idle()
    }

    @Test
    fun `the list shows the project's groups and is kept for the next start`() {
        val activity = loggedIn()
        waitUntil { activity.groups().size == 2 }
        assertEquals("Laporan Kesehatan Hewan", activity.view<MaterialToolbar>(R.id.main_toolbar).title)
        assertEquals(listOf("Penyakit", "Vaksinasi"), activity.groups().map { it.name })
        val token = preference(keyApiToken)

        // With the server stopped, a new launch with the saved token still shows both groups, so
        // they must come from what the first run stored.
        TestServer.server.stop()
        try {
            val again = launchApp(token = token).get()
            waitUntil { again.groups().size == 2 }
        } finally {
            TestServer.server.start(TestServer.server.port())
        }
    }

    @Test
    fun `a project without forms or numbers shows its name and an empty list`() {
        // The regexes empty the form and destination_number arrays in the served project.json;
        // (?s) lets .*? span lines up to a closing bracket indented by two spaces.
        withServer({ data ->
            data.edit("project.json") { it.replace(Regex("(?s)\"form\": \\[.*?\n  ],"), "\"form\": [],")
                .replace(Regex("\"destination_number\": \\[.*?]"), "\"destination_number\": []") }
        }) { server ->
            val activity = launchApp(server.host).get()
            activity.logIn()
            waitUntil { activity.currentScreen is HomeFragment }

            waitUntil { activity.view<MaterialToolbar>(R.id.main_toolbar).title == "Laporan Kesehatan Hewan" }
            assertTrue(activity.groups().isEmpty())
            // The progress indicator must be hidden, so an empty project still ends the loading
            // state.
            assertFalse(activity.view<View>(R.id.progress_indicator).isShown)
        }
    }

    @Test
    fun `search narrows the list to matching forms and drops empty groups`() {
        val activity = loggedIn()
        waitUntil { activity.groups().size == 2 }

        // "rabies" matches one form, so its group stays and the other, left empty, is dropped.
        activity.type(R.id.et_search, "rabies")
        waitUntil { activity.groups().size == 1 }
        assertEquals(listOf("Vaksinasi Rabies"), activity.groups().single().forms.map { it.name })

        activity.type(R.id.et_search, "tidak ada")
        waitUntil { activity.groups().isEmpty() }

        // An empty query brings both groups back.
        activity.type(R.id.et_search, "")
        waitUntil { activity.groups().size == 2 }
    }

    @Test
    fun `notifications are asked for and a denial shows a note`() {
        val activity = loggedIn()
        // The request is made after home shows, so the test waits for it.
        waitUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        // The shadow does not answer the request, so the denial is handed to the activity
        // directly.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        idle()

        val note = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(note.findViewById<TextView>(android.R.id.message)!!.text.endsWith("tidak akan memunculkan notifikasi."))
    }

    @Test
    fun `after a denial the rationale comes first`() {
        // With the rationale flag set, the app shows its explanation first and requests nothing
        // until the positive button is tapped.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val activity = loggedIn()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertNull(shadowOf(activity).lastRequestedPermission)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun `logout clears the token and every table and returns to login`() {
        val activity = loggedIn()
        waitUntil { activity.groups().size == 2 }

        activity.menu(R.id.menu_action_logout)

        waitUntil { activity.currentScreen is LoginFragment }
        assertNull(preference(keyApiToken))
        // Opened read only to count rows; each table name is the message of its assertion.
        SQLiteDatabase.openDatabase(context.getDatabasePath("app.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            for (table in listOf("ProjectEntity", "GroupEntity", "FormEntity", "StaticEntity")) {
                assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table))
            }
        }
    }

    @Test
    fun `the menu opens the history and the settings`() {
        val activity = loggedIn()

        activity.menu(R.id.menu_action_report_history)
        waitUntil { activity.currentScreen is ConversationFragment }

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.currentScreen is HomeFragment }
        activity.menu(R.id.menu_action_settings)
        waitUntil { activity.currentScreen is SettingsFragment }
    }
}
