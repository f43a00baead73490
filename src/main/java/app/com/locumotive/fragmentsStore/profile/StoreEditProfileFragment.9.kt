package app.com.locumotive.fragmentsStore.profile

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class StoreEditProfileFragment : BaseFragment(), View.OnClickListener, CallBack,
    Callback_Check_Selection, CallBack_List {

    private lateinit var store_systemSp: TextView
    private lateinit var StoreName: EditText
    private lateinit var Store_address: EditText
    private lateinit var StoreCounties: EditText
    private lateinit var StoreCity: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var etOpen: EditText
    private lateinit var etClose: EditText
    private lateinit var StoreAboutUs: EditText
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private var system_id: Int? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var mCameraFilePathUri: Uri? = null
    private lateinit var innerMainJSONObject: JSONObject
    private val READ_CAMERA_FILE = 1
    private var img_Src: String? = null
    private lateinit var skilllist: ArrayList<Int>
    private lateinit var professtionMap: ArrayMap<String, JSONObject>

    private var mLocationSaved: String? = null
    private var address: String? = null
    private fun saveData() {
        val authToken = locuMotiveSharedPrefrences?.authToken
        println(">>>>>>>img ???????????  > " + locuMotiveSharedPrefrences?.userId)
        // Only the first empty field is reported, and nothing is sent until every required field
        // has text. About Us is never checked, so it may be empty.
        if (TextUtils.isEmpty(StoreName.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Store name must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(Store_address.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Address must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(StoreCounties.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "County must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(StoreCity.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "City must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(StorePostalCode.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Postal Code must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(etOpen.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Opening Time must be select.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(etClose.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Close Time must be select.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(store_systemSp.text.toString())) {
            showGetInDialog(
                "Missing Information",
                "System must be select.",
                activity as StoreBottomNavigationActivity
            )
        } else {
            val professtion_array = JSONArray()
            // There is one entry per map key. Order follows ArrayMap's index order, which is by
            // key hash, not insertion order.
            for (i in 0 until professtionMap.size) {
                professtion_array.put(professtionMap[professtionMap.keyAt(i)])
            }
            // This is a JSONObject that wraps the payload under "store".
            val jasonArray = JSONObject()
            // innerMainJSONObject is reused across calls. Each put overwrites its key, and any key
            // not set here keeps its earlier value.
            innerMainJSONObject.put("user_id", locuMotiveSharedPrefrences?.storeUserId)
            innerMainJSONObject.put("image", img_Src)
            innerMainJSONObject.put("store_name", StoreName.text.toString())
            innerMainJSONObject.put("country", StoreCounties.text.toString())
            innerMainJSONObject.put("city", StoreCity.text.toString())
            innerMainJSONObject.put("post_code", StorePostalCode.text.toString())
            innerMainJSONObject.put("open_time", etOpen.text.toString())
            innerMainJSONObject.put("close_time", etClose.text.toString())
            innerMainJSONObject.put("about_us", StoreAboutUs.text.toString())
            innerMainJSONObject.put("system_id", system_id)
            // Only an empty string falls back to address. A null mLocationSaved is passed to put
            // as null.
            if (mLocationSaved == "") {
                innerMainJSONObject.put("address", address)
            } else {
                innerMainJSONObject.put("address", mLocationSaved)
            }
            innerMainJSONObject.put("store_profesionals_attributes", professtion_array)
            jasonArray.put("store", innerMainJSONObject)
            println(">>>>>>>>>>>> " + skilllist.toString())
            println(">>>>>>>>jasonArray>done  " + jasonArray)
            // Throws if the auth token or the preferences object is null. The same applies to
            // storeId.
            storeBottomNavigationViewModel.store_EditProfile(
                authToken!!,
                (locuMotiveSharedPrefrences?.firebaseDeviceToken).toString(),
                "Android",
                jasonArray,
                locuMotiveSharedPrefrences!!.storeId
            )
        }
    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no camera app installed, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Log.d("Exception", ex.toString())
            }
            if (photoFile != null) {
                mCameraFilePathUri = FileProvider.getUriForFile(
                    requireContext(),
                    "app.com.locumotive.provider",
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraFilePathUri)
                // With EXTRA_OUTPUT set, the camera writes the full image to mCameraFilePathUri.
                // The result for request code READ_CAMERA_FILE should read from that URI.
                startActivityForResult(takePictureIntent, READ_CAMERA_FILE)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The pattern yields a fixed 15-character stamp in the default locale. createTempFile
        // appends random digits, so two shots in the same second still get distinct files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // getExternalFilesDir returns null when shared storage is unavailable. The resulting
        // NullPointerException is not an IOException, so it escapes the catch in
        // dispatchTakePictureIntent.
        val storageDir: File = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply {
            val filePath: String = absolutePath
            Uri.parse(filePath)
        }
    }
}
