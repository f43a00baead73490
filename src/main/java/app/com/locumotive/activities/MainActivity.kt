/*
 * Receives the results of two activities started elsewhere and turns each into a Bundle pushed
 * onto MainActivityViewModel.listenData, where the screens of the navigation graph can pick it up.
 * Every Bundle carries its request code under "requestCode", so listeners can tell the Google
 * account (9001) from the cropped image path (1001).
 */
package app.com.locumotive.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import app.com.locumotive.R
import app.com.locumotive.viewModel.MainActivityViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.yalantis.ucrop.UCrop

/**
 * The launcher activity: hosts the main navigation graph (splash, sign-in, sign-up and account
 * creation) and hands the results of the Google sign-in and of uCrop to MainActivityViewModel.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var viewModel: MainActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Scoped to this activity, so any ViewModelProviders.of call made with this activity gets
        // this same instance and its listenData.
        viewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result is dropped silently for both request codes; the toast below
        // covers only an ApiException.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            9001 -> try {
                // getResult throws ApiException when the sign-in task failed, and the catch turns
                // that into a toast. Account fields can be null and are then stored as null
                // strings.
                val acct = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                val result = Bundle()
                result.putString("fname", acct?.givenName)
                result.putString("lname", acct?.familyName)
                result.putString("email", acct?.email)
                result.putString("idToken", acct?.idToken)
                result.putString("id", acct?.id)
                result.putInt("requestCode", 9001)
                viewModel.listenData.onNext(result)
            } catch (e: ApiException) {
                Toast.makeText(this, "Sign in cancel", Toast.LENGTH_LONG).show()
            }
            1001 -> {
                val resultUri: Uri? = UCrop.getOutput(data)
                // Nothing is emitted when uCrop returns no output Uri or the Uri has no path.
                resultUri?.path?.let {
                    val result = Bundle()
                    result.putString("ImgData", it)
                    result.putInt("requestCode", 1001)
                    viewModel.listenData.onNext(result)
                }
            }
        }
    }
}
