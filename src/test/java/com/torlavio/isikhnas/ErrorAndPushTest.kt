/*
 * Checks how the app reports load failures and handles push messages under Robolectric. Failures
 * come from stopping the shared test server inside serverDown, which restarts it on the same port
 * afterwards, or from a server whose data has a file deleted. Error tests count
 * ErrorDialogFragment children of the current screen or the open list dialog across background
 * trips and recreation, expecting exactly one, then tap a dialog button and wait for the retried
 * load or the login screen. Push tests build the messaging intent by hand, run the app's messaging
 * service through Robolectric and read the shadow notification manager.
 */
package com.torlavio.isikhnas

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.torlavio.isikhnas.ui.error.ErrorDialogFragment
import com.torlavio.isikhnas.ui.home.HomeFragment
import com.torlavio.isikhnas.ui.login.LoginFragment
import com.torlavio.isikhnas.ui.report.create.CreateReportFragment
import com.torlavio.isikhnas.ui.report.history.ConversationFragment
import com.torlavio.isikhnas.util.cache.keyApiToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Files

/** J14 and J16: the error dialog, push notifications. */
@RunWith(RobolectricTestRunner::class)
class ErrorAndPushTest {

    /**
     * A getter, so every read uses the current test's context and its NotificationManager shadow.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun newNotificationManager() {
        // The app keeps one notification manager per process, made with the first context; every
        // test has a new application, so the manager is made again for it.
        val holder = Class.forName("com.torlavio.isikhnas.util.notification.PushNotificationManagerSingletonDelegateKt")
            .getDeclaredField("pushNotificationManager\$delegate").apply { isAccessible = true }.get(null)
        // Reflection reaches the delegate object's INSTANCE field; setting it to null makes the
        // next use build the manager again with this test's context, and it throws if the class or
        // field names differ.
        holder.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(holder, null)
    }

    /** The app after a login, with the server down until [block] is done. */
    private fun <T> serverDown(block: () -> T): T {
        // The finally restarts the server even when block throws, so later tests still reach it.
        TestServer.server.stop()
        try {
            return block()
        } finally {
            TestServer.server.start(TestServer.server.port())
        }
    }

    private fun tokenFromLogin(): String {
        val activity = launchApp().get()
        activity.logIn()
        waitUntil { activity.currentScreen is HomeFragment }
        // The stored token lets later launches start already logged in.
        return preference(keyApiToken)!!
    }

    private fun Fragment.errorDialog(): ErrorDialogFragment {
        // Waits for the dialog's view as well, since callers read its widgets right away.
        waitUntil { childFragmentManager.fragments.any { it is ErrorDialogFragment && it.view != null } }
        // last() takes the newest when several exist; tests assert the count separately.
        return childFragmentManager.fragments.filterIsInstance<ErrorDialogFragment>().last()
    }

    private fun ErrorDialogFragment.tap(id: Int) {
        requireView().findViewById<Button>(id)!!.performClick()
        idle()
    }

    private fun Fragment.errorDialogs() = childFragmentManager.fragments.count { it is ErrorDialogFragment }

    /** The app goes to the background and comes back. */
    private fun ActivityController<MainActivity>.background() {
        pause().stop().start().resume()
        idle()
    }

