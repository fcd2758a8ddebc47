/*
 * Drives the report form end to end under Robolectric. Each test launches the app, logs in, waits
 * for the two-group home list and taps a form by its group and child position, then works the form
 * through its views. Helpers find inputs by the label text before them, commit autocomplete
 * selects through their drop-down, and pick rows in the list dialog that location and static
 * fields open, waiting for that dialog to close. Assertions read the message preview the form
 * builds, the history screen after a send, and the stored list after leaving the form.
 */
package com.torlavio.isikhnas

import android.text.InputType
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.torlavio.isikhnas.ui.error.ErrorDialogFragment
import com.torlavio.isikhnas.ui.home.HomeFragment
import com.torlavio.isikhnas.ui.home.model.GroupUiModel
import com.torlavio.isikhnas.ui.report.create.CreateReportFragment
import com.torlavio.isikhnas.ui.report.history.ConversationFragment
import com.torlavio.isikhnas.util.format
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.util.Date

/** J8 to J11: fill in a form, pick a location and static data, send the report. */
@RunWith(RobolectricTestRunner::class)
class CreateReportTest {

    /**
     * Formatted once per test instance; expected messages embed it because the form's date is
     * today's unless changed.
     */
    private val today = Date().format()

    /** Logs in and opens the form at [group], [child] of the list. */
    private fun openForm(group: Int, child: Int): FragmentActivity = openFormIn(group, child).get()

    /**
     * Returns the controller rather than the activity so a caller can drive the lifecycle; the
     * final wait on a non-empty formViews() makes sure fields exist before any label lookup.
     */
    private fun openFormIn(group: Int, child: Int): ActivityController<MainActivity> {
        val controller = launchApp()
        val activity = controller.get()
        activity.logIn()
        waitUntil { activity.currentScreen is HomeFragment }
        val list = activity.view<ExpandableListView>(R.id.expandable_list_view)
        // The click waits for both groups to be shown, otherwise the packed position below could
        // point at a row that is not there yet.
        waitUntil { list.count == 2 }
        list.expandGroup(group)
        idle()
        // The packed (group, child) position is turned into a flat row index, so the group header
        // rows above the child are counted in.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0)
        waitUntil { activity.currentScreen is CreateReportFragment && activity.formViews().isNotEmpty() }
        return controller
    }

    /** The [occurrence]-th input of type [T] that follows the label [title]. */
    private inline fun <reified T : View> FragmentActivity.field(title: String, occurrence: Int = 0): T {
        val views = formViews()
        // A label is a TextView that is neither an EditText nor a Button and whose text equals
        // title exactly; the input is the first T after the occurrence-th label in view order, so
        // with two Jumlah labels occurrence 1 reaches the second. It throws if there are too few
        // labels or no later T.
        val labels = views.withIndex().filter { (_, v) -> v is TextView && v !is EditText && v !is Button && v.text == title }
        return views.drop(labels[occurrence].index + 1).filterIsInstance<T>().first()
    }

    private fun FragmentActivity.message() = view<TextView>(R.id.tv_msg).text.toString()

    /**
     * Matches the exact text, spaces included, as with " + " and " - ".
     */
    private fun FragmentActivity.button(text: String, occurrence: Int = 0) =
        formViews().filterIsInstance<Button>().filter { it.text == text }[occurrence]

    /**
     * Idling after each step lets the adapter filter on the typed text before the drop-down shows;
     * selection 0 plus performCompletion commits the first entry, so typed must narrow the list
     * until the wanted entry comes first.
     */
    private fun AutoCompleteTextView.pick(typed: String) {
        setText(typed)
        idle()
        showDropDown()
        idle()
        listSelection = 0
        idle()
        performCompletion()
        idle()
    }

