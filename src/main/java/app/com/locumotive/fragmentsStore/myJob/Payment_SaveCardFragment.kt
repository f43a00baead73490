/*
 * Lists the store user's saved payment cards and pays for a job or a package with one of them,
 * sending every network call through the activity-scoped StoreBottomNavigationViewModel.
 * onCreateView reads the payment arguments and calls setUI, which binds the views, attaches the
 * adapter to arrayList, observes dashLiveData and requests the card list. Every reply comes back
 * through setData, which branches on successTag to refill the list, remove a deleted card, follow
 * up a payment or leave the screen. Card taps set mpos through the CardCallBack methods, and
 * onClick reads mpos for a job payment. showDeleteDialog and the deleteCards reply share cardPos
 * and both change mpos.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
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
import app.com.locumotive.callBack.CardCallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.SavedCardAdapter
import app.com.locumotive.model.CardModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the adapter's CardCallBack for taps and long presses, and as the click listener for
 * the back, pay and add buttons.
 */
class Payment_SaveCardFragment : BaseFragment(), CardCallBack, View.OnClickListener {
    lateinit var card_list_recyler_view: RecyclerView
    var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var mrootView: View
    private lateinit var dash_viewModel: StoreBottomNavigationViewModel
    private lateinit var addnewcard: ImageView
    private lateinit var adapter: SavedCardAdapter
    /**
     * Index in arrayList of the card picked with ItemClicked. A value of -1 means no card is
     * picked, and onClick refuses a job payment until mpos points inside the list.
     */
    var mpos = -1
    /**
     * Position from the last long press. The deleteCards reply removes this index, so it must
     * still match the list when that reply arrives.
     */
    private var cardPos: Int? = null
    private lateinit var title: TextView
    private lateinit var back: ImageView
    var is_clicked = false
    private lateinit var ok_Img: ImageView


    private lateinit var savecard_pb: ProgressBar
    private lateinit var no_saved_cards_view: TextView


    private lateinit var priceTv: TextView
    private lateinit var uNameTv: TextView
    private lateinit var llbtn: LinearLayout
    private lateinit var cardview_item: CardView
    private lateinit var Paycard: Button
    private lateinit var addBtn: Button

    private var reciever_id: Int? = null
    private var jobapply_id: Int? = null

    private var uName: String? = ""
    private var uImage: String? = ""
    private var Price: Int? = 0


    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and then the
     * adapter is notified, never replaced.
     */
    private var arrayList: ArrayList<CardModel> = ArrayList()


    /**
     * Views are matched by identity against the fields bound in setUI, so setUI must have run
     * before any click arrives.
     */
    override fun onClick(v: View?) {
        if (v == back) {
            Navigation.findNavController(back).popBackStack()
        } else if (v == addnewcard) {
        } else if (v == Paycard) {
            // A "from_booked" argument selects a package payment that needs no picked card. Any
            // other value, or none, takes the job payment path below, because equals on a null
            // String? gives false.
            if (arguments?.getString("from_booked").equals("from_booked")) {
                val Price = arguments?.getInt("Price")
                val package_id = arguments?.getString("package_id")
                val stripe_id = arguments?.getString("stripe_id")
                val package_name = arguments?.getString("package_name")


                val token = locuMotiveSharedPrefrences?.authToken

                val storeJson = JSONObject()
                val jsonObject = JSONObject()
                storeJson.put("package", "Package")
                storeJson.put("amount", "20")
                storeJson.put("package_name",package_name)
                storeJson.put("reciver_id",1)
                jsonObject.put("store", storeJson)
                // Package payments send package_id as id with package_type=true, while the job
                // path sends job_feed_id with package_type=false.
                val paymemtUrl = " /app/store/payment?id=$package_id&&package_type=true"
                // Nothing comes back from this call. The outcome reaches this screen only through
                // the dashLiveData observer set up in setUI.
                dash_viewModel.pay_locum(
                        token.toString(),
                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject, paymemtUrl
                )

            } else {
                val job_feed_id = arguments?.getInt("job_feed_id")
                // Shadows the field of the same name. The request uses this local value, read
                // fresh from arguments.
                val reciever_id = arguments?.getInt("reciver_id")

                val token = locuMotiveSharedPrefrences?.authToken

                val storeJson = JSONObject()
                val jsonObject = JSONObject()
                // This needs a card selected through ItemClicked first. Without one the user is
                // asked to pick a card.
                if (mpos !in arrayList.indices) {
                    Toast.makeText(context, "Please select a card", Toast.LENGTH_SHORT).show()
                    return
                }
                // The card id is read from the model at mpos, so the selection must refer to the
                // list as it stood when the card was tapped.
                storeJson.put("card_id", arrayList.get(mpos).id)
                storeJson.put("package", "payment")
                storeJson.put("reciver_id", reciever_id)
                jsonObject.put("store", storeJson)
                val paymemtUrl = " /app/store/payment?id=$job_feed_id&&package_type=false"

                dash_viewModel.pay_locum(
                        token.toString(),
                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject, paymemtUrl
                )
            }
        }
        else if (v == addBtn) {
            findNavController().navigate(R.id.action_payment_SaveCardFragment_to_payment_SaveNewCardFragment)
        }
    }


