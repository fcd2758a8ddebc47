package com.torlavio.isikhnas

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): MainApplication, then the launcher MainActivity, as Android starts
 * them, under Robolectric, with the stand-in server on this machine set as the environment. It
 * writes what the screen shows to target/screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        println("Stand-in server: http://${TestServer.host}/")
        val activity = launchApp().get()
        idle(3_000)
        val png = activity.screenshot(File("target/screen.png"))
        println("Screen: ${png.absolutePath} (${activity.currentScreen?.javaClass?.simpleName})")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
    }
}
