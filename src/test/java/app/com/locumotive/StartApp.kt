package app.com.locumotive

import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.shown
import app.com.locumotive.Screens.texts
import app.com.locumotive.activities.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import kotlin.system.exitProcess

/**
 * The README's start command: starts the app under Robolectric the way the launcher does
 * (MyApplication, then MainActivity) with the backend stand-in running on the app's setting
 * (127.0.0.1:8089), waits out the splash and prints what the screen shows.
 */
@RunWith(AppRunner::class)
class StartApp {

    @Test
    fun start() {
        val backend = TestBackend.start()
        println("Backend stand-in on " + backend.server.url("/"))
        Screens.freshInstall()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Splash: " + texts(activity.window.decorView))
        advance(2100)
        val screen = shown(activity, R.id.my_nav_host_fragment)!!
        println(screen.javaClass.simpleName + ": " + texts(screen.requireView()))
        TestBackend.stop()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
