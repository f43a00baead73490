/*
 * Shows the user's saved cards in a vertical list and lets one be deleted by long-pressing it. The
 * view is inflated, setUI wires the views and the adapter, then observes the activity-scoped view
 * model's live data and asks it for the card list. Every response goes through setData, which
 * branches on the success tag: "cardList" rebuilds the list from JSON, and "deleteCards" removes
 * the row whose index was stored in cardPos. A long press stores the position and opens a confirm
 * dialog, and "yes" asks the view model to delete that card's id. The back icon pops the
 * navigation stack, and the add controls open the new-card screen.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.AlertDialog
import android.os.Bundle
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

import java.util.ArrayList

import org.json.JSONObject

class SavedCardsFragment : BaseFragment(), CardCallBack, View.OnClickListener {
    lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Index into arrayList set by onItemLongClicked and read only when a "deleteCards" success
     * arrives, so it must still point at the row the dialog confirmed.
     */
    private var cardPos: Int? = null
    /**
     * Rows shown by the list; this object is handed to SavedCardAdapter, and every change below is
     * followed by notifyDataSetChanged.
     */
    private var arrayList = ArrayList<CardModel>()
    /**
     * Starts at -1 and becomes the position confirmed in the delete dialog; setUI hands it to the
     * adapter as lastSelectedPosition each time the view is built.
     */
    var mpos: Int = -1
    lateinit var mrootView: View
    private lateinit var adapter: SavedCardAdapter
    private lateinit var addnewcard: ImageView
    lateinit var back_img: ImageView
    lateinit var card_list_recyler_view: RecyclerView
    private lateinit var addBtn: Button
    private lateinit var no_saved_cards_view: TextView
    private lateinit var ok_Img: ImageView
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var savecard_pb: ProgressBar
    private lateinit var llbtn: LinearLayout
    private lateinit var Paycard: Button
    var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var dash_viewModel: StoreBottomNavigationViewModel

    protected lateinit var cardview_item1: CardView



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; setUI must run afterwards because every
        // lookup it does goes through mrootView.
        mrootView = inflater.inflate(R.layout.fragment_saved_cards1, container, false)
        setUI()
        return mrootView
    }

    /**
     * The adapter is created before the observer is registered, so setData always finds it
     * initialised.
     */
    private fun setUI() {
        (activity as StoreBottomNavigationActivity)
            .findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE

        // Scoped to the activity, so dashLiveData is shared with whatever else uses this view
        // model; setData tells responses apart only by successTag.
        dash_viewModel = ViewModelProviders.of(activity!!).get(
            StoreBottomNavigationViewModel::class.java
        )
        no_saved_cards_view = mrootView.findViewById(R.id.no_saved_cards_view)
        card_list_recyler_view = mrootView.findViewById(R.id.card_list_recyler_view)
        layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        card_list_recyler_view.layoutManager = layoutManager
        adapter = SavedCardAdapter(activity!!, arrayList, this)
        adapter.lastSelectedPosition = mpos
        card_list_recyler_view.adapter = adapter
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as StoreBottomNavigationActivity
        )
        addnewcard = mrootView.findViewById(R.id.addnewcard)
        addnewcard.visibility = View.GONE
        addnewcard.setOnClickListener(this)
        ok_Img = mrootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.INVISIBLE

        back = mrootView.findViewById(R.id.camera_backImg)
        title = mrootView.findViewById(R.id.camera_titleTv)
        savecard_pb = mrootView.findViewById(R.id.savecard_pb)
        llbtn = mrootView.findViewById(R.id.llbtn)
        llbtn.visibility = View.VISIBLE
        Paycard = mrootView.findViewById(R.id.Paycard)
        Paycard.visibility = View.GONE
        addBtn = mrootView.findViewById(R.id.addBtn)
        cardview_item1=mrootView.findViewById(R.id.cardview_item1)

        // A missing key yields false, but a null arguments bundle yields null and the !! below
        // throws.
        var Home_saveCard: Boolean? = this.arguments?.getBoolean("Home_saveCard")

        // True means save-card mode: cardview_item1 hidden and the title "Save Card"; false shows
        // it under the title "Payment".
        if (Home_saveCard!!)
        {
            cardview_item1.visibility=View.GONE
            title.text="Save Card"
        }
        else{
            cardview_item1.visibility=View.VISIBLE
            title.text="Payment"
        }

        back.setOnClickListener(this)
        addBtn.setOnClickListener(this)


        // Bound to the view lifecycle, so it is dropped when the view is destroyed; on re-observe
        // LiveData delivers its latest value again, which may be an old response.
        dash_viewModel.dashLiveData.observe(viewLifecycleOwner, object : Observer<AsyncResponse> {
            override fun onChanged(t: AsyncResponse?) {
                setData(t)

            }

        })
        // The !! throws if the preferences or auth token are null, while a null device token is
        // sent as the text "null".
        dash_viewModel.cardList(
            locuMotiveSharedPrefrences?.authToken!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android"
        )
    }

    fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {

            // The spinner stays visible until a SUCCESS or ERROR response arrives.
            ResponseStatus.LOADING -> savecard_pb.visibility = View.VISIBLE

            ResponseStatus.SUCCESS -> {
                savecard_pb.visibility = View.GONE

                // Tags other than these two only hide the spinner and leave the list untouched.
                when (asyncResponse.successTag) {
                    "deleteCards" -> {
                        var jsonObject = JSONObject(
                            asyncResponse.result!!.body().toString()
                        )
                        if (jsonObject.optBoolean("success")) {
                            // Any failure here, including a null cardPos or an out-of-range index,
                            // is caught and printed, the list stays as it was, and the success
                            // toast still shows.
                            try {  arrayList.removeAt(cardPos!!)

                            }catch (e:Exception){
                            println(">>>>>>@@ ${e.toString()}")

                            }
                            adapter.notifyDataSetChanged()
                            Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT)
                                .show()

                        } else {
                            Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT)
                                .show()

                        }
                    }

                    "cardList" -> {
                        // Cleared first so a repeated response replaces the list instead of
                        // appending to it. The adapter is told at once so no stale rows remain.
                        arrayList.clear()
                        adapter.notifyDataSetChanged()
                        // The response body's string form is parsed as JSON; invalid text throws a
                        // JSONException that is not caught here.
                        var jsonObject = JSONObject(
                            asyncResponse.result!!.body().toString()
                        )
                        if (jsonObject.optBoolean("success")) {

                            // An empty array shows the empty-state text and returns before any
                            // rows are added. A missing or non-array "cards" returns
                            // silently.
                            var jsonArray = try {
                                jsonObject.getJSONArray("cards").also {
                                    if (it.length() == 0)
                                    {
                                        no_saved_cards_view.visibility = View.VISIBLE
                                        return
                                    }
                                }
                            } catch (e: Exception) {
                                return
                            }
                            // Three cards give indices 0 to 2. A missing "id" or "number" makes
                            // getString or getInt throw, which is not caught, and the rows added
                            // before it stay in the list.
                            for (i in 0..(jsonArray.length() - 1)) {
                                arrayList.add(
                                    CardModel(
                                        jsonArray.getJSONObject(i)?.getString("id")!!,
                                        jsonArray.getJSONObject(i)?.getInt("number")!!,
                                        jsonArray.getJSONObject(i)?.get("card_type").toString(),
                                        "NA"
                                    )
                                )
                            }
                            // Only reached with at least one card, since an empty array returned
                            // above.
                            adapter.notifyDataSetChanged()

                        } else {
                            // A "success" value that is false or missing shows the empty-state
                            // text over the already cleared list.
                            no_saved_cards_view.visibility = View.VISIBLE
                        }


                    }
                }
            }
            // Errors only hide the spinner; the list keeps its earlier contents.
            ResponseStatus.ERROR -> savecard_pb.visibility = View.GONE
        }
    }

    override fun ItemClicked(pos: Int) {

    }

    override fun onItemLongClicked(pos: Int) {
        // Stored before the dialog opens so the later delete response can find the row.
        cardPos=pos
        showDeleteDialog("Remove", "Do you  really want to remove card", pos)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Matches the clicked view against the stored view fields by equality.
            back -> Navigation.findNavController(back).popBackStack()
            addnewcard -> Navigation.findNavController(addnewcard).navigate(
                R.id.action_savedCardsFragment_to_saveNewCardFragment
            )
            // Uses addnewcard to find the controller; both views sit in mrootView, so they resolve
            // to the same NavController.
            addBtn -> Navigation.findNavController(addnewcard).navigate(
                R.id.action_savedCardsFragment_to_saveNewCardFragment
            )

        }
    }

    /**
     * Not cancelable, so only the yes or no buttons close the dialog.
     */
    fun showDeleteDialog(title: String, message: String, pos: Int) {

        var castomAlertDialog: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.TimePickerTheme)
        castomAlertDialog.setTitle(title);
        castomAlertDialog.setCancelable(false);
        castomAlertDialog.setMessage(message);

        // Asks the view model to delete the card, converting its id to Int, which throws
        // NumberFormatException for non-numeric ids; the outcome comes back through dashLiveData
        // as "deleteCards".
        castomAlertDialog.setPositiveButton("yes") { dialog, which ->
            mpos = pos
            val auth = locuMotiveSharedPrefrences?.authToken.toString()

            dash_viewModel.deleteCards(
                locuMotiveSharedPrefrences?.authToken.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",
                arrayList.get(pos).id.toInt()
            )
        };
        // Dismisses without a request; cardPos keeps the long-pressed position until the next long
        // press.
        castomAlertDialog.setNegativeButton("no") { dialog, which -> dialog!!.dismiss() };

        castomAlertDialog.show()


    }
}
