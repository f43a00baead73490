/*
 * Shows the payment screen for one store package, with the price and name taken from the fragment
 * arguments, the user's saved cards, an optional coupon and a pay button. setUI binds the views,
 * registers the observer on the activity-scoped view model and asks for the card list. Every
 * server reply comes back through setData, which picks a handler by successTag to fill the card
 * list, remove a deleted card, show coupon amounts or leave the screen after a purchase. Clicks
 * and the adapter's callbacks start the requests: apply coupon, pay, and delete after a confirm
 * dialog.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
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
import app.com.locumotive.utility.observeNew

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONObject

import java.net.URLEncoder

/**
 * One OnClickListener instance serves every clickable view, and onClick tells them apart by
 * comparing the clicked view with the bound fields; the CardCallBack methods receive row taps and
 * long presses from SavedCardAdapter.
 */
class HomePayment_saveCardFragment : BaseFragment(), CardCallBack, View.OnClickListener {

    /**
     * The same list instance is handed to SavedCardAdapter, so rows change only by mutating this
     * list and then calling notifyDataSetChanged; adapter positions index straight into it.
     */
    private val arrayList = ArrayList<CardModel>()
    lateinit var mrootView: View
    private lateinit var addnewcard: ImageView
    private lateinit var cardview_item: CardView
    private lateinit var priceTv: TextView
    private lateinit var uNameTv: TextView
    private lateinit var llbtn: LinearLayout
    private lateinit var Paycard: Button
    private lateinit var addBtn: Button
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var cardview_item1: CardView
    private lateinit var no_saved_cards_view: TextView
    private lateinit var dash_viewModel: StoreBottomNavigationViewModel
    private lateinit var et_coupan: EditText
    private lateinit var tv_discount: TextView
    private lateinit var tv_final_amount: TextView
    private lateinit var bt_apply: Button
    /**
     * Filled from the card list reply ("" if the key is absent) and sent as "package_id1" in the
     * buy request, so it stays empty if Pay is pressed before that reply arrives.
     */
    private var stripeId: String = ""

    lateinit var card_list_recyler_view: RecyclerView
    lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var adapter: SavedCardAdapter
    var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var savecard_pb: ProgressBar
    private lateinit var ok_Img: ImageView
    /**
     * Set by a long press and read when the deleteCards reply arrives, to remove the same row that
     * the dialog confirmed.
     */
    private var cardPos: Int? = null
    /**
     * Blocks repeat Pay taps while a purchase is in flight; cleared on an ERROR status or a failed
     * buy_package reply, and left set on success because the screen is popped.
     */
    var is_clicked = false;

