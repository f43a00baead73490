/*
 * Checks where the app goes from a fresh install and what sign-in refuses, driving MainActivity
 * under Robolectric. setUp clears the install before each test, and each test launches its own
 * activity. advance(2100) moves the clock past the splash. After that, the fragment the nav host
 * shows tells which route the splash took.
 */
package app.com.locumotive

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.shown
import app.com.locumotive.Screens.texts
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.fragments.JobRoleFragment
import app.com.locumotive.fragments.SelectionFragment
import app.com.locumotive.fragments.SignInFragment
import app.com.locumotive.fragments.SplashFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppRunner::class)
class StartTest {

    @Before
    fun setUp() = Screens.freshInstall()

    /**
     * setup() runs the activity through create, start and resume, so the nav host already shows
     * its first screen when this returns.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun freshInstallShowsSplashThenSignIn() {
        val activity = launch()
        assertTrue(shown(activity, R.id.my_nav_host_fragment) is SplashFragment)
        advance(2100)
        val signIn = shown(activity, R.id.my_nav_host_fragment)
        assertTrue("shown: $signIn", signIn is SignInFragment)
        val screen = texts(signIn!!.requireView())
        assertTrue(screen.toString(), screen.containsAll(listOf("[Email]", "[Password]", "Sign up here")))
    }

    @Test
    fun splashRoutesSavedSessionByRole() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(context)
        // With a saved login the splash routes by role instead of to sign-in, and role "0" leads
        // to the selection screen.
        prefs.userLoginStatus = true
        prefs.role = "0"
        var activity = launch()
        advance(2100)
        assertTrue(shown(activity, R.id.my_nav_host_fragment) is SelectionFragment)

        // The same prefs stay logged in for the second launch. Role "2" with an empty job_role
        // leads to choosing a job role.
        prefs.role = "2"
        prefs.job_role = ""
        activity = launch()
        advance(2100)
        assertTrue(shown(activity, R.id.my_nav_host_fragment) is JobRoleFragment)
    }

    @Test
    fun signInChecksItsFieldsBeforeSending() {
        val activity = launch()
        advance(2100)
        val view = shown(activity, R.id.my_nav_host_fragment)!!.requireView()
        val email = view.findViewById<EditText>(R.id.etEmail)
        val password = view.findViewById<EditText>(R.id.etPassword)
        val signIn = view.findViewById<android.view.View>(R.id.llLogin)

        // Each try fills both fields, taps sign in, lets 100 ms pass and returns the newest
        // alert's message. Dismissing the alert keeps the next try from reading a leftover.
        fun tryWith(e: String, p: String): String {
            email.setText(e); password.setText(p)
            signIn.performClick()
            advance(100)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            val message = org.robolectric.Shadows.shadowOf(dialog).message.toString()
            dialog.dismiss()
            return message
        }
        // Each case breaks one rule only, so the message names that rule alone.
        assertEquals("Please enter email id", tryWith("", "secret1"))
        assertEquals("Please enter password", tryWith("a@b.co", ""))
        assertEquals("Please enter a valid email address.", tryWith("abc", "secret1"))
    }
}
