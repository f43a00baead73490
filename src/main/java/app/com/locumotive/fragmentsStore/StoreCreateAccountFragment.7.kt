package app.com.locumotive.fragmentsStore

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.ArrayMap
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.RealPath
import app.com.locumotive.viewModel.MainActivityViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

class StoreCreateAccountFragment : BaseFragment()  , View.OnClickListener, CallBack,Callback_Check_Selection,CallBack_List {
    private val READ_GALLERY_FILE = 0
    private var READ_CAMERA_FILES: Int? = null
    private var mCameraFilePath: String? = null
    private lateinit var sdialog: Dialog
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var viewModel: MainActivityViewModel
    private lateinit var Store_address: EditText
    private lateinit var profile: ImageView
    lateinit var adapter: ProfessionAdapter

    private lateinit var img_Src :String

  private fun processCameraOutput(sourceUri: Uri, resultCode: Int?) {
        // Fixed cache file name, so each crop overwrites the previous one.
        val destinationUri = Uri.fromFile(
            File(
                (activity as MainActivity).cacheDir, "croped_image.jpg"
            )
        )

        // A null request code starts no crop.
        resultCode?.let {
            // The crop is fixed to a square. It is started on the activity, so the crop result
            // goes to MainActivity with this request code, not to this fragment.
            UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .start(activity as MainActivity, resultCode)
        }
    }

    var latLng: LatLng? = null

    private val AUTOCOMPLETE_REQUEST_CODE = 1 //add your own number for this
    private val mPlacefields = listOf(

        Place.Field.ID,
        Place.Field.NAME,
        Place.Field.ADDRESS


    )

    // autocomlete
    private lateinit var mPlacesClient: PlacesClient
    private var mLocationSaved: String? = null

    private fun initialisePlaces() {
        // Only ID, NAME and ADDRESS are requested from the place.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.OVERLAY, mPlacefields
        )
            .build(activity!!)

        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    // autocomlete end

