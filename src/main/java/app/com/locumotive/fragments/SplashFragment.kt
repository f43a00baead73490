/*
 * Shows the splash layout and, two seconds later, routes the user by stored preferences:
 * signed-out users go to sign-in, and signed-in users go by role value and profile fields to
 * selection, job-role setup, store account creation or a bottom-navigation activity.
 */
package app.com.locumotive.fragments

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.utility.LocuMotiveSharedPrefrences

class SplashFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.activity_splash, container, false)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as MainActivity)
        loadNextScreen()
        return rootView
    }

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var rootView: View


    private fun loadNextScreen() {
        // Handler() uses the main looper here, so routing runs on the UI thread 2000 ms after view
        // creation; the isAdded check stops it if the fragment was detached meanwhile.
        Handler().postDelayed({
            if (!isAdded) return@postDelayed
            if (locuMotiveSharedPrefrences?.userLoginStatus!!) {
                // Only role values "0", "2" and "3" have branches; any other value leaves the
                // splash on screen.
                if (locuMotiveSharedPrefrences?.role == "0") {
                    backStack(rootView, R.id.selectionFragment, R.id.action_splashFragment_to_selectionFragment2)
                } else if (locuMotiveSharedPrefrences?.role == "2") {
                    Log.e("splash", "2")
                    // Job role and country must both be non-null and non-empty; a stored country
                    // of "" sends the user to job-role setup instead.
                    if (locuMotiveSharedPrefrences?.job_role != "" && locuMotiveSharedPrefrences?.job_role != null && locuMotiveSharedPrefrences?.country != "" && locuMotiveSharedPrefrences?.country != null) {
                        backStack(rootView, R.id.bottomNavigationActivity, R.id.action_splashFragment_to_bottomNavigationActivity2)
                        Log.e("splash", "action_splashFragment_to_bottomNavigationActivity22")
                        // The host activity is finished only after the activity destinations, not
                        // after the fragment ones.
                        activity!!.finish()
                    } else {
                        backStack(rootView, R.id.jobRoleFragment, R.id.action_splashFragment_to_jobRoleFragment)
                    }
                } else if (locuMotiveSharedPrefrences?.role == "3") {
                    if (locuMotiveSharedPrefrences?.storeName != null && locuMotiveSharedPrefrences?.storeName != "") {
                        backStack(rootView, R.id.storeBottomNavigationActivity, R.id.action_splashFragment_to_storeBottomNavigationActivity)
                        activity!!.finish()
                    } else {
                        backStack(rootView, R.id.storeCreateAccountFragment, R.id.action_splashFragment_to_storeCreateAccountFragment)
                    }
                }
            } else {
                backStack(rootView, R.id.signInFragment, R.id.action_splashFragment_to_signInFragment)
            }
        }, 2000)


    }
}
