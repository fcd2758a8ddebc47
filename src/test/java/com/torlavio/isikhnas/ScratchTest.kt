package com.torlavio.isikhnas

import android.widget.ExpandableListView
import com.torlavio.isikhnas.ui.home.HomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchTest {
    @Test
    fun home() {
        val activity = launchApp().get()
        activity.logIn()
        waitUntil { activity.currentScreen is HomeFragment }
        val list = activity.view<ExpandableListView>(R.id.expandable_list_view)
        waitUntil { list.count == 2 }
        list.expandGroup(0); list.expandGroup(1)
        idle(2000)
        activity.screenshot(File("target/scratch-home.png"))
        println(visibleTexts(activity.window.decorView))
        println(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
        println(org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
    }
}