    private var READ_CAMERA_FILE: Int = 0
    private lateinit var mCameraFilePathUri: Uri


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Places must be initialised before a client is created or an autocomplete intent is
        // built.
        Places.initialize(activity!!.applicationContext, getString(R.string.google_place_api))
        mPlacesClient = Places.createClient(activity!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, placeIntent: Intent?) {

        super.onActivityResult(requestCode, resultCode, placeIntent)
        if (resultCode == RESULT_OK) {
            if (requestCode == READ_CAMERA_FILE) {
                processCameraOutput(mCameraFilePathUri, READ_CAMERA_FILES)

            } else if (requestCode == READ_GALLERY_FILE) {
                val filePath = RealPath.getPath(requireActivity(), placeIntent?.data!!)
                    encodeFileToBase64Binary(File(filePath))


                // The time-based signature and disabled caches force Glide to reload, so a new
                // pick at the same path does not show an earlier image.
                Glide.with(context!!).load(filePath)
                    .apply(
                        RequestOptions.circleCropTransform()
                            .signature(
                                ObjectKey(
                                    System.currentTimeMillis()
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    )
                    .into(profile)
            }else if(requestCode == AUTOCOMPLETE_REQUEST_CODE){
                if (resultCode == RESULT_OK) {

                    val place: Place = Autocomplete.getPlaceFromIntent(placeIntent!!)
                    mLocationSaved = place.address!!
                    latLng = place.latLng!!
                    // The chosen address is sent on to look up postal code and city name.
                    viewModel.getpostalCodeAndCityName(mLocationSaved)

                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                    val status = Autocomplete.getStatusFromIntent(placeIntent!!)
                    Log.e("Morgan", "Location suggesstion status: $status")

                } else if (resultCode == RESULT_CANCELED) {
                    Log.e("Morgan", "Location suggesstion result cancelled: ")

                }
            }
        }
    }

    private fun setLocationOnUI() {
        Store_address.setText(mLocationSaved)
    }


    private fun createFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds its own digits to the prefix, so two captures within the same second
        // still get distinct files.
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    private fun openCamera() {

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera is opened only when some app can handle the capture intent; otherwise the
        // call does nothing.
        if (context?.packageManager?.let { intent.resolveActivity(it) } != null) {

            val photoFile: File? = createFile()
            mCameraFilePath = photoFile?.absolutePath
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws.
            mCameraFilePathUri =
                FileProvider.getUriForFile(
                    context!!,
                    "app.com.locumotive.provider", photoFile!!
                )
            // With EXTRA_OUTPUT the camera writes the full image to this URI and returns no data
            // in the result, so the URI is kept for cropping later.
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT, mCameraFilePathUri
            )
            startActivityForResult(intent, READ_CAMERA_FILE)

        }
    }


    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, READ_GALLERY_FILE)
    }


    private fun openDialog() {
        // Gallery is the only option, so item 0 is the only case handled.
        val items =
                arrayOf<CharSequence>(
                        "Gallery"
                )
        val builder = AlertDialog.Builder(activity as MainActivity)
        builder.setTitle("Choose Picture")
        builder.setCancelable(true)
        builder.setItems(
                items
        ) { dialog, item ->
            when (item) {
                0 -> {
                    openGallery()
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }


    /**
     * Reads the whole file into memory and stores it in img_Src as a JPEG data URI, whatever the
     * actual image type.
     */
    private fun encodeFileToBase64Binary(file: File) {
        var encodedfile: String? = null
        try {
            val fileInputStreamReader = FileInputStream(file)
            val bytes = ByteArray(file.length().toInt())
            fileInputStreamReader.read(bytes)
            encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (error: FileNotFoundException) {
            error.printStackTrace()
        } catch (error: IOException) {
            error.printStackTrace()
        }

        img_Src = "data:image/jpeg;base64,$encodedfile"
    }
    val professtionMap:  ArrayMap<String,JSONObject> = ArrayMap()
    var currentkey: String? = null
    /**
     * ArrayMap.put replaces any value already stored under the same key. adapter must be
     * initialised before this is called.
     */
    fun putdatainprofesstion (key: String,value: JSONObject){
        currentkey = key
        professtionMap.put(key,value)
        adapter.notifyDataSetChanged()
    }

    fun showrefral_dialog() {
        sdialog = context?.let { Dialog(it) }!!
        sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sdialog.setCancelable(true)
        sdialog.setContentView(R.layout.referralcode_popup)
        val cancel: ImageView = sdialog.findViewById(R.id.cancel_dialog)
        val et_referralCode: EditText = sdialog.findViewById(R.id.et_referralCode)
        val btn_done: Button = sdialog.findViewById(R.id.btn_done)


        cancel.setOnClickListener {

            sdialog.dismiss()
        }
        btn_done.setOnClickListener {

            val jsonObject = JSONObject()
            jsonObject.put("referral_code", et_referralCode.editableText.toString())



            // Requires a stored auth token; a missing one throws here.
            viewModel.referral_check(
                    locuMotiveSharedPrefrences?.authToken!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",jsonObject
            )


        }

        sdialog.show()
    }



     fun showrefral_congrate_dialog( description: String) {

        var sdialogCongrate : Dialog? = null


         sdialogCongrate = context?.let { Dialog(it) }

         sdialogCongrate?.requestWindowFeature(Window.FEATURE_NO_TITLE)
         sdialogCongrate?.setCancelable(true)
        sdialogCongrate?.setContentView(R.layout.referral_code_congrate_view)
         var tv_referral_discription : TextView =  sdialogCongrate?.findViewById<TextView>(R.id.tv_referral_discription) as TextView

         tv_referral_discription.setText(description)
         val btn_done: Button = sdialogCongrate!!.findViewById(R.id.btn_done)

         btn_done.setOnClickListener { sdialogCongrate?.dismiss() }


            sdialogCongrate.show()

    }


    // Removes every given word from the address, then rebuilds it as a comma-separated list without empty parts.
    fun removeWords(word: ArrayList<String>, mLocationSaved1 : String){
        var a = mLocationSaved1
        var s = ""
        for (i in 0 until word.size){
             // Each replacement works on the previous result, so removals accumulate across the
             // list.
             s = a.replace(word.get(i),"")

            a = s
        }


        // Removing a word can leave empty pieces between commas; trimming and skipping blanks
        // drops them.
        val list = s.split(",").map { it.trim() }
        val k = StringBuilder()
        for (i in 0 until  list.size){
            if (list.get(i) != "" ){
                // Parts are rejoined with a bare comma and no space, and every kept part gets a
                // trailing comma.
                k.append(list.get(i)+",")
            }
           Log.e("dddd","${list.get(i)}"+",")
        }

       val save = k.substring(0,k.lastIndexOf(","))



        // Drops the trailing comma added after the last kept part.
        k.deleteCharAt(k.length-1)
        Store_address.setText(k)




    }


}
