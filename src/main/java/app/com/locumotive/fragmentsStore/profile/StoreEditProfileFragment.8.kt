package app.com.locumotive.fragmentsStore.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.ArrayMap
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.utility.RealPath
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import org.json.JSONObject

class StoreEditProfileFragment : BaseFragment(), View.OnClickListener, CallBack,
    Callback_Check_Selection, CallBack_List {
    lateinit var rootView: View
    lateinit var mcontext: Context
    private var READ_CAMERA_FILE = 2
    private lateinit var mCameraFilePathUri: Uri

    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel

    private val READ_GALLERY_FILE = 1
    private var img_Src: String? = null
    private var professtionMap: ArrayMap<String, JSONObject> = ArrayMap()
    private var currentkey: String? = null

    lateinit var adapter: ProfessionAdapter
    private lateinit var store_account_profile: ImageView

    private val AUTOCOMPLETE_REQUEST_CODE: Int = 1
    private val mPlacefields: List<Place.Field> = emptyList()
    private var mLocationSaved: String? = null
    private var address: String? = null
    private lateinit var mPlacesClient: PlacesClient
    private lateinit var Store_address: EditText

    private fun initialisePlaces() {
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, mPlacefields)
            .build(activity!!)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Places.initialize(activity!!.applicationContext, getString(R.string.google_place_api))
        mPlacesClient = Places.createClient(activity!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; cancelled or failed picks leave the current image,
        // data and address untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == READ_CAMERA_FILE) {
                // The camera output is read from mCameraFilePathUri, so that field must be set
                // before the camera is launched; otherwise the lateinit access throws.
                processCameraOutput(mCameraFilePathUri, READ_CAMERA_FILE)
            } else if (requestCode == READ_GALLERY_FILE) {
                val path: String? =
                    RealPath.getPath(requireActivity(), data?.data!!)
                    if (path != null) {
                        // Assumes the host is StoreBottomNavigationActivity; the cast throws under
                        // any other activity.
                        Glide.with(mcontext as StoreBottomNavigationActivity)
                            .load(path).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(store_account_profile)
                        encodeFileToBase64Binary(File(path))
                    }
            } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    val place: Place = Autocomplete.getPlaceFromIntent(data!!)
                    this.mLocationSaved = place.address!!
                    // Throws when the place has no coordinates, so the postal code lookup below
                    // only runs for places that have them.
                    place.latLng!!
                    storeBottomNavigationViewModel.getpostalCodeAndCityName(
                        this.mLocationSaved
                    )
                } else if (resultCode == 2) {
                    val status = Autocomplete.getStatusFromIntent(data!!)
                    Log.e("Govind", "Location suggesstion status: ${status}")
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e("Govind", "Location suggesstion result cancelled: ")
                }
            }
        }
    }


    private fun setLocationOnUI() {
        Store_address.setText(mLocationSaved)
    }


    // Stores the file content as a base64 JPEG data URI in img_Src
    private fun encodeFileToBase64Binary(yourFile: File) {
        var encodedfile: String? = null
        try {
            val fileInputStreamReader = FileInputStream(yourFile)
            // The buffer is sized to the whole file, so the full image is held in memory at once.
            val bytes = ByteArray(yourFile.length().toInt())
            fileInputStreamReader.read(bytes)
            // DEFAULT inserts a line break every 76 output characters.
            encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.d("error:", e.localizedMessage)
        } catch (e1: IOException) {
            Log.d("error:", e1.localizedMessage)
        }
        img_Src = "data:image/jpeg;base64,${encodedfile}"
    }

    private fun processCameraOutput(sourceUri: Uri, fileIdentity: Int?) {
        try {
            val uri: Uri =
                Uri.fromFile(File(requireContext().cacheDir, "store_croped_image.jpg"))
            fileIdentity?.let {
                // Started from the activity, so the crop result reaches the activity under request
                // code it, not this fragment. Example: 1F, 1F gives a square crop.
                UCrop.of(sourceUri, uri).withAspectRatio(1F, 1F)
                    .start(requireActivity() as Activity, it)
            }
        } catch (cause: Exception) {
            Log.d("Exception", cause.toString())
            cause.printStackTrace()
        }
    }

    fun putdatainprofesstion(key: String, value: JSONObject) {
        // A repeated key replaces its earlier entry, and currentkey always holds the last key
        // written.
        this.currentkey = key
        professtionMap.put(key, value)
        adapter.notifyDataSetChanged()
    }

    fun showDialog(title: String, message: String, Activity: Context) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(Activity,R.style.TimePickerTheme)
        builder.setTitle(title)
        // The user must pick a button: OK saves, Cancel leaves without saving by popping the back
        // stack.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton("ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                saveData()

                dialog!!.dismiss()
            }
        })

        builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                Navigation.findNavController(_backImg).popBackStack()
                dialog!!.dismiss()
            }
        })
        builder.show()
    }
}