    /**
     * Last selected row, -1 for none; the fragment can outlive its view, so setUI passes it back
     * to a new adapter.
     */
    var mpos: Int = -1
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mrootView must be assigned before setUI, which looks up every view through it.
        mrootView = inflater.inflate(R.layout.fragment_saved_cards, container, false)
        setUI()
        return mrootView
    }

    /**
     * Binds views, fills them from the arguments, then registers the observer before calling
     * cardList, so the card list reply is observed.
     */
    private fun setUI() {
        // The cast requires the host to be StoreBottomNavigationActivity; otherwise it throws
        // ClassCastException.
        val bottom_nav =
            (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav)
        bottom_nav.visibility = View.GONE
        dash_viewModel =
            ViewModelProviders.of(activity!!).get(StoreBottomNavigationViewModel::class.java)
        no_saved_cards_view = mrootView.findViewById(R.id.no_saved_cards_view)
        savecard_pb = mrootView.findViewById(R.id.savecard_pb)
        et_coupan = mrootView.findViewById<EditText>(R.id.et_coupan)
        tv_discount = mrootView.findViewById<TextView>(R.id.tv_discount)
        tv_final_amount = mrootView.findViewById<TextView>(R.id.tv_final_amount)
        bt_apply = mrootView.findViewById<Button>(R.id.bt_apply)
        cardview_item1 = mrootView.findViewById(R.id.cardview_item1)
        card_list_recyler_view = mrootView.findViewById(R.id.card_list_recyler_view)
        layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)

        card_list_recyler_view.layoutManager = layoutManager
        adapter = SavedCardAdapter(
            activity!!,
            arrayList, this
        )
        adapter.lastSelectedPosition = mpos
        card_list_recyler_view.adapter = adapter
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
                activity as StoreBottomNavigationActivity
            )
        addnewcard = mrootView.findViewById(R.id.addnewcard)
        addnewcard.visibility = View.GONE
        addnewcard.setOnClickListener(this)
        ok_Img = mrootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.INVISIBLE
        back = mrootView.findViewById(R.id.camera_backImg)
        cardview_item = mrootView.findViewById(R.id.cardview_item)
        cardview_item.visibility = View.VISIBLE
        priceTv = mrootView.findViewById(R.id.priceTv)
        uNameTv = mrootView.findViewById(R.id.uNameTv)
        // The "Price" argument must be present and parse as a Double, or this throws; a value of
        // "12" is shown as "£ 12.0".
        priceTv.text = "£ " + arguments?.getString("Price")!!.toDouble()
        uNameTv.text = arguments?.getString("uName")
        // Holds the bare amount with no currency sign, because Pay sends this text as "amount";
        // "12" becomes "12.0".
        tv_final_amount.text = "" + arguments?.getString("Price")!!.toDouble()
        llbtn = mrootView.findViewById(R.id.llbtn)
        llbtn.visibility = View.VISIBLE
        Paycard = mrootView.findViewById(R.id.Paycard)
        addBtn = mrootView.findViewById(R.id.addBtn)
        title = mrootView.findViewById(R.id.camera_titleTv)
        title.text = "Payment"
        back.setOnClickListener(this)
        Paycard.setOnClickListener(this)
        addBtn.setOnClickListener(this)
        bt_apply.setOnClickListener(this)
        cardview_item1.setOnClickListener(this)


        // The view model is scoped to the activity, so dashLiveData is shared and every response
        // arrives here; successTag picks the handler. The value it already held (another screen's
        // reply) is skipped; later ones are applied, after a return from the background too.
        dash_viewModel.dashLiveData.observeNew(viewLifecycleOwner) { setData(it) }
        // authToken!! throws if the preferences or the token are null.
        dash_viewModel.cardList(
            locuMotiveSharedPrefrences?.authToken!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
    }

    /**
     * The response must not be null; the status decides the progress bar, and for SUCCESS
     * successTag decides which handler parses the body.
     */
    fun setData(it: AsyncResponse?) {
        when (it!!.responseStatus) {

            ResponseStatus.LOADING -> {
                savecard_pb.visibility = View.VISIBLE
            }
            ResponseStatus.ERROR -> {

                // Lets Pay be tapped again after any failed request.
                is_clicked = false
                savecard_pb.visibility = View.GONE
            }
            ResponseStatus.SUCCESS -> {
                savecard_pb.visibility = View.GONE
                Log.e("Jordan", "Success")
                when (it.successTag) {
                    "cardList" -> {
                        // Clearing first keeps a repeated load from adding duplicate rows.
                        arrayList.clear()
                        adapter.notifyDataSetChanged()
                        val data1 = it.result!!.body().toString()
                        val obj = JSONObject(data1)
                        stripeId = obj.optString("stripe_id")
                        if (obj.optBoolean("success")) {
                            val dataArray = try {
                                obj.getJSONArray("cards")
                            } catch (e: Exception) {
                                // If "cards" is missing or not an array, the handler returns with
                                // the list already cleared and the adapter notified, without
                                // showing the empty view.
                                return
                            }
                            if (dataArray.length() == 0) {
                                no_saved_cards_view.visibility = View.VISIBLE
                            } else {
                                // Each card needs "id", an int "number" and "card_type"; a missing
                                // field throws a JSONException out of setData, leaving the cards
                                // added so far unshown. The last CardModel value is always "NA".
                                for (n in 0 until dataArray.length()) {
                                    val `object` = dataArray.getJSONObject(n)
                                    val id = `object`.getString("id")
                                    val number = `object`.getInt("number")
                                    val cardType = `object`.get("card_type")

                                    arrayList.add(
                                        CardModel(id, number, cardType.toString(), "NA")
                                    )
                                }
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            no_saved_cards_view.visibility = View.VISIBLE
                        }
                    }
                    "deleteCards" -> {
                        // On success the row at cardPos is removed; if that removal throws, the
                        // error is printed and the adapter is still notified. The server's "msg"
                        // is toasted whether or not the delete succeeded.
                        val data1 = it.result!!.body().toString()
                        val `object` = JSONObject(data1)
                        if (`object`.optBoolean("success")) {

                            try {
                                arrayList.removeAt(cardPos!!)
                            } catch (e: Exception) {
                                println(">>>>>>@@ $e")
                            }
                            adapter.notifyDataSetChanged()

                            Toast.makeText(
                                context,
                                "" + `object`.optString("msg"),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                "" + `object`.optString("msg"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    "pay_couponCode" -> {
                        // Amounts arrive in minor units and are divided by 100: a final_amount of
                        // 1050 shows as "10.5", and a missing key gives optInt's 0, shown as
                        // "0.0".
                        val data1 = it.result!!.body().toString()

                        val obj = JSONObject(data1)
                        savecard_pb.visibility = View.GONE
                        if (obj.optBoolean("success")) {
                            message(context!!, obj.optString("msg"))
                            tv_discount.text =
                                (obj.optInt("coupon_discount").toString().toDouble() / 100).toString()
                            tv_final_amount.text =
                                (obj.optInt("final_amount").toString().toDouble() / 100).toString()
                            priceTv.text = (obj.optInt("final_amount").toString()
                                .toDouble() / 100).toString()
                        } else {
                            message(context!!, obj.optString("msg"))
                            // Clearing the discount stops Pay from sending "coupon_discount" for a
                            // rejected coupon.
                            tv_discount.text = ""
                            // A rejection can still carry a server amount; without one, the price
                            // from the arguments is shown again.
                            if (obj.has("final_amount")) {
                                tv_final_amount.text =
                                    (obj.optInt("final_amount").toString().toDouble() / 100).toString()
                                priceTv.text = (obj.optInt("final_amount").toString()
                                    .toDouble() / 100).toString()
                            } else {
                                tv_final_amount.text = "" + arguments?.getString("Price")!!.toDouble()
                                priceTv.text = "£ " + arguments?.getString("Price")!!.toDouble()
                            }
                        }
                    }
                    "buy_package" -> {


                        // Success pops back to and including promoCodeFragment2, which closes this
                        // screen; failure only clears is_clicked so the user can retry.
                        val data1 = it.result!!.body().toString()
                        val obj = JSONObject(data1)
                        if (obj.optBoolean("success")) {

                            val msg = obj.optString("msg")
                            message(context!!, msg)
                            findNavController().popBackStack(
                                R.id.promoCodeFragment2,
                                true
                            )
                        } else {
                            is_clicked = false
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_LONG)
                                .show()
                        }

                    }
                }

            }
        }


    }

    override fun onClick(p0: View?) {
        when (p0) {
            back -> {
                Navigation.findNavController(back).popBackStack()
            }
            cardview_item1 -> {
                // Tapping this card only hides the keyboard.
                hideKeyboard(this)
            }
            bt_apply -> {
                hideKeyboard(this)
                // Only an empty field is refused; text made only of spaces is sent.
                if (et_coupan.editableText.toString().length == 0) {
                    Toast.makeText(context, "please enter your coupon code", Toast.LENGTH_LONG)
                        .show()
                } else {
                    val packageId = arguments?.getString("package_id")
                    var accessToken = ""
                    accessToken = locuMotiveSharedPrefrences?.authToken.toString()

                    // The coupon code is URL-encoded ("SAVE 10" becomes "SAVE+10") but packageId
                    // is appended as it is.
                    val url = app.com.locumotive.network.ApiClient.baseUrl + "app/store/check_promocode?promo_code=" +
                            URLEncoder.encode(et_coupan.editableText.toString(), "UTF-8") + "&id=" + packageId
                    dash_viewModel.pay_couponCode(
                        accessToken,
                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                        "Android",
                        url
                    )

                }
            }
            Paycard -> {
                if (is_clicked) return
                is_clicked = true
                val packageId = arguments?.getString("package_id")
                val packageType = arguments?.getString("package_type")
                var accessToken = ""
                accessToken = locuMotiveSharedPrefrences?.authToken.toString()
                // The body is {"store": {...}}, and "amount" is read from tv_final_amount, so it
                // reflects the last coupon reply.
                val jsonObject1 = JSONObject()
                val jsonReq = JSONObject()
                jsonObject1.put("package_id2", packageId)
                jsonObject1.put("package_id1", stripeId)
                jsonObject1.put("card_id", "")
                jsonObject1.put("amount", tv_final_amount.text.toString())
                jsonObject1.put("reciver_id", "1")
                jsonObject1.put("package", "Package")

                // The coupon text is sent whenever the field has text, whether or not Apply was
                // pressed; "coupon_discount" is added only after a successful coupon reply filled
                // tv_discount.
                if (et_coupan.editableText.toString().length != 0) {
                    jsonObject1.put("coupon", et_coupan.editableText.toString())
                }
                if (tv_discount.text.toString().length != 0) {
                    jsonObject1.put(
                        "coupon_discount",
                        tv_discount.text.toString()
                    )
                }
                jsonObject1.put("package_type", packageType)

                jsonReq.put("store", jsonObject1)
                dash_viewModel.buy_package(
                    false,
                    accessToken,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",
                    jsonReq
                )


            }
            addBtn -> {
                // Opens the screen for adding a new card.
                findNavController().navigate(R.id.action_homePayment_saveCardFragment_to_homePayment_saveNewCardFragment)
            }
        }
    }

    override fun onItemLongClicked(pos: Int) {
        // cardPos is stored now because the row is removed only when the delete reply comes back.
        cardPos = pos
        showDeleteDialog("Remove", "Do you  really want to remove card", pos)
    }

    override fun ItemClicked(pos: Int) {
        // Only records the selection here; the adapter's highlight is passed mpos in setUI.
        mpos = pos
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose yes or no.
     */
    fun showDeleteDialog(title: String, message: String, pos: Int) {
        val alertDialogBuilder = AlertDialog.Builder(activity, R.style.TimePickerTheme)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton(
            "yes"
        ) { arg0, arg1 ->
            mpos = pos
            // The card id is stored as a String and converted here; a non-numeric id throws
            // NumberFormatException. The list is not changed until the reply arrives.
            dash_viewModel.deleteCards(
                locuMotiveSharedPrefrences?.authToken.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",
                arrayList.get(pos).id.toInt()
            )
        }
        alertDialogBuilder.setNegativeButton(
            "no"
        ) { dialog, which -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

}