    /**
     * Keeps the position in cardPos for the later deleteCards reply, then asks the user to
     * confirm.
     */
    override fun onItemLongClicked(pos: Int) {
        cardPos = pos
        showDeleteDialog("Remove", "Do you  really want to remove card", pos)
    }

    /**
     * A tap only records the position. Nothing is sent until Pay is pressed.
     */
    override fun ItemClicked(pos: Int) {
        mpos = pos
    }

    /**
     * The dialog cannot be cancelled. Only "yes" calls deleteCards, passing the id of the card at
     * pos after toInt, which throws NumberFormatException if the id string is not numeric.
     */
    fun showDeleteDialog(title: String, message: String, pos: Int) {
        val builder = AlertDialog.Builder(activity, R.style.TimePickerTheme)
        builder.setTitle(title);
        builder.setCancelable(false)
        builder.setMessage(message)


        builder.setPositiveButton("yes") { dialog, id ->
            mpos = pos
            dash_viewModel.deleteCards(
                    locuMotiveSharedPrefrences?.authToken.toString(),
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android", arrayList[pos].id.toInt()
            )


        }
        builder.setNegativeButton("no") { dialog, which ->
            dialog.dismiss();
        };
        builder.show();
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Bundle.getInt gives 0 for a missing key, so the Int fields below are null only when
        // there are no arguments at all.
        mrootView = inflater.inflate(R.layout.fragment_saved_cards, container, false)
        reciever_id = arguments?.getInt("reciver_id")

        jobapply_id = arguments?.getInt("jobapply_id")

        uName = arguments?.getString("uName")
        uImage = arguments?.getString("uImage")
        Price = arguments?.getInt("Price")


        // Must run after mrootView is inflated, because every view lookup in setUI goes through
        // it.
        setUI()

        return mrootView
    }

    private fun setUI() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility =
                View.GONE
        // Scoped to the activity, so dashLiveData is shared with other fragments of the same
        // activity. setData also handles tags such as "Store_Create_review" and "cancel_review".
        dash_viewModel = ViewModelProviders.of(activity!!).get(StoreBottomNavigationViewModel::class.java)


