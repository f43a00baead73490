/*
 * Shows the store's purchasable packages and runs their purchase flow, from loading the list to
 * buying through a coupon popup. When the view is created, it asks the activity-scoped
 * StoreBottomNavigationViewModel for the package list and the saved cards. Every reply comes back
 * through one LiveData into setData, which branches on successTag. Adapter taps reach ItemClicked,
 * which either opens the purchase popup or navigates to card-entry or terms screens. The popup
 * sends coupon checks and the buy request built in ItemClicked, so that state must be set before
 * the popup opens.
 */
package app.com.locumotive.fragmentsStore.PackagesFragement

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBackPackages
import app.com.locumotive.fragmentsStore.adapters.PacakgeFeedAdapter
import app.com.locumotive.fragmentsStore.model.PackageDataList
import app.com.locumotive.test.Test
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.facebook.FacebookSdk
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONObject

/**
 * Acts as the back-button click listener, as the CallBackPackages receiver (ItemClicked) and as
 * the adapter's DialogCallBack (itemClick); the same instance is handed to the adapter for both
 * callbacks.
 */
class PackagesFragment : Fragment(), View.OnClickListener, CallBackPackages
    , PacakgeFeedAdapter.DialogCallBack{

    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var rootView: View
    private lateinit var camera_backImg: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var ok_Img: ImageView
    private lateinit var pacakge_recyler_view: RecyclerView
    // Packages shown by the adapter, which receives this same list, so a position from ItemClicked
    // indexes straight into it.
    private var list =ArrayList<PackageDataList>()
    private var list1=ArrayList<Test>()
    private lateinit var packageAdapter: PacakgeFeedAdapter
    // Tokens from here are put into "${...}" templates, so a null token is sent as the text
    // "null", not left out.
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? =null
    private lateinit var et_coupan: EditText
    private lateinit var sdialog: Dialog
    // Request body sent by buy_package: holds innerObject under the key "store". Both are rebuilt
    // on each Per Booking tap with a saved card.
    private lateinit var outerObject: JSONObject
    private lateinit var innerObject: JSONObject
    // tv_final_amount, tv_discount and priceTv are only assigned when openPopupWindow runs, and
    // the coupon reply writes to them.
    private lateinit var tv_final_amount: TextView
    private lateinit var  tv_discount: TextView
    // Taken from the cardList reply and sent as package_id1 when buying a Per Booking package.
    private var stripeId:String=""
    // Stays 0 until a cardList reply with a "cards" array arrives; ItemClicked uses it to choose
    // between buying at once and going to add a card first.
    var cardListLength: Int = 0
    private lateinit var priceTv: TextView
    // Set by openPopupWindow and dismissed by a successful buy_package reply.
    private lateinit var popupWindow: PopupWindow

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
          rootView =inflater.inflate(R.layout.fragment_promo_code, container, false)
         initView();
        return rootView
    }

    // Casts the host to StoreBottomNavigationActivity, hides its bottom navigation, wires the
    // toolbar and fires the two startup requests. The view model comes from the activity, so its
    // LiveData is shared with other fragments in that activity.
    private fun initView() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility=View.GONE
        locuMotiveSharedPrefrences= LocuMotiveSharedPrefrences
            .locuMotiveSharedPrefrencesInstance((activity as StoreBottomNavigationActivity))
        storeBottomNavigationViewModel = ViewModelProviders.of((activity as StoreBottomNavigationActivity))
            .get(StoreBottomNavigationViewModel::class.java)

        // The observer is tied to the view, but a reply only counts once the view lifecycle is
        // RESUMED. A value delivered earlier, such as one held by the shared LiveData when the
        // fragment starts, is dropped, not queued.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, object : Observer<AsyncResponse> {
            override fun onChanged(response: AsyncResponse?) {
                if (this@PackagesFragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
                    setData(response)
                }
            }

        })
        camera_backImg=rootView.findViewById<View>(R.id.camera_backImg) as ImageView
        ok_Img=rootView.findViewById<View>(R.id.ok_Img) as ImageView
        // The confirm icon in the shared toolbar layout is not used on this screen.
        ok_Img.visibility=View.GONE
        camera_titleTv=rootView.findViewById<View>(R.id.camera_titleTv) as TextView
        camera_titleTv.text="Packages"
        camera_backImg.setOnClickListener(this)

       pacakge_recyler_view=rootView.findViewById<View>(R.id.pacakge_recyler_view) as RecyclerView
         // The package_list and cardList requests run with no set order between their replies. A
         // package tapped before the card reply lands sees cardListLength as 0 and takes the
         // add-card path.
         storeBottomNavigationViewModel.package_list(
             "${locuMotiveSharedPrefrences?.authToken}",
             "${locuMotiveSharedPrefrences?.firebaseDeviceToken}", "Android")
        storeBottomNavigationViewModel.cardList(
            "${locuMotiveSharedPrefrences?.authToken}",
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}", "Android")
    }

    // Only the back image is handled; it pops this fragment off the navigation back stack.
    override fun onClick(v: View?) {
        when (v){
            camera_backImg ->{
                Navigation.findNavController(camera_backImg).popBackStack()
            }
        }
    }


    // Dispatches on the response status, then on successTag. LOADING and ERROR do nothing, and a
    // null response throws at the `!!`.
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
            }
            ResponseStatus.SUCCESS -> {
                when ("${asyncResponse.successTag}") {
                    "package_list" -> {

                        // The body is parsed before the try block, so a body that is not JSON is
                        // not caught by the handler below.
                        val jsonObject = JSONObject("${asyncResponse.result!!.body()}")
                        try {
                            if (jsonObject.optBoolean("success")) {

                                val json = jsonObject.getJSONObject("package")
                                // package_name is read from the top level, so every item built
                                // below gets the same name.
                                val name = jsonObject.getString("package_name")

                                val jsonArray = json.optJSONArray("data")
                                // An empty "data" array leaves the current list and adapter as
                                // they were.
                                if (jsonArray.length() > 0) {

                                    // Cleared before refilling, so the refresh after a purchase
                                    // replaces the entries instead of adding duplicates.
                                    list.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject = jsonArray.getJSONObject(i)
                                        val id = jsonObject.getString("id")
                                        val unit_amount = jsonObject.getString("unit_amount")
                                        // unit_amount is divided by 100 with integer division:
                                        // "2500" becomes "25" and "2550" also becomes "25". A
                                        // value of 0 is shown as "20". A non-numeric value throws,
                                        // which is caught by the outer catch and stops the whole
                                        // list from loading.
                                        val unitAmount = unit_amount.toInt()
                                        val amount: String = if (unitAmount == 0) {
                                            "20"
                                        } else {
                                            "${(unitAmount / 100)}"
                                        }
                                        // "metadata" is required for each entry, while its
                                        // "description" is optional and defaults to an empty
                                        // string.
                                        val jsonObject1 = jsonObject.getJSONObject("metadata")
                                        val description: String = if (jsonObject1.has("description")) {
                                            jsonObject1.optString("description")
                                        } else {
                                            ""
                                        }
                                        val nickname = jsonObject.getString("nickname")
                                        val my = PackageDataList()
                                        try {
                                            my.id = id
                                            my.amount=amount
                                            my.nickname=nickname
                                            my.description =description
                                            my.package_name=name

                                              // Entries nicknamed "Monthly Invoice 30" are
                                              // dropped, so list positions can differ from
                                              // positions in the JSON array.
                                              if(nickname!="Monthly Invoice 30"){
                                                  list.add(my)
                                              }
                                           }catch (e:Exception){
                                            e.printStackTrace()
                                        }
                                    }
                                    pacakge_recyler_view.layoutManager=
                                        LinearLayoutManager(context)
                                    // A new adapter is built on every successful load. `context!!`
                                    // throws if the fragment is no longer attached.
                                    packageAdapter= PacakgeFeedAdapter(
                                        context!!,
                                        list,
                                        this, this
                                    )

                                    pacakge_recyler_view.adapter=packageAdapter

                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    "cardList"->{
                        val jsonObject = JSONObject("${asyncResponse.result!!.body()}")
                        // stripe_id is read whether or not the reply reports success.
                        stripeId = jsonObject.optString("stripe_id")
                         if (jsonObject.optBoolean("success")){
                             try {
                                 // If the "cards" array is missing, the handler returns and
                                 // cardListLength keeps its earlier value.
                                 val jsonArray = jsonObject.getJSONArray("cards")
                                 cardListLength = jsonArray.length()
                             }catch (e:Exception){
                                 return
                             }
                          }
                    }
                    "buy_package"->{
                        // On success, the package list is requested again so the screen shows the
                        // new state, and the popup is closed. This branch uses popupWindow, which
                        // is only set once the popup has been opened.
                        val jsonObject = JSONObject("${asyncResponse.result!!.body()}")
                        if (jsonObject.optBoolean("success")){
                            Toast.makeText(context,""+jsonObject.optString("msg"),Toast.LENGTH_LONG).show()
                            storeBottomNavigationViewModel.package_list("${locuMotiveSharedPrefrences?.authToken}", "${locuMotiveSharedPrefrences?.firebaseDeviceToken}", "Android")
                            popupWindow.dismiss()
                        }else{
                            Toast.makeText(context,"something went wrong",Toast.LENGTH_LONG).show()
                        }
                    }
                    "pay_as_go_couponCode"->{
                        // Writes the server's prices straight into the popup's views. priceTv gets
                        // a "£ " prefix, while tv_final_amount gets the bare value.
                        val jsonObject = JSONObject("${asyncResponse.result!!.body()}")
                        if (jsonObject.optBoolean("success")) {
                            val actual_amount = jsonObject.optString("actual_amount")
                            val after_discount_price = jsonObject.optString("after_discount_price")
                            val discount_price = jsonObject.optString("discount_price" )
                            tv_final_amount.text = after_discount_price
                            priceTv.text = "£ $after_discount_price"
                            tv_discount.text = discount_price
                            Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
            }
        }
    }

    // Branches on the package name the adapter passes. Per Booking with a saved card builds the
    // buy request and opens the popup; without a card it goes to the add-card screen with
    // iscomingFrom true. Monthly Invoice always goes to the terms screen. Unlimited Packages goes
    // to terms if a card is saved, otherwise to add-card with iscomingFrom false. Any other name
    // does nothing.
    override fun ItemClicked(pos:Int,packageName:String) {
       if (packageName=="Per Booking"){
           if (cardListLength > 0) {
               // card_id comes from this fragment's arguments and may be null. With Android's
               // JSONObject, putting a null value removes the key, so the request is then sent
               // without card_id.
               val card_id = arguments?.getString("card_id")
              val url: String = "${locuMotiveSharedPrefrences?.authToken}"
               innerObject = JSONObject()
               outerObject = JSONObject()

               // package_id2 is the selected package's id and package_id1 is the stripe_id from
               // the card reply.
               innerObject.put("package_id2", list.get(pos).id)
               innerObject.put("package_id1", stripeId)
               innerObject.put("card_id", card_id)
               innerObject.put("reciver_id", "1")
               innerObject.put("package", "Package")
               innerObject.put("package_type", list.get(pos).nickname)

               outerObject.put("store", innerObject)
               // Opened only after innerObject and outerObject exist, because the popup's buy
               // button adds to and sends them.
               openPopupWindow()
           }else{
               val bundle =Bundle()
               bundle.putString("package_id",list.get(pos).id)
               bundle.putString("Price",list.get(pos).amount)
               bundle.putString("package_type",list.get(pos).nickname)
               bundle.putString("uName",packageName)
               bundle.putBoolean("iscomingFrom",true)
               findNavController().navigate(R.id.homePayment_saveNewCardFragment,bundle)
           }

        }
       else if (packageName=="Monthly Invoice"){

           val bundle=Bundle()
           bundle.putString("package_id",list.get(pos).id)
           bundle.putString("Price",list.get(pos).amount)
           bundle.putString("package_type",list.get(pos).nickname)
           bundle.putString("uName","Monthly Invoice")
           findNavController().navigate(R.id.action_promoCodeFragment2_to_homePayment_TermsAndConditionFragmentForUpdatePackage,bundle)

       }else if(packageName=="Unlimited Packages"){
           if (cardListLength > 0) {
          val bundle=Bundle()
           bundle.putString("package_id",list.get(pos).id)
           bundle.putString("Price",list.get(pos).amount)
           bundle.putString("package_type",list.get(pos).nickname)
           bundle.putString("uName","Unlimited Packages")
           findNavController().navigate(R.id.action_promoCodeFragment2_to_homePayment_TermsAndConditionFragmentForUpdatePackage,bundle)
           }else{

               val bundle=Bundle()
               bundle.putString("package_id",list.get(pos).id)
               bundle.putString("Price",list.get(pos).amount)
               bundle.putString("package_type",list.get(pos).nickname)
               bundle.putString("uName",packageName)
               bundle.putBoolean("iscomingFrom",false)
               findNavController().navigate(R.id.homePayment_saveNewCardFragment,bundle)
           }
       }
    }

    // Called by the adapter through DialogCallBack. Shows a dialog that cannot be cancelled by
    // tapping outside. CALL dials only if the permission is already held; otherwise
    // isPermissionGranted asks for it, and the call is made from onRequestPermissionsResult.
    override fun itemClick() {
         val alertDialogBuilder=AlertDialog.Builder(activity!!,R.style.TimePickerTheme)
                 alertDialogBuilder.setMessage("To downgrade your package please call the Brightway Team.").setCancelable(false)
             .setPositiveButton("CALL",DialogInterface.OnClickListener{dialog, id ->
                 if (isPermissionGranted()){
                     call_action()
                  }
             })
             .setNegativeButton("CANCEL",DialogInterface.OnClickListener{dialog, id ->
                 dialog.cancel()
              })
         val alert11 = alertDialogBuilder.create()
         alert11.setTitle("Alert!")
         alert11.show()
           }

    // ACTION_CALL places the call directly instead of opening the dialer, which is why the
    // CALL_PHONE permission is required.
    fun call_action() {
        val number = "tel:02000000000"
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse(number)))
    }

    // Besides answering, it requests CALL_PHONE when missing, using request code 1. On API levels
    // below 23 the permission is granted at install time, so the check is skipped.
    fun isPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionChecker.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted")
                true
            } else {

                Log.v("TAG", "Permission is revoked")
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE),1)
                false
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted")
            true
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as a denial and shows the toast.
            1 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call_action()

            } else {
            Toast.makeText(FacebookSdk.getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show()
             }
        }
    }

    // Shows a coupon entry Dialog using the same layout as the popup. Its Apply button sends the
    // same coupon check, and that reply is handled by the pay_as_go_couponCode branch of setData.
    fun showrefral_dialog(){
        sdialog = Dialog(context!!)
        sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sdialog.setContentView(R.layout.pay_as_go_coupon_code_popup)
        val cancel_dialog = sdialog.findViewById<View>(R.id.cancel_dialog) as ImageView

        val et_referralCode = sdialog.findViewById<View>(R.id.et_referralCode)  as EditText
        val bt_apply = sdialog.findViewById<View>(R.id.bt_apply)  as Button

        cancel_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sdialog.dismiss()
            }
        })
        bt_apply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                storeBottomNavigationViewModel.pay_as_go_couponCode("${locuMotiveSharedPrefrences?.authToken}",
                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                    "Android",
                        app.com.locumotive.network.ApiClient.baseUrl + "app/store/check_promocode_for_pay_as_go?promo_code=" + Uri.encode(et_referralCode.editableText.toString()))
              }
        })

        sdialog.setCancelable(false)
        sdialog.show()
    }
    // Inflates the coupon layout into a PopupWindow centred over this fragment's view and wires
    // back, apply and buy. Any exception here is printed, and the popup may then not appear.
    fun openPopupWindow() {
        try {
//Open the popup window
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflater!!.inflate(R.layout.pay_as_go_coupon_code_popup, null)
            // Creation of popup
            popupWindow = PopupWindow(FacebookSdk.getApplicationContext())
            popupWindow.contentView = popupView
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow.height = 1
            popupWindow.width = 1
            // Focusable so the coupon EditText can take keyboard input.
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(null)

            val titleTv = popupView.findViewById<TextView>(R.id.titleTv)
            val _backImg = popupView.findViewById<ImageView>(R.id._backImg)
            et_coupan = popupView.findViewById<View>(R.id.et_coupan) as EditText
            val bt_apply = popupView.findViewById<View>(R.id.bt_apply) as Button
            val buyNow = popupView.findViewById<View>(R.id.buyNow) as Button
            tv_discount = popupView.findViewById<View>(R.id.tv_discount) as TextView
            tv_final_amount = popupView.findViewById<View>(R.id.tv_final_amount) as TextView
            priceTv = popupView.findViewById<View>(R.id.priceTv) as TextView
            // Starting values shown until a successful coupon check overwrites them.
            priceTv.text = "£  20.0"
            tv_final_amount.text = "20.0"
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
            // Getting a reference to Close button, and close the popup when clicked.
            _backImg.setOnClickListener { popupWindow.dismiss() }

            bt_apply.setOnClickListener {
                // An empty code is rejected locally, with no request sent.
                if (TextUtils.isEmpty(et_coupan.editableText.toString())) {
                    Toast.makeText(activity, "Please enter coupon code", Toast.LENGTH_SHORT).show()
                } else {
                    storeBottomNavigationViewModel.pay_as_go_couponCode("${locuMotiveSharedPrefrences?.authToken}",
                        "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                        "Android",
                        app.com.locumotive.network.ApiClient.baseUrl + "app/store/check_promocode_for_pay_as_go?promo_code=" + Uri.encode(et_coupan.editableText.toString()))
                }
            }
            // The coupon goes into innerObject, which is already nested in outerObject, so it
            // travels in the "store" object. It is sent even if Apply was never pressed to check
            // it. An empty field adds no coupon key.
            buyNow.setOnClickListener {
                try {
                    if (et_coupan.editableText.toString().length != 0) {
                        innerObject.put("coupon", et_coupan.editableText.toString())
                    }
                    storeBottomNavigationViewModel.buy_package(false, "${locuMotiveSharedPrefrences?.authToken}",
                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                    "Android", outerObject)
                }
                finally {

                }
            }

            // The title is set after the popup is shown; this works because the TextView belongs
            // to the content view the popup already holds.
            titleTv.text = "Payment"

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
