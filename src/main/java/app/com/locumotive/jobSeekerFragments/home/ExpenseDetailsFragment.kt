/*
 * Shows an expense entry form (date, category, amount, description and an optional receipt photo)
 * and sends it to the activity-scoped BottomNavigationViewModel. onCreateView runs init, which
 * reads the navigation arguments, binds the views and starts observing dashLiveData, and then asks
 * for the expense category list. setData routes each response by its successTag: it fills
 * categoryList, or it handles the save result and navigates home. A photo from the camera or
 * gallery arrives in onActivityResult and is written to a JPEG by saveImage, and its path is kept
 * in mCameraFilePath until prepareFilePart turns it into a multipart part on save. The isApply
 * flag, set by setData, decides whether a save tap sends a request.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.CreateAccountFragment
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tbruyelle.rxpermissions2.RxPermissions
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

@Suppress("DEPRECATION", "CAST_NEVER_SUCCEDS")
class ExpenseDetailsFragment : BaseFragment(), View.OnClickListener, CallBack_Extra, CallBack_List {
    /**
     * Request code for the camera capture intent. onActivityResult compares it with
     * READ_GALLERY_FILE to tell the two pickers apart, so the two values must stay different.
     */
    private var READ_CAMERA_FILE: Int = 0
    private val READ_GALLERY_FILE: Int = 1
    /**
     * Absolute path of the last saved JPEG. An empty string means no image is attached, and the
     * save branch then uploads no file part.
     */
    private var mCameraFilePath: String = ""
    private var mCameraFilePathUri: Uri? = null
    private lateinit var camera_backImg: ImageView
    private lateinit var hideRL: RelativeLayout
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var ll_addImageExp: LinearLayout
    private lateinit var llexp_details: LinearLayout
    private lateinit var cancelImg: ImageView
    private lateinit var galleryImg: ImageView
    private lateinit var expImg_detail: ImageView
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var auth_token: String? = null
    private lateinit var rootView: View
    private lateinit var expense_pb: ProgressBar
    private lateinit var expense_nodataFoundTv: TextView
    private lateinit var dateEdt_Expd: EditText
    private lateinit var categoryEt: EditText
    private lateinit var amountEdt_expd: EditText
    private lateinit var descriptionEdt_expd: EditText
    private lateinit var llsave_categoryExpensed: LinearLayout
    /**
     * Categories from the expense_category_list response, refilled on each success and handed to
     * the category picker dialog.
     */
    private val categoryList = ArrayList<SpinnerDataModel>()
    /**
     * Category id sent on save. init seeds it from the "pos" argument plus one, and the picker
     * callback later overwrites it. A null value makes the save call throw at itemId!!.
     */
    private var itemId: Int? = null;
    private var isApply = true
    /**
     * Callback from CustomUI.normal_showDialog. Whatever pos the dialog reports replaces the
     * category id that init derived from the navigation argument.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId = pos
    }

    override fun ItemClicked(pos: Int, name: String) {

    }

    /**
     * Each branch compares v with one bound view, so only the branch for the tapped view runs. The
     * views are bound in init, and it must run before any click arrives.
     */
    override fun onClick(v: View) {
        if (v == ll_addImageExp) {
            // Asks for camera and storage access, then shows the Camera/Gallery chooser. If access
            // is refused, the user is sent to settings. The galleryImg branch below does the same.
            RxPermissions(activity as BottomNavigationActivity).request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe { granted ->
                if (granted) {
                    openDialog(READ_CAMERA_FILE, READ_GALLERY_FILE)
                } else {
                    showPermissionDialog(
                        "Permissions !!",
                        "Go to settings and enable permissions"
                    )
                }
            }
        }
        if (v == galleryImg) {
            RxPermissions(activity as BottomNavigationActivity).request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
                .subscribe { granted ->
                    if (granted) {
                        openDialog(READ_CAMERA_FILE, READ_GALLERY_FILE)
                    } else {
                        showPermissionDialog(
                            "Permissions !!",
                            "Go to settings and enable permissions"
                        )
                    }
                }
        }

        // Clearing the path removes the image from the next upload. The preview is only hidden
        // with hideRL, not cleared, and the add-image row is shown again.
        if (v == cancelImg) {
            mCameraFilePath = ""
            expImg_detail.invalidate()
            ll_addImageExp.visibility = View.VISIBLE
            hideRL.visibility = View.GONE
        }

        if (v == llexp_details) {
            hideKeyboard(this)
        }
        // Sends the original list position back through listenData before popping this screen, so
        // prePostion must have come from the "pos" argument.
        if (v == camera_backImg) {
            bottom_dash_viewModel.listenData.onNext(prePostion!!)
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        // Opens a date picker that writes into dateEdt_Expd. Its text is later reversed into the
        // request date format.
        if (v == dateEdt_Expd) {
            context?.let { Utility.selectSearchDate(it, dateEdt_Expd, "postJobs") }
        }
        if (v == categoryEt) {
            context?.let { CustomUI.normal_showDialog(it,categoryEt,categoryList,this,"testingTime",itemId) }
        }
        // The fields are checked in order (date, category, amount, description). Only the first
        // empty one is reported, and nothing is sent until all four have text.
        if (v == llsave_categoryExpensed) {
            println(">>>>>>>>>>>>save $itemId");
            if (TextUtils.isEmpty(dateEdt_Expd.editableText.toString())) {
                showGetInDialog("Alert !!", "Select date.", activity as BottomNavigationActivity)
            } else if (TextUtils.isEmpty(categoryEt.editableText.toString())) {
                showGetInDialog(
                    "Alert !!",
                    "Select category.",
                    activity as BottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(amountEdt_expd.editableText.toString())) {
                showGetInDialog(
                    "Alert !!",
                    "Amount must be filled.",
                    activity as BottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(descriptionEdt_expd.editableText.toString())) {
                showGetInDialog(
                    "Missing Information",
                    "Description must be filled.",
                    activity as BottomNavigationActivity
                )
            } else {
                // The list stays empty when no photo was taken, so the request then carries no
                // image part.
                val filesToUpload = ArrayList<MultipartBody.Part>()
                if (!mCameraFilePath.equals("")) {
                    // mCameraFilePath holds a plain absolute path with no scheme, so
                    // Uri.parse(...).path in prepareFilePart gives the same path back.
                    val getPathPic: Uri = Uri.parse(mCameraFilePath) as Uri
                    filesToUpload.add(prepareFilePart("image", getPathPic))
                }
                // Saving only goes ahead while isApply is true. A save success sets it to false,
                // and after that a tap on save only disables the
                // button.
                if (isApply == true) {
                    //----------Spliting data
                    val format = dateEdt_Expd.text.toString()
                    // Reverses three dash-separated parts, so "A-B-C" is sent as "C-B-A". The text
                    // needs at least three parts, or indexing formatArr[2] throws.
                    val formatArr = format.split("-").toTypedArray()
                    val dataArrFormat_date_NewFormat =
                        formatArr[2] + "-" + formatArr[1] + "-" + formatArr[0]
                    // Passes the auth token, device token, platform tag, category id, amount,
                    // reordered date, description and optional image. The result comes back
                    // through dashLiveData with the tag "expense_detail_save".
                    bottom_dash_viewModel.expense_detail_save(
                        locuMotiveSharedPrefrences?.authToken.toString(),
                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                        "Android",
                        itemId!!,
                        amountEdt_expd.text.toString(),
                        dataArrFormat_date_NewFormat,
                        descriptionEdt_expd.text.toString(),
                        filesToUpload
                    )
                } else {
                    llsave_categoryExpensed.isEnabled = false
                }
            }
        }
    }

    /**
     * Builds the view and then requests the categories. The request must come after init, because
     * init creates the view model reference and registers the observer that receives the answer.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_expense_details, container, false)
        // Resizes the window for the soft keyboard and asks for it to be shown when the form
        // opens.
        activity?.window?.setSoftInputMode(
            LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        init()
        bottom_dash_viewModel.expense_category_list(
            locuMotiveSharedPrefrences?.authToken.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android",
        )
        return rootView
    }

    /**
     * Hides the activity's bottom navigation for this screen. It then reads prefs, the view model
     * and arguments, binds every view and registers this fragment as click listener.
     */
    private fun init() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // The view model is scoped to the activity, so its LiveData and listenData are shared with
        // the other fragments hosted there.
        bottom_dash_viewModel = ViewModelProviders
            .of(activity as BottomNavigationActivity)
            .get(BottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken
        // Responses are applied only while the view is RESUMED. A value delivered earlier is
        // ignored, such as the last value LiveData replays to a new observer from the shared view
        // model.
        bottom_dash_viewModel.dashLiveData.observe(
            this,
            Observer { response ->
                if (this@ExpenseDetailsFragment.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    setData(response)
                }
            }
        )

        // With "pos" 0 the category id becomes 1. Without the argument both values stay null.
        prePostion = arguments?.getInt("pos")
        itemId=   prePostion?.plus(1)
        println(">>>>>>>>>>>> $itemId");
        getCategoryName = arguments?.getString("category")

        expense_pb = rootView.findViewById(R.id.expense_pb)
        expense_nodataFoundTv = rootView.findViewById(R.id.expense_nodataFoundTv)
        dateEdt_Expd = rootView.findViewById(R.id.dateEdt_Expd)
        amountEdt_expd = rootView.findViewById(R.id.amountEdt_expd)
        descriptionEdt_expd = rootView.findViewById(R.id.descriptionEdt_expd)
        categoryEt = rootView.findViewById(R.id.categoryEt)
        // Pre-fills the category text from the "category" argument, so the category check on save
        // can pass without opening the picker.
        categoryEt.setText(getCategoryName)

        dateEdt_Expd.setOnClickListener(this)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.setImageResource(R.drawable.ic_exp_edit);
        ok_Img.visibility = View.GONE;
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Expense Detail"
        cancelImg = rootView.findViewById(R.id.cancelImg)
        galleryImg = rootView.findViewById(R.id.galleryImg)

        // Lifts the cancel and gallery icons above their siblings, both in drawing order and in
        // elevation, so they stay visible and tappable over the image preview.
        cancelImg.bringToFront()
        galleryImg.bringToFront()
        ViewCompat.setTranslationZ(cancelImg, 10f)
        ViewCompat.setTranslationZ(galleryImg, 10f)

        hideRL = rootView.findViewById(R.id.hideRL)
        ll_addImageExp = rootView.findViewById(R.id.ll_addImageExp)
        llexp_details = rootView.findViewById(R.id.llexp_details)
        expImg_detail = rootView.findViewById(R.id.expImg_detail)
        llsave_categoryExpensed = rootView.findViewById(R.id.llsave_categoryExpensed)

        // "done" shows the preview with getImg decoded into a bitmap, and "skip" shows the
        // add-image row instead. Any other value, including null, leaves both views as the layout
        // defines them.
        if (getAction.equals("done")) {
            hideRL.visibility = View.VISIBLE
            ll_addImageExp.visibility = View.GONE
            val bitmap = if (getImg != null) decode(getImg!!) else null
            expImg_detail.setImageBitmap(bitmap)
        } else if (getAction.equals("skip")) {
            hideRL.visibility = View.GONE
            ll_addImageExp.visibility = View.VISIBLE
        }

        ll_addImageExp.setOnClickListener(this)
        cancelImg.setOnClickListener(this)
        galleryImg.setOnClickListener(this)
        llexp_details.setOnClickListener(this)
        camera_backImg.setOnClickListener(this)
        llsave_categoryExpensed.setOnClickListener(this)
        ok_Img.setOnClickListener(this)

    }

    /**
     * State read in init. getAction picks the image area's starting layout, getImg is the encoded
     * image shown for "done", and prePostion is the list position sent back on exit.
     */
    private var getAction: String? = null
    private var getPosition: Int? = null
    private var prePostion: Int? = null
    private var getString: String? = null
    private var getCategoryName: String? = null
    private var getImg: String? = null
    private var img_Src: String = ""

//----------------OnActivityResult Contains-->Gallery Images+Image Capture From Camera---------//

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers change nothing, so an earlier photo path stays in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == READ_CAMERA_FILE) {
                ll_addImageExp.visibility = View.GONE
                hideRL.visibility = View.VISIBLE
                // A capture intent started without an output location returns only a small bitmap
                // under the "data" extra. That bitmap is what gets written to disk and uploaded.
                val extras = data!!.extras
                val imageBitmap = extras!!["data"] as Bitmap?

                mCameraFilePath = saveImage(imageBitmap!!)
                //use glide
                Glide.with(this).asBitmap().load(imageBitmap)
                    .placeholder(R.drawable.defult_img).into(expImg_detail)
            } else if (requestCode == READ_GALLERY_FILE) {
                ll_addImageExp.visibility = View.GONE
                hideRL.visibility = View.VISIBLE
                // The gallery returns a content URI. It is loaded as a full bitmap and copied into
                // a new JPEG, so the upload always reads a file path rather than the content URI.
                mCameraFilePathUri = data?.data!!
                val bitmap = MediaStore.Images.Media.getBitmap(
                    context?.contentResolver,
                    mCameraFilePathUri
                )
                mCameraFilePath = saveImage(bitmap)
                Glide.with(this).asBitmap().load(bitmap).placeholder(R.drawable.defult_img)
                    .into(expImg_detail)
            }
        }
    }

    //---------- function for slecting option from Dialog Box containg all images options---------//
    private fun openDialog(readCameraFile: Int, readGalleryFile: Int) {
        // Item indexes 0 and 1 match the when branches below, so any change to the order of these
        // labels must also change those branches.
        val items = arrayOf<CharSequence>("Camera", "Gallery")
        val builder = AlertDialog.Builder(activity as BottomNavigationActivity)
        builder.setTitle("Choose Picture")
        builder.setCancelable(true)
        builder.setItems(items) { dialog, item ->
            when (item) {
                0 -> {
                    openCamera(readCameraFile)
                    dialog.dismiss()
                }
                1 -> {
                    openGallery(readGalleryFile)
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }

    //---------- Open camera when "Camera" is selected in the dialog-------//
    private fun openCamera(readCameraFiles: Int?) {
        // The request code chosen here comes back in onActivityResult and selects which branch
        // handles the result.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(cameraIntent, readCameraFiles!!)
    }

    //---------- Open gallery when "Gallery" is selected in the dialog-------//
    private fun openGallery(readGalleryFile: Int) {
        // ACTION_PICK limited to image MIME types. The chosen item's URI comes back in data.data.
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, readGalleryFile)
    }

    //---------- Save bitmap as JPEG in external image directory-------------//
    private fun saveImage(myBitmap: Bitmap): String {
        // Compresses at JPEG quality 90 into memory first, then writes those bytes to a file named
        // by the current time in milliseconds.
        val bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        // The directory is the external storage root plus CreateAccountFragment.IMAGE_DIRECTORY,
        // and it is created if missing.
        val imageDirectory = File(
            (Environment.getExternalStorageDirectory()).toString() + CreateAccountFragment.IMAGE_DIRECTORY
        )
        Log.d("fee", imageDirectory.toString())
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs()
        }

        try {
            Log.d("heel", imageDirectory.toString())
            val f = File(
                imageDirectory, (Calendar.getInstance()
                    .timeInMillis).toString() + ".jpg"
            )
            f.createNewFile()
            val fo = FileOutputStream(f)
            fo.write(bytes.toByteArray())
            // Registers the new file with the media scanner so it appears as a JPEG image to other
            // apps.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(f.path),
                arrayOf("image/jpeg"), null
            )
            fo.close()
            Log.d("TAG", "File Saved::--->" + f.absolutePath)

            // On success returns the absolute path. On an IOException it returns "", which onClick
            // treats as no image attached.
            return f.absolutePath
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        return ""
    }

    @SuppressLint("CheckResult")
    private fun setData(response: AsyncResponse?) {
        // Dispatches on the response status. SUCCESS is then split by successTag, because one
        // LiveData carries the results of both requests this screen makes.
        when (response!!.responseStatus) {
            ResponseStatus.LOADING -> {
                expense_pb.visibility = View.VISIBLE

            }

            ResponseStatus.SUCCESS -> {
                expense_pb.visibility = View.GONE
                when (response.successTag.toString()) {

                    "expense_category_list" -> {
                        val result = response.result!!
                        val resultValue = result.body().toString()
                        try {
                            val object_ = JSONObject(resultValue)
                            // Clears the list before parsing, so a failed response leaves no stale
                            // categories for the picker.
                            categoryList.clear()
                            if (object_.optBoolean("success")) {
                                expense_nodataFoundTv.visibility = View.GONE
                                categoryList.clear()
                                val jsArray_result =
                                    object_.getJSONArray("expense_category")
                                // Each entry becomes a SpinnerDataModel from its "id" and "name".
                                // With an empty array the list stays empty but no message is
                                // shown.
                                if (jsArray_result.length() > 0) {
                                    for (i in 0 until jsArray_result.length()) {
                                        val itemData = jsArray_result.getJSONObject(i)
                                        categoryList.add(
                                            SpinnerDataModel(
                                                itemData.optInt("id"),
                                                itemData.optString("name"),
                                            )
                                        )
                                    }
                                }
                            } else {
                                expense_nodataFoundTv.visibility = View.VISIBLE
                                expense_nodataFoundTv.text = object_.optString("msg")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "expense_detail_save" -> {
                        val result = response.result!!
                        val resultValue = result.body().toString()
                        try {
                            val object_ = JSONObject(resultValue)
                            if (object_.optBoolean("success")) {
                                // Blocks further sends for this screen. The ERROR branch is the
                                // only place that sets it back to true.
                                isApply = false
                                context!!.message(object_.optString("msg"))
                                expense_pb.visibility = View.GONE
                                // On success shows the server message and moves to the home
                                // screen. On failure it only shows the message, so the user can
                                // edit and save again.
                                findNavController().navigate(R.id.action_expenseDetailsFragment_to_homeFragment2)
                            } else {
                                expense_pb.visibility = View.GONE
                                context!!.message(object_.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Re-enables saving after a failed request, including a save button that a tap
            // disabled while isApply was false.
            ResponseStatus.ERROR -> {
                expense_pb.visibility = View.GONE
                isApply = true
                llsave_categoryExpensed.isEnabled = true
                // A message such as "E12$Not allowed" is split at "$", so "E12" becomes the dialog
                // title code and "Not allowed" becomes the text. Other messages are shown whole.
                if (response.error.toString().contains("$")) {
                    val message = response.error!!.message!!.split("$").toTypedArray()
                    val errorCode = message[0]
                    val errorMsgToUser = message[1]
                    showGetInDialog(
                        "Error Code: " + errorCode.toString(),
                        errorMsgToUser.toString(),
                        context ?: return
                    )
                } else {
                    context?.let {
                        showGetInDialog(
                            "ERROR !!",
                            response.error!!.message.toString(),
                            it
                        )
                    }
                }
            }

        }
    }

    private fun prepareFilePart(partName: String, fileUri: Uri): MultipartBody.Part {
        // Uses only the URI's path component, so the URI must point to a local file path, which
        // the one saveImage returns does.
        val file = File(fileUri.path!!)
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }
}