    @Test
    fun `a failed list load shows one error, also back from the background and turned, and retry loads it`() {
        val token = tokenFromLogin()
        // While the server is down the app is launched with the saved token, sent to the
        // background and recreated; the count stays at one each time, so neither step adds a
        // second dialog.
        val (activity, dialog) = serverDown {
            val controller = launchApp(token = token)
            waitUntil { controller.get().currentScreen is HomeFragment }
            controller.get().currentScreen!!.errorDialog()
            controller.background()
            assertEquals(1, controller.get().currentScreen!!.errorDialogs())
            // recreate makes a new activity, so the activity is read from the controller again
            // afterwards.
            controller.recreate()
            idle()
            val activity = controller.get()
            assertEquals(1, activity.currentScreen!!.errorDialogs())
            activity to activity.currentScreen!!.errorDialog()
        }
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tv_desc)!!.text.startsWith("Terjadi kesalahan"))

        // The bottom button retries; the server is back, so the list loads both groups.
        dialog.tap(R.id.btn_bottom)

        waitUntil { activity.view<ExpandableListView>(R.id.expandable_list_view).count == 2 }
    }

    @Test
    fun `the history's error shows once, also back from the background, and its top button signs out`() {
        val controller = launchApp()
        val activity = controller.get()
        activity.logIn()
        waitUntil { activity.currentScreen is HomeFragment }
        val dialog = serverDown {
            activity.view<MaterialToolbar>(R.id.main_toolbar).menu.performIdentifierAction(R.id.menu_action_report_history, 0)
            waitUntil { activity.currentScreen is ConversationFragment }
            // The background trip happens while the server is still down; the count below checks
            // that only one dialog remains after it.
            activity.currentScreen!!.errorDialog().also { controller.background() }
        }
        assertEquals(1, activity.currentScreen!!.errorDialogs())

        // The top button signs out, so the login screen returns and the stored token is cleared.
        dialog.tap(R.id.btn_top)

        waitUntil { activity.currentScreen is LoginFragment }
        assertNull(preference(keyApiToken))
    }

    /** Logs in on the server at [host] and taps the form at [group], [child] of the list. */
    private fun openForm(group: Int, child: Int, host: String = TestServer.host): ActivityController<MainActivity> {
        // Returns right after the click without waiting for the form's fields, so callers wait for
        // whatever they expect, including a load error.
        val controller = launchApp(host)
        val activity = controller.get()
        activity.logIn()
        waitUntil { activity.currentScreen is HomeFragment }
        val list = activity.view<ExpandableListView>(R.id.expandable_list_view)
        waitUntil { list.count == 2 }
        list.expandGroup(group)
        idle()
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0)
        return controller
    }

    @Test
    fun `a failed location load shows one error, also back from the background, and retry loads it`() {
        val controller = openForm(1, 0)
        val activity = controller.get()
        waitUntil { activity.currentScreen is CreateReportFragment && activity.locationField() != null }
        val dialog = serverDown {
            activity.locationField()!!.performClick()
            // The error dialog here is a child of the open list dialog, not of the screen.
            activity.openDialog().errorDialog().also { controller.background() }
        }
        assertEquals(1, activity.openDialog().errorDialogs())

        dialog.tap(R.id.btn_bottom)

        val rows = activity.openDialog().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Two rows show once the retry succeeds against the restarted server.
        waitUntil { rows.adapter!!.itemCount == 2 }
    }

    @Test
    fun `a form whose static list has no file on the server shows the error`() {
        // Deleting statics/1.csv leaves the form's static list without a file to load.
        withServer({ Files.delete(it.resolve("statics/1.csv")) }) { server ->
            val activity = openForm(0, 0, server.host).get()
            waitUntil { activity.currentScreen is CreateReportFragment }

            val dialog = activity.currentScreen!!.errorDialog()
            assertTrue(dialog.requireView().findViewById<TextView>(R.id.tv_desc)!!.text.startsWith("Terjadi kesalahan"))
        }
    }

    /** The first level of the location of the form Vaksinasi Rabies: the first field that opens a dialog. */
    private fun FragmentActivity.locationField(): EditText? =
        formViews().filterIsInstance<EditText>().firstOrNull { !it.isFocusable }

    /** Hands a push to the service that the manifest registers for the messaging event. */
    private fun deliverPush(title: String?, body: String) {
        // The !! fails the test when no service component is found for the messaging event.
        val service = FirebaseMessaging.messagingService(context)!!
        val intent = Intent(FirebaseMessaging.ACTION_MESSAGING_EVENT).setComponent(service)
            .putExtra(RemoteMessage.KEY_BODY, body)
        // The title extra is added only when given, so a null title sends a push without one.
        title?.let { intent.putExtra(RemoteMessage.KEY_TITLE, it) }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.className) as Class<Service>, intent).create().startCommand(0, 1)
    }

    @Test
    fun `a push shows a notification that opens the history`() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val token = tokenFromLogin()

        deliverPush("Laporan diterima", "Laporan S diterima")

        val notification = notifications.single()
        assertEquals("Laporan diterima", shadowOf(notification).contentTitle)
        // savedIntent is the Intent held by the notification's PendingIntent; launching with it
        // shows where a tap leads.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val activity = launchApp(token = token, intent = tap).get()
        waitUntil { activity.currentScreen is ConversationFragment }
    }

    @Test
    fun `no notification without the permission or without a title`() {
        // The first push comes before the permission is granted and the second has no title;
        // neither may leave a notification.
        deliverPush("Laporan diterima", "tanpa izin")
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliverPush(null, "tanpa judul")

        assertTrue(notifications.isEmpty())
    }

    @Test
    fun `a launcher intent with other extras does not open the history`() {
        val token = tokenFromLogin()
        // A launcher intent carrying an unrelated extra must not be taken for a push.
        val intent = Intent(context, MainActivity::class.java).putExtra("other", "value")

        val activity = launchApp(token = token, intent = intent).get()
        waitUntil { activity.currentScreen != null }

        assertFalse(activity.currentScreen is ConversationFragment)
    }
}
