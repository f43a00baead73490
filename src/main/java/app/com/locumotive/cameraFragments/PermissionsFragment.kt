/*
 * Guards navigation to the camera. In onCreate it checks the CAMERA permission and, if it is
 * granted, forwards straight to the camera destination. Otherwise it requests the permission and
 * forwards from onRequestPermissionsResult. The identity argument picks the route: "expenseFrag"
 * forwards the category and item position through the nav_host_container controller, while any
 * other value forwards readCameraFiles through my_nav_host_fragment. Both routes pop this fragment
 * off the back stack. A denied or interrupted request only shows a toast and leaves this fragment
 * on screen.
 */
package app.com.locumotive.cameraFragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import app.com.locumotive.R

/** Request code for the camera permission request */
private const val PERMISSIONS_REQUEST_CODE = 10
/** Permissions the camera screen needs */
private val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)
class PermissionsFragment(): Fragment() {
    private var identity : String? = null
    private  var categoryName : String? = null
    private var position : Int? = null
    // Pops up to and including this fragment, so the camera screen takes its place in the back
    // stack and back skips it.
    val navOptions: NavOptions = NavOptions.Builder().setPopUpTo(R.id.permissionsFragment, true).build()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        identity = arguments?.getString("identity")

        if (hasPermissions()) {
            if (identity == "expenseFrag"){
                categoryName = arguments?.getString("category")
                position = arguments?.getInt("item_positision")
                val bundle = Bundle()
                bundle.putString("identity_data",identity)
                bundle.putString("category",categoryName)
                bundle.putInt("item_positision",position!!)

                Navigation.findNavController(requireActivity(), R.id.nav_host_container)
                    .navigate(R.id.action_permissionsFragment_to_cameraFragment,bundle,navOptions)
            }
            else{
                // Bundle.getInt returns 0 for a missing key, so check is null only when there are
                // no arguments; otherwise 0 or the stored value is forwarded.
                val check = arguments?.getInt("readCameraFiles")
                val bundle = Bundle()
                bundle.putString("identity_data",identity)
                if (check != null) {
                    bundle.putInt("readCameraFiles",check)
                }
                Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment)
                    .navigate(R.id.action_permissionsFragment_to_cameraFragment,bundle,navOptions)
            }
        }
        else {
            // Because the fragment's own requestPermissions is used, the result is delivered to
            // this fragment's onRequestPermissionsResult.
            requestPermissions(PERMISSIONS_REQUIRED, PERMISSIONS_REQUEST_CODE)
        }
    }
    // Is true only if every listed permission is granted; with only CAMERA in the array, that is a
    // single check.
    private fun hasPermissions() = PERMISSIONS_REQUIRED.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for any other request code are ignored.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An interrupted request delivers empty results
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (identity == "expenseFrag"){
                    val bundle = Bundle()
                    bundle.putString("identity_data",identity)
                    bundle.putString("category",arguments?.getString("category"))
                    // Reads arguments directly rather than categoryName and position, because
                    // onCreate sets those fields only when permission was already held; the value
                    // is 0 when arguments is null.
                    bundle.putInt("item_positision",arguments?.getInt("item_positision") ?: 0)
                    Navigation.findNavController(requireActivity(), R.id.nav_host_container)
                        .navigate(R.id.action_permissionsFragment_to_cameraFragment,bundle,navOptions)
                }
                else{
                    val check = arguments?.getInt("readCameraFiles")
                    val bundle = Bundle()
                    bundle.putString("identity_data",identity)
                    if (check != null) {
                        bundle.putInt("readCameraFiles",check)
                    }
                    Navigation.findNavController(requireActivity(), R.id.my_nav_host_fragment)
                        .navigate(R.id.action_permissionsFragment_to_cameraFragment,bundle,navOptions)
                }
            }
            else {
                Toast.makeText(context, "Permission request denied", Toast.LENGTH_LONG).show()
            }
        }
    }


}
