package app.com.locumotive.fragmentsStore.profile

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.fragmentsStore.model.ClickModel
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import org.json.JSONObject

class StoreEditProfileFragment : BaseFragment(), View.OnClickListener, CallBack,
    Callback_Check_Selection, CallBack_List {
    val PICKER_REQUEST_CODE=100
    private val READ_GALLERY_FILE=200

    private lateinit var rootView: View

    private var auth_token: String? =null
    lateinit var mcontext: Context

    private lateinit var spList : ArrayList<SpinnerDataModel>

    private lateinit var professtionMap: ArrayMap<String, JSONObject>
    lateinit var adapter: ProfessionAdapter

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences?=null

    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel

    lateinit var linearLayoutManager: LinearLayoutManager

    private fun openDialog() {
        val options = arrayOf<CharSequence>(
            "Gallery"
        )
        // This cast throws unless the host activity is a StoreBottomNavigationActivity.
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity as StoreBottomNavigationActivity)
        builder.setTitle("Choose Picture")
        builder.setCancelable(true);
        // The list has only one option, index 0, so only Gallery opens the picker and dismisses
        // the dialog.
        builder.setItems(options, DialogInterface.OnClickListener { dialog, item ->
            if (item == 0) {
                openGallery()
                dialog.dismiss()
            }
        })
        builder.show()
    }

    private fun openCamera() {
        try {

            // Any exception is logged and swallowed, so a camera failure does nothing visible to
            // the user.
            dispatchTakePictureIntent()
        }
        catch (e:Exception)
        {
            Log.d("Exception", e.toString())
            e.printStackTrace()
        }
    }

    private fun openGallery() {
        // The picked document is returned with READ_GALLERY_FILE (200) as its request code.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(intent, READ_GALLERY_FILE)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mcontext=context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_store_edit_profile, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        // This must run first, because the lateinit view model is used immediately afterwards.
        initView()
        // If auth_token is null, toString() sends the literal string "null" instead of failing.
        storeBottomNavigationViewModel.getStoreProfile(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.getFirebaseDeviceToken().toString(),
            "Android"
        )
        storeBottomNavigationViewModel.Store_getSystemList()

        // Outputs that arrive while the view is not RESUMED are not passed to setData.
        storeBottomNavigationViewModel.getDashLiveData()
            .observe(this, Observer<AsyncResponse> { output ->
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    // At this point the Fragment is in RESUMED state
                    setData(output)
                }
            })

        storeBottomNavigationViewModel.getListenData().subscribe(object : Consumer<Any> {
            override fun accept(t: Any?) {

                // Int events are received but deliberately ignored.
                if (t is Int){

                }else if(t is Bundle){
                    val bundle = t
                    val requestCode = bundle.getInt("requestCode")
                    // getInt returns 0 when "requestCode" is missing, so a bundle without that key
                    // is also handled as a picked image.
                    if(requestCode == 0) {
                        val ImageUri = bundle.getString("ImgData")
                        encodeFileToBase64Binary(File(ImageUri))
                        try {
                            if ((mcontext as StoreBottomNavigationActivity).applicationContext != null) {
                                Glide.with(mcontext as StoreBottomNavigationActivity).load(ImageUri)
                                    .apply(
                                        RequestOptions.circleCropTransform()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                    ).into(store_account_profile)
                            }
                        } catch (e: Exception) {
                            Log.d("glide_error:", e.localizedMessage)
                        }
                    }
                }else if(t is ClickModel){
                    when(t.getType()) {
                        "cancel" -> {
                            // An out-of-range position makes keyAt throw before anything is added,
                            // so the catch leaves both spList and the map unchanged.
                            try {
                                    // Move the cancelled profession back into the spinner list
                                    spList.add(
                                        SpinnerDataModel(
                                            professtionMap[professtionMap.keyAt(t.getPos())]?.getInt(
                                                "type_of_staff_id"
                                            ), professtionMap[professtionMap.keyAt(t.getPos())]?.getString("profession")
                                        )
                                    )
                                    // The entry is read for spList before it is removed here;
                                    // removing first would shift the indexes and make
                                    // keyAt(t.getPos()) return a different profession.
                                    professtionMap.remove(professtionMap.keyAt(t.getPos()))
                                    adapter.notifyDataSetChanged()


                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        })

        return rootView
    }

}