        no_saved_cards_view = mrootView.findViewById(R.id.no_saved_cards_view)
        savecard_pb = mrootView.findViewById(R.id.savecard_pb)
        card_list_recyler_view = mrootView.findViewById(R.id.card_list_recyler_view)
        layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        card_list_recyler_view.layoutManager = layoutManager
        // The adapter gets arrayList itself, so later changes to the list only need
        // notifyDataSetChanged.
        adapter = SavedCardAdapter(activity!!, arrayList, this)
        adapter.lastSelectedPosition = mpos
        card_list_recyler_view.adapter = adapter
        // Must be set before the cardList call below, which uses authToken!! and throws if the
        // token is null.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
                (activity as StoreBottomNavigationActivity)
        )


        addnewcard = mrootView.findViewById(R.id.addnewcard)
        addnewcard.visibility = android.view.View.GONE
        addnewcard.setOnClickListener(this)
        ok_Img = mrootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = android.view.View.INVISIBLE


        back = mrootView.findViewById(R.id.camera_backImg)

        cardview_item = mrootView.findViewById(R.id.cardview_item)
        cardview_item.visibility = android.view.View.VISIBLE

        priceTv = mrootView.findViewById(R.id.priceTv)
        uNameTv = mrootView.findViewById(R.id.uNameTv)
        priceTv.setText("\u00a3 ${arguments?.getInt("Price")}")
        uNameTv.text = arguments?.getString("uName")


        llbtn = mrootView.findViewById(R.id.llbtn)
        llbtn.visibility = View.VISIBLE
        Paycard = mrootView.findViewById(R.id.Paycard)
        addBtn = mrootView.findViewById(R.id.addBtn)


        title = mrootView.findViewById(R.id.camera_titleTv)
        title.text = "Payment"



        back.setOnClickListener(this)
        Paycard.setOnClickListener(this)
        addBtn.setOnClickListener(this)
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed.
        // Because the LiveData outlives this view, a new observer is first handed the value it
        // already holds.
        dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer { response ->
            setData(response)
        })
        // Starts the load. The list is filled only when the cardList reply reaches setData.
        dash_viewModel.cardList(
                locuMotiveSharedPrefrences?.authToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android"
        )
    }

    /**
     * The response must be non-null. LOADING shows the spinner, ERROR hides it, and SUCCESS hides
     * it and branches on successTag. A null tag returns at once.
     */
    fun setData(response: AsyncResponse?) {
        val result = response!!.result
        when (response.responseStatus) {
            ResponseStatus.LOADING -> {
                savecard_pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                savecard_pb.visibility = View.GONE
                Log.e("Morgan", "Success")
                when (response.successTag ?: return) {

                    "cardList" -> {
                        // Clearing and notifying first means old cards disappear even when the
                        // reply turns out to have no cards.
                        arrayList.clear()
                        adapter.notifyDataSetChanged()
                        val json = JSONObject("${result!!.body()}")
                        // optBoolean gives false when the key is missing, so a reply without
                        // "success" is handled like a failure. The pay_locum branch checks
                        // "status" instead.
                        if (json.optBoolean("success")) {
                            val jsonarray: JSONArray
                            // A success response without a "cards" array leaves the list empty
                            // without the empty-state text.
                            try {
                                jsonarray = json.getJSONArray("cards")
                            } catch (e: Exception) {
                                return
                            }
                            // An empty array shows the empty-state text and returns without adding
                            // items.
                            if (jsonarray.length() == 0) {
                                no_saved_cards_view.visibility = View.VISIBLE
                                return
                            } else {
                                // With three cards the loop runs i = 0, 1, 2. getString and getInt
                                // throw JSONException if "id" or "number" is missing, and the
                                // fourth model field is always "NA".
                                for (i in 0..jsonarray.length() - 1) {
                                    arrayList.add(
                                            CardModel(
                                                    jsonarray.getJSONObject(i)?.getString("id")!!,
                                                    jsonarray.getJSONObject(i)?.getInt("number")!!,
                                                    jsonarray.getJSONObject(i)?.get("card_type").toString(),
                                                    "NA"
                                            )
                                    )
                                }
                            }
                            adapter.notifyDataSetChanged()
                        } else {
                            no_saved_cards_view.visibility = View.VISIBLE
                        }
                    }
                    "pay_locum" -> {
                        val json = JSONObject("${result!!.body()}")
                        // After a payment succeeds, a from_booked payment goes on to mark the job
                        // complete using jobapply_id, which is 0 if that argument was absent. Any
                        // other payment navigates to the store jobs list.
                        if (json.optBoolean("status")) {
                            message(context!!, json.optString("message"))
                            if (arguments?.getString("from_booked").equals("from_booked")) {
                                // The reply to this call is handled by the "MarkCompleteData"
                                // branch below.
                                dash_viewModel.getStoreMyJob_MarkCompleteData(
                                        locuMotiveSharedPrefrences?.authToken.toString(),
                                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                        "Android", jobapply_id!!, true
                                )
                            } else {
                                findNavController().navigate(R.id.action_payment_SaveCardFragment_to_store_MyJobsFragment)
                            }
                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_LONG).show()
                        }
                    }


                    "deleteCards" -> {
                        // Removal by cardPos sits inside try, so a stale or null index is printed
                        // instead of crashing.
                        val json = JSONObject("${result!!.body()}")
                        if (json.optBoolean("success")) {
                            try {
                                arrayList.removeAt(cardPos!!)
                            } catch (e: Exception) {
                                println(">>>>>>@@ $e")
                            }
                            // Both the fragment and the adapter drop the selection, because
                            // indices after the removed card shift down by one.
                            mpos = -1
                            adapter.lastSelectedPosition = -1

                            adapter.notifyDataSetChanged()
                            Toast.makeText(context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show()
                        }
                    }




                    "MarkCompleteData" -> {
                        // On success, opens MarkCompleteBottomSheetFragment with reciever_id,
                        // uName and uImage from onCreateView, and reciever_id!! throws if there
                        // were no arguments. A body that is not valid JSON is only printed.
                        val body = "${result!!.body()}"
                        try {
                            val json = JSONObject(body)
                            if (json.optBoolean("success")) {
                                message(context!!, json.optString("msg"))
                                val dialog = MarkCompleteBottomSheetFragment(reciever_id!!, uName, uImage)
                                dialog.show(fragmentManager!!, dialog.tag)
                            } else {
                                message(context!!, json.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }


                    "Store_Create_review" -> {
                        // Both review tags pop this screen, using back as the view from which the
                        // NavController is found.
                        Navigation.findNavController(back).popBackStack()
                    }
                    "cancel_review" -> {
                        Navigation.findNavController(back).popBackStack()
                    }


                }
            }
            // Only the spinner and is_clicked are reset. No message is shown.
            ResponseStatus.ERROR -> {
                is_clicked = false
                savecard_pb.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