    /** Picks the row named [name] in the open list dialog. */
    private fun FragmentActivity.pickInDialog(name: String, search: String? = null) {
        val dialog = openDialog()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        if (search != null) {
            val toolbar = dialog.requireView().findViewById<MaterialToolbar>(R.id.toolbar)!!
            (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery(search, false)
            idle()
            // With a search the wait needs exactly one row left, so the query must match a single
            // entry.
            waitUntil { list.adapter!!.itemCount == 1 }
        }
        // RecyclerView binds rows lazily, so this waits for some holder; the next step reads a
        // holder for every position and would fail on any row not laid out.
        waitUntil { (0 until list.adapter!!.itemCount).any { list.findViewHolderForAdapterPosition(it) != null } }
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
            .first { it.text == name }
        row.performClick()
        // Returns only once the top child of the nav host's screen is no longer a DialogFragment,
        // so a following field click does not land while the dialog is still closing.
        waitUntil { supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!.childFragmentManager.fragments.last() !is DialogFragment }
        idle()
    }

    @Test
    fun `the message is built from the fields and groups`() {
        val activity = openForm(0, 0)
        activity.field<EditText>("Jumlah hewan sakit").setText("5")
        activity.field<AutoCompleteTextView>("Gejala utama").pick("Di")
        activity.formViews().filterIsInstance<RadioButton>().first { it.text == "Ya" }.performClick()
        activity.field<EditText>("Jumlah").setText("3")
        activity.field<AutoCompleteTextView>("Jenis kelamin").pick("Jan")
        // " + " adds a second copy of the grouped fields; its inputs follow the second Jumlah and
        // Jenis kelamin labels, hence occurrence 1 below.
        activity.button(" + ").performClick()
        idle()
        activity.field<EditText>("Jumlah", 1).setText("2")
        activity.field<AutoCompleteTextView>("Jenis kelamin", 1).pick("Bet")
        // The longer idle gives the message preview time to update before it is read.
        idle(2_000)

        // The date is today's unless changed; the filtered select sends the value of the row picked.
        assertEquals("S $today 5 DRE Ya 3,J,2,B", activity.message())

        // " - " removes the copy just added, so ",2,B" drops from the message.
        activity.button(" - ").performClick()
        idle()
        assertEquals("S $today 5 DRE Ya 3,J", activity.message())
    }

    @Test
    fun `coming back from the background keeps one set of fields`() {
        val controller = openFormIn(1, 0)
        val fields = controller.get().formViews().size

        // A full pause-to-resume round trip; the size comparison fails if the form adds its fields
        // again on restart.
        controller.pause().stop().start().resume()
        idle()

        assertEquals(fields, controller.get().formViews().size)
    }

    @Test
    fun `decimal fields take decimal numbers`() {
        val activity = openForm(0, 0)

        val type = activity.field<EditText>("Suhu tubuh (C)").inputType

        // Exact equality, so any extra flag such as signed would fail the check.
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, type)
    }

    @Test
    fun `an opened form is stored and the list then shows it downloaded`() {
        val activity = openForm(1, 0)

        // Taps the toolbar's first ImageButton child to leave the form.
        activity.view<MaterialToolbar>(R.id.toolbar).let { toolbar ->
            toolbar.getChildAt((0 until toolbar.childCount).first { toolbar.getChildAt(it) is android.widget.ImageButton }).performClick()
        }

        waitUntil { activity.currentScreen is HomeFragment }
        val list = activity.view<ExpandableListView>(R.id.expandable_list_view)
        // The form opened was group 1, child 0, so the wait passes once that entry's isDownloaded
        // flag is set in the reloaded list.
        waitUntil { list.count > 0 && (list.expandableListAdapter.getGroup(1) as GroupUiModel).forms[0].isDownloaded }
    }

