/*
 * Shows a verification-success layout, then after one second navigates to the reset-password
 * screen, passing on the "OTP" string it received in its arguments under the same key.
 */
package app.com.locumotive.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.Navigation

import app.com.locumotive.R

class SuccessfulVerifiedFragment : BaseFragment() {
    private  var rootView: View?=null
    private var otp_token: String?=null
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_successful_verified, container, false)
        init()
        return rootView
    }

    private fun init() {
        // A missing argument gives null, which is forwarded as is.
        otp_token=arguments?.getString("OTP")
        handler.postDelayed(Runnable {
            val b = Bundle()
            b.putString("OTP",otp_token)
            Navigation.findNavController(rootView!!).navigate(R.id.action_successfulVerifiedFragment3_to_resetPswFragment,b)
        },1000)
    }

    override fun onDestroyView() {
        // Removing pending callbacks stops the delayed navigation from running against a destroyed
        // view if the user leaves within the second.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
