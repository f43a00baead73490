/*
 * Shows the user's saved payment cards for a booking, lets them select one, remove one by long
 * press, apply a coupon, and move on to the next screen with the chosen card. setUI binds the
 * views, registers this fragment as click listener and card callback, subscribes to the
 * activity-scoped view model's dashLiveData and requests the card list. Every reply comes back
 * through setData, which branches on the response's success tag. arrayList is shared with
 * SavedCardAdapter, so each change to it is followed by notifyDataSetChanged. mpos holds the
 * selected index and cardPos the index awaiting deletion.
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
import org.json.JSONObject

import java.net.URLEncoder

class HomePaymentSaveCardPerBookingFragment : BaseFragment(), CardCallBack, View.OnClickListener {
  var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
  /**
   * Selected card index, with -1 meaning none; Paycard checks it before indexing arrayList, and a
   * successful delete resets it to -1.
   */
  var mpos: Int = -1
  private lateinit var adapter: SavedCardAdapter
  private lateinit var bt_apply: Button
  private lateinit var back: ImageView
  private lateinit var addnewcard: ImageView
  private lateinit var ok_Img: ImageView
  private lateinit var title: TextView
  private lateinit var et_coupan: EditText
  private lateinit var no_saved_cards_view: TextView
  private lateinit var cardview_item: CardView
  private lateinit var cardview_item1: CardView
  private lateinit var llbtn: LinearLayout
  private lateinit var Paycard: Button
  private lateinit var addBtn: Button
  private lateinit var savecard_pb:ProgressBar
  private lateinit var tv_discount: TextView
  private lateinit var tv_final_amount: TextView
  private lateinit var priceTv: TextView
  private lateinit var uNameTv: TextView
  lateinit var mrootView: View
  lateinit var card_list_recyler_view: RecyclerView
  lateinit var layoutManager: RecyclerView.LayoutManager
  private var arrayList = ArrayList<CardModel>()
  /**
   * Set on long press and read only when the deleteCards reply arrives, so it names the row to
   * drop after the server confirms.
   */
  private var cardPos: Int? = null
  private lateinit var dash_viewModel: StoreBottomNavigationViewModel
  var is_clicked = false
  /**
   * Filled from the stripe_id field of the cardList reply and forwarded to the next screen; it
   * stays empty until that reply arrives.
   */
  private var stripeId = ""

  /**
   * Clicks are dispatched by comparing against the bound views, so setUI must have assigned all of
   * them before any click can arrive.
   */
  override fun onClick(v: View) {
    if (v == back) {
      Navigation.findNavController(back).popBackStack()
    } else if (v == cardview_item1) {
      hideKeyboard(this)
    } else if (v == bt_apply) {
      hideKeyboard(this)
      if (et_coupan.editableText.toString().isEmpty()) {
        Toast.makeText(context, "please enter your coupon code", Toast.LENGTH_LONG).show()
        return
      }

      // If the fragment has no arguments, tempPrice is null and the text null is appended to the
      // URL; if only the key is missing, getInt yields 0.
      val tempPrice = arguments?.getInt("package_id")
      dash_viewModel.pay_couponCode(
        locuMotiveSharedPrefrences?.authToken.toString(),
        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
        "Android",
        app.com.locumotive.network.ApiClient.baseUrl + "app/store/check_promocode?promo_code=" + URLEncoder.encode(et_coupan.editableText.toString(), "UTF-8") + "&id=" + tempPrice
      )
    } else if (v == Paycard) {

      // The empty list is checked before the selection, so with no cards the user is told to add
      // one rather than to select one.
      if (arrayList.size == 0) {
        Toast.makeText(activity, "please add card", Toast.LENGTH_SHORT).show()

      } else if (mpos == -1) {
        Toast.makeText(context, "please select card first", Toast.LENGTH_LONG).show()
      } else {
        // The next screen receives the stripe id from the card list reply and the id of the
        // selected card under these two keys.
        val bundle = Bundle()
        bundle.putString("StripeId", stripeId)
        bundle.putString("card_id", arrayList[mpos].id)

        findNavController().navigate(
          R.id.action_homeFragmentStore_to_promoCodeFragment2,
          bundle
        )

      }
    } else if (v == addBtn) {
      findNavController().navigate(R.id.action_homePaymentSaveCardPerBookingFragment_to_homePayment_saveNewCardFragment2)
    }
  }

  /**
   * The position is kept in cardPos because the list row is removed only later, when the delete
   * reply is handled in setData.
   */
  override fun onItemLongClicked(pos: Int) {
    cardPos = pos
    showDeleteDialog("Remove", "Do you  really want to remove card", pos)
  }

  override fun ItemClicked(pos: Int) {
    mpos = pos
  }

  /**
   * The dialog cannot be cancelled, so the user must press yes or no. Yes sends the card id,
   * converted to Int, to deleteCards, and the list is not changed until the server replies.
   */
  fun showDeleteDialog(title: String, message: String, pos: Int) {

    val builder =
      AlertDialog.Builder(activity, R.style.TimePickerTheme)
    //set title for alert dialog
    builder.setTitle(title)
    // Closing by back press or by an outside touch is blocked, so nothing reaches the delete
    // request except the yes button.
    builder.setCancelable(false)
    //set message for alert dialog
    builder.setMessage(message)

    //performing positive action
    builder.setPositiveButton("yes") { dialogInterface, i ->


      mpos = pos
      // The id string must be numeric; toInt throws on any other value, for example an id of
      // "card_1".
      dash_viewModel.deleteCards(
        locuMotiveSharedPrefrences?.authToken.toString(),
        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
        "Android", arrayList[pos].id.toInt()
      )

    }

    builder.setNegativeButton("no") { dialogInterface, which ->
      dialogInterface!!.dismiss()
    }

    builder.show()
  }


  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    mrootView = inflater.inflate(R.layout.home_payment_savecard_perbooking_fragment, container, false)
    setUI()
    return mrootView
  }

  /**
   * Hides the host activity's bottom navigation; the cast means this fragment works only inside
   * StoreBottomNavigationActivity.
   */
  private fun setUI() {
    (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility =
      View.GONE
    // The view model is scoped to the activity, so any other fragment that asks the activity's
    // provider for it gets the same instance.
    dash_viewModel =
      ViewModelProviders.of(activity!!).get(StoreBottomNavigationViewModel::class.java)

    no_saved_cards_view = mrootView.findViewById(R.id.no_saved_cards_view)
    savecard_pb = mrootView.findViewById(R.id.savecard_pb)
    et_coupan = mrootView.findViewById(R.id.et_coupan)
    tv_discount = mrootView.findViewById(R.id.tv_discount)
    tv_final_amount = mrootView.findViewById(R.id.tv_final_amount)
    bt_apply = mrootView.findViewById(R.id.bt_apply)

    cardview_item1 = mrootView.findViewById(R.id.cardview_item1)
    card_list_recyler_view = mrootView.findViewById(R.id.card_list_recyler_view)
    layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
    card_list_recyler_view.layoutManager = layoutManager
    adapter = SavedCardAdapter(activity!!, arrayList, this)
    // Restores the highlighted row when the view is rebuilt while the fragment instance, and so
    // mpos, survives.
    adapter.lastSelectedPosition = mpos
    card_list_recyler_view.adapter = adapter

    locuMotiveSharedPrefrences =
      LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)


    addnewcard = mrootView.findViewById(R.id.addnewcard)
    addnewcard.visibility = View.GONE
    addnewcard.setOnClickListener(this)


    ok_Img = mrootView.findViewById(R.id.ok_Img)
    ok_Img.visibility = View.INVISIBLE
    back = mrootView.findViewById(R.id.camera_backImg)
    cardview_item = mrootView.findViewById(R.id.cardview_item)
    cardview_item.visibility = View.GONE

    priceTv = mrootView.findViewById(R.id.priceTv)
    uNameTv = mrootView.findViewById(R.id.uNameTv)

    // The price gets a pound sign prefix here, while tv_final_amount shows the raw value until a
    // coupon reply replaces it.
    priceTv.text = "£ "+arguments?.getString("Price")
    uNameTv.text = arguments?.getString("uName")
    tv_final_amount.text = arguments?.getString("Price")
    llbtn = mrootView.findViewById(R.id.llbtn)
    llbtn.visibility = View.VISIBLE

    Paycard = mrootView.findViewById(R.id.Paycard)
    addBtn = mrootView.findViewById(R.id.addBtn)

    title = mrootView.findViewById(R.id.camera_titleTv)


    title.text = "Add Card"

    back.setOnClickListener(this)
    Paycard.setOnClickListener(this)
    addBtn.setOnClickListener(this)
    bt_apply.setOnClickListener(this)
    cardview_item1.setOnClickListener(this)
    // The observer is tied to this view's lifecycle, while the ViewModel belongs to the
    // activity and outlives it.
    dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
      setData(it)
    })
    // The card list is requested each time the view is created, so cards added on the new card
    // screen show up after navigating back.
    dash_viewModel.cardList(
      locuMotiveSharedPrefrences?.authToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
      "Android"
    )
  }

  fun setData(requestStatus: AsyncResponse?) {


    // Each reply is first marked LOADING, which shows the spinner; SUCCESS and ERROR both hide it.
    when (requestStatus!!.responseStatus) {

      ResponseStatus.LOADING -> {

        savecard_pb.visibility=View.VISIBLE

      }

      ResponseStatus.SUCCESS -> {
        savecard_pb.visibility=View.GONE
        Log.e("Jordan", "Success")
        var tag = requestStatus.successTag
        if (tag != null) {
          when {

            tag.equals("deleteCards") -> {

              var response = requestStatus.result!!
              var j = response.body().toString()


              val jsObj = JSONObject(j)

              val success = jsObj.optBoolean("success")
              if (success) {

                try {
                  // If cardPos is null or out of range, the exception is printed and the list
                  // stays unchanged, but the adapter is still notified and the message is still
                  // shown.
                  arrayList.removeAt(cardPos!!)
                  mpos = -1
                  adapter.lastSelectedPosition = -1

                } catch (e: java.lang.Exception) {
                  println(">>>>>>@@ " + e.toString())
                }
                this.adapter.notifyDataSetChanged()


                Toast.makeText(context, "" + jsObj.optString("msg"), Toast.LENGTH_SHORT).show()
              } else {
                Toast.makeText(context, "" + jsObj.optString("msg"), Toast.LENGTH_SHORT).show()

              }

            }
            tag.equals("cardList") -> {

              // The list is cleared before reloading, so repeated cardList replies do not
              // duplicate rows.
              arrayList.clear()
              adapter.notifyDataSetChanged()
              var response = requestStatus.result!!
              var j = response.body().toString()


              val jsObj = JSONObject(j)
              stripeId=jsObj.optString("stripe_id")
              val success = jsObj.optBoolean("success")
              if (success) {
                var jsonArray: JSONArray? = null
                try {
                  jsonArray = jsObj.getJSONArray("cards")
                  // No saved cards: show the empty view and stop here
                  if (jsonArray.length() == 0) {
                    no_saved_cards_view.visibility = View.VISIBLE
                    return
                  }
                } catch (ex: Exception) {
                  // If the reply has no cards array, handling stops without showing the empty
                  // view, and the list stays cleared.
                  return
                }


                // Each entry needs id as a string and number as an int. getString and getInt throw
                // a JSONException if a field is missing, and nothing here catches it. card_type is
                // read with get and made a string, and the last field is always NA.
                for (i in 0..jsonArray!!.length() - 1) {
                  arrayList.add(
                    CardModel(
                      jsonArray.getJSONObject(i)?.getString("id")!!,
                      jsonArray.getJSONObject(i)?.getInt("number")!!,
                      jsonArray.getJSONObject(i)?.get("card_type").toString(), "NA"
                    )
                  )

                }
                adapter.notifyDataSetChanged()
              } else {
                no_saved_cards_view.visibility = View.VISIBLE
              }
            }

            // On success the server message is shown and the screen pops back; on failure a fixed
            // error toast is shown instead.
            tag.equals("buy_package") -> {
              is_clicked = false
              var response = requestStatus.result!!
              var j = response.body().toString()


              val jsObj = JSONObject(j)
              val success = jsObj.optBoolean("success")
              if (success) {
                message(context!!, jsObj.optString("msg"))
                Navigation.findNavController(mrootView).popBackStack()
              } else {

                Toast.makeText(context, "something went wrong", Toast.LENGTH_LONG).show()
              }
            }

            // Discount and final amount are read with optInt, which gives 0 when a field is
            // missing. A reply of {"success":true,"coupon_discount":5,"final_amount":45} shows 5
            // and 45.
            tag.equals("pay_couponCode") -> {
              var response = requestStatus.result!!
              var j = response.body().toString()


              val jsObj = JSONObject(j)
              savecard_pb.visibility=View.GONE

              val success = jsObj.optBoolean("success")
              if (success) {

                message(context!!, jsObj.optString("msg"))
                tv_discount.text = jsObj.optInt("coupon_discount").toString()
                tv_final_amount.text = jsObj.optInt("final_amount").toString()
              } else {

                message(context!!, jsObj.optString("msg"))
                // A failed coupon reply without final_amount displays 0 in place of the original
                // price.
                tv_final_amount.text = jsObj.optInt("final_amount").toString()

              }
            }


          }

        }
      }

      // On error the spinner is hidden and is_clicked is cleared, but nothing else changes, so
      // lists and amounts keep their last values.
      ResponseStatus.ERROR -> {

        is_clicked = false
        savecard_pb.visibility=View.GONE
      }

    }
  }
}
