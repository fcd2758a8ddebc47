package com.torlavio.isikhnas

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): MainApplication, then the launcher MainActivity, as Android starts
 * them, under Robolectric, with the stand-in server on this machine set as the environment. It
 * writes what the screen shows to target/screen.png and prints the texts on it. With
 * -Dscreen=<activity class> it starts that screen of an older version instead (OlderSupport.kt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        println("Stand-in server: http://${TestServer.host}/")
        val screen = System.getProperty("screen").orEmpty()
        var activity = if (screen.isEmpty()) launchApp().get() else startOlderScreen(screen)
        idle(3_000)
        // As on a device, a screen that has finished shows the one it started.
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = startOlderScreen(next.component!!.className, next)
            idle(3_000)
        }
        val png = activity.screenshot(File("target/screen.png"))
        val shown = if (screen.isEmpty()) (activity as MainActivity).currentScreen else activity
        println("Screen: ${png.path} (${shown?.javaClass?.simpleName})")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
    }
}