    @Test
    fun `the location is picked level by level down to the village`() {
        val activity = openForm(1, 0)
        // The EditText labelled Desa and the three EditTexts right after it form the four levels;
        // only the first starts visible.
        val levels = (0 until 4).map { activity.field<EditText>("Desa").let { first -> activity.formViews().filterIsInstance<EditText>().dropWhile { it !== first }[it] } }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), levels.map { it.visibility })

        levels[0].performClick()
        activity.pickInDialog("DI Yogyakarta")
        assertEquals(View.VISIBLE, levels[1].visibility)
        levels[1].performClick()
        // The second level is narrowed by search so the wait in pickInDialog sees a single row.
        activity.pickInDialog("Bantul", search = "bant")
        levels[2].performClick()
        activity.pickInDialog("Srandakan")
        levels[3].performClick()
        activity.pickInDialog("Poncosari")

        assertEquals(listOf("DI Yogyakarta", "Bantul", "Srandakan", "Poncosari"), levels.map { it.text.toString() })
        // Checks that the message carries the picked row's value, not the names shown in the
        // fields.
        assertTrue(activity.message().startsWith("VR $today 3402012001"))
    }

    @Test
    fun `a list dialog shows the words of its actions, and Tutup closes it`() {
        val activity = openForm(1, 0)
        activity.field<EditText>("Desa").performClick()
        val toolbar = activity.openDialog().requireView().findViewById<MaterialToolbar>(R.id.toolbar)!!
        idle()

        // Texts are trimmed before matching, so surrounding spaces do not fail the check.
        assertTrue(visibleTexts(toolbar).map { it.trim() }.containsAll(listOf("Cari", "Tutup")))
        toolbar.tapText("Tutup")

        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!.childFragmentManager.fragments.last() !is DialogFragment }
    }

    @Test
    fun `the static data is picked level by level`() {
        val activity = openForm(0, 1)
        val first = activity.field<EditText>("Spesies")
        val levels = activity.formViews().filterIsInstance<EditText>().dropWhile { it !== first }.take(3)

        levels[0].performClick()
        activity.pickInDialog("Kambing")
        levels[1].performClick()
        activity.pickInDialog("Kambing Perah")
        levels[2].performClick()
        activity.pickInDialog("Kambing Perah Jantan")

        assertEquals(listOf("Kambing", "Kambing Perah", "Kambing Perah Jantan"), levels.map { it.text.toString() })
        // Checks only that the sent value appears after a space somewhere in the message, not its
        // position.
        assertTrue(activity.message().contains(" KBGPRHJ"))
    }

    @Test
    fun `sending posts the report and opens the history`() {
        val activity = openForm(1, 0)
        activity.field<EditText>("Jumlah anjing divaksin").setText("12")
        idle(2_000)

        activity.tap(R.id.btn_send)

        waitUntil { activity.currentScreen is ConversationFragment }
        val history = activity.view<RecyclerView>(R.id.recycler_view)
        // At least two items are needed because the asserts read position 0, the server's reply,
        // and position 1, the sent report.
        waitUntil { history.adapter!!.itemCount >= 2 }
        idle()
        assertEquals("Laporan VR diterima", (history.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_message_body)!!).text.toString())
        assertEquals("VR $today 12", history.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.text_message_body)!!.text.toString())
    }

    @Test
    fun `a failed send shows the error dialog and retry sends it`() {
        val activity = openForm(1, 0)
        // Stopping the shared server makes the send fail; the finally restarts it on the same port
        // even if the wait throws, so later tests still reach it.
        TestServer.server.stop()
        try {
            activity.tap(R.id.btn_send)
            // The screen is captured once so the wait looks among the report screen's children,
            // where the error dialog is added.
            val screen = activity.currentScreen!!
            waitUntil { screen.childFragmentManager.fragments.any { it is ErrorDialogFragment } }
        } finally {
            TestServer.server.start(TestServer.server.port())
        }
        val dialog = activity.currentScreen!!.childFragmentManager.fragments.filterIsInstance<ErrorDialogFragment>().single()

        // With the server back, the bottom button resends and the history screen opens.
        dialog.requireView().findViewById<Button>(R.id.btn_bottom)!!.performClick()

        waitUntil { activity.currentScreen is ConversationFragment }
    }
}
