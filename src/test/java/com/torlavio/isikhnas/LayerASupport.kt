package com.torlavio.isikhnas

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.torlavio.db.DCActiveModel
import com.torlavio.db.model.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ReportServer

/** Layer A's screens in the tests. */
object LayerA {
    /**
     * Layer A keeps its database helper and its model and Config caches in statics, which outlive
     * a test in Robolectric's class loader: each test starts, as a run of the app does, without
     * them, with A's URLs pointing at the stand-in server.
     */
    fun newApp() {
        fun static(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        static(DCActiveModel::class.java, "dbHelper").set(null, null)
        static(DCActiveModel::class.java, "actContext").set(null, null)
        (static(DCActiveModel::class.java, "models").get(null) as MutableList<*>).clear()
        static(Config::class.java, "list").set(null, ArrayList<Config>())
        pointLayerAAtServer()
    }

    /** A1 as the app runs it: DefinitionActivity stores the project and its statics, then starts PinActivity. */
    fun downloadProject(): Intent {
        val definition = startOlderScreen(DefinitionActivity::class.java.name)
        waitUntil { next(definition) != null }
        return shadowOf(definition).nextStartedActivity
    }

    /** A stand-in server of its own, whose data file [file] reads as [change] makes it. */
    fun server(file: String, change: (String) -> String): ReportServer =
        startServer { it.edit(file, change) }

    /** A1 from that server: A's project URL points at it as the settings would keep it. */
    fun startDefinition(server: ReportServer): Activity {
        StaticConfig.projectUrl = "http://${server.host}/${StaticConfig.LANG}/service/project"
        StaticConfig.Save(context.getSharedPreferences(StaticConfig.SHARED_PREF, Context.MODE_PRIVATE))
        return start(Intent(context, DefinitionActivity::class.java))
    }

    /** Starts the screen an intent names, as Android does. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /** The screen that the activity started last, if any. */
    fun next(activity: Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** The shown alert with this message, if any. */
    fun dialog(message: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && shadowOf(it).message == message }
}
