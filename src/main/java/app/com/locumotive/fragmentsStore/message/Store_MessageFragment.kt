/*
 * Shows one chat conversation for the store side. Past messages load in pages through the
 * activity-scoped StoreBottomNavigationViewModel, new ones arrive live over an ActionCable
 * ConversationChannel subscription, and typed messages go out through the same view model. Every
 * network reply comes back through setData, which branches on the reply's success tag; when no
 * conversation id is known, the getConversation_id reply supplies it, and only then are the socket
 * opened and the first page requested. The history loader, the live socket handler and the send
 * path all write into messageModelArrayList, kept newest-first because the RecyclerView uses a
 * reversed layout, so index 0 is drawn at the bottom. The fragment is also an observable that
 * pushes an unread count to its hosting activity.
 */
package app.com.locumotive.fragmentsStore.message

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.MyObservable
import app.com.locumotive.activities.MyObserver
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.adapter.ChatAdapter
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.MessageModel
import app.com.locumotive.utility.ChatSubscription
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.Constants.Companion.DETAIL_INFO
import app.com.locumotive.utility.Constants.Companion.TEXT
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.observeNew
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hosopy.actioncable.ActionCable
import com.hosopy.actioncable.Channel
import com.hosopy.actioncable.Consumer
import com.hosopy.actioncable.Subscription
import java.net.URI
import java.net.URISyntaxException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONObject

/**
 * Implements View.OnClickListener for the back arrow and MyObservable so the hosting
 * StoreBottomNavigationActivity can receive the unread count.
 */
class Store_MessageFragment : BaseFragment(), View.OnClickListener, MyObservable {


    private lateinit var back: ImageView
    private lateinit var title: TextView
    var adapter: ChatAdapter? = null
    private lateinit var rootView: View
    private lateinit var ll_send_button: LinearLayout
    /**
     * Set when the scroll listener requests the next page and cleared in setData on a
     * getUserConversation reply or any ERROR reply, so only one page request is in flight at a
     * time.
     */
    internal var isLoading = false
    /**
     * While true, the scroll listener requests no further pages.
     */
    internal var isLastPage = false
    /**
     * per_page and page go with every getUserConversation request; page starts at 1 and rises by
     * one each time the scroll listener asks for older messages.
     */
    var per_page = 20
    var page = 1
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    private var consumer: Consumer? = null
    private lateinit var chatSubscription: ChatSubscription
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var myObservers: ArrayList<MyObserver>? = null
    private var auth_token: String? = null
    lateinit var recyclerView: RecyclerView
    lateinit var message_edittext: EditText
    var last_id = 0
    /**
     * 0 means no conversation is known yet, and initView then asks the server for one by
     * recipient_id before connecting.
     */
    private var conversation_id: Int? = 0
    private var profile_pic: String = ""
    lateinit var loding_more_layout: LinearLayout
    lateinit var messageModelArrayList: ArrayList<MessageModel>
    /**
     * chatCount_Number and totalchatcount come from the arguments and are used only to derive
     * remainingChatCount, which is the value observers receive.
     */
    private var chatCount_Number = 0
    private var totalchatcount = 0
    private var userName: String = ""
    private var recipient_id: Int? = 0
    private var remainingChatCount = 0
    private lateinit var ok_Img: ImageView


    /**
     * Only the back arrow is handled; it pops the navigation back stack, which leaves this screen
     * and leads to onDestroyView.
     */
    override fun onClick(v: View?) {
        when (v) {
            back -> {
                Navigation.findNavController(back).popBackStack()

            }
        }
    }

    /**
     * The arguments must hold every key read below with a non-null value of the cast type, because
     * a cast with as on null or on another type throws. The order matters: myObservers must exist
     * before addObserver, and initView must run before the lines that use bottom_dash_viewModel
     * and locuMotiveSharedPrefrences, since both are set inside initView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_message, container, false)
        conversation_id = arguments?.get(Constants.conversationid) as Int
        recipient_id = arguments?.get(Constants.recipient_id) as Int
        chatCount_Number = arguments?.get(Constants.chatcount) as Int
        totalchatcount = arguments?.get("totalChatcount") as Int
        // For example, a total of 12 with 5 in this chat leaves 7, which is what the activity is
        // sent next.
        remainingChatCount = totalchatcount - chatCount_Number
        profile_pic = arguments?.get(Constants.profile_pic) as String
        userName = arguments?.get(Constants.name) as String


        // Created here rather than at declaration, and addObserver ignores any call made while it
        // is still null.
        myObservers = ArrayList()

        addObserver(activity as StoreBottomNavigationActivity)

        // Sends remainingChatCount to every registered observer, which at this point is only the
        // activity.
        notifyObserversAboutUnreadCount()
        initView()


        // An empty Bundle is passed as notification data and the stored badge count is set to an
        // empty string; both run after initView, which creates the view model and preferences they
        // use.
        val bundle = Bundle()
        bottom_dash_viewModel.setNotificationData(bundle)
        locuMotiveSharedPrefrences!!.badgeCount = ""

        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)

        return rootView
    }

    /**
     * Adds only non-null observers, and only once the list exists; the same observer can be added
     * twice because ArrayList does not reject duplicates.
     */
    override fun addObserver(myObserver: MyObserver?) {

        if (myObserver != null && myObservers != null) {
            myObservers!!.add(myObserver)
        }
    }

    /**
     * Does nothing if the list is null or does not hold the observer.
     */
    override fun removeObserver(myObserver: MyObserver?) {
        myObservers?.remove(myObserver)
    }

    /**
     * Calls onUnreadCountChange with the same remainingChatCount on each observer; the !! throws
     * if this runs before onCreateView creates the list.
     */
    override fun notifyObserversAboutUnreadCount() {
        for (observer in myObservers!!) {
            observer.onUnreadCountChange(remainingChatCount)
        }
    }

    /**
     * Requests the current page of messages for conversation_id, and the reply comes back through
     * getDashLiveData to setData under the tag getUserConversation. The body carries recipient_id
     * under the key last_id, and both tokens use !!, so the preferences must already be loaded.
     */
    fun getconversationcall() {
        val jo = JsonObject()
        jo.addProperty("last_id", recipient_id)
        jo.addProperty("conversation_id", conversation_id)

        bottom_dash_viewModel.getUserConversation(locuMotiveSharedPrefrences?.authToken!!,
                locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android", jo, per_page, page)
    }

    /**
     * Sets up the views, preferences and view model, then either loads the known conversation or
     * asks for its id. The preferences and view model must be assigned before the observer and the
     * requests below, which read them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {

        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        // The check-mark image is hidden with INVISIBLE, so it still takes its space in the
        // layout.
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        title.text = userName
        back.setOnClickListener(this)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // ViewModelProviders.of with the activity returns the instance that activity owns, so
        // requests made and replies observed here go through the same object as in other fragments
        // of that activity.
        bottom_dash_viewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
        // The view model is scoped to the activity. The reply it already holds was produced before
        // this fragment existed, maybe for another chat, so observeNew skips it.
        bottom_dash_viewModel.getDashLiveData().observeNew(viewLifecycleOwner) { response ->
            setData(response)
        }

        auth_token = locuMotiveSharedPrefrences?.authToken
        messageModelArrayList = ArrayList()

        // With a known id the socket and first page start at once; otherwise getConversation_id is
        // sent, and its reply in setData sets conversation_id and then makes the same two calls.
        if (conversation_id != 0) {
            establishConnection()
            getconversationcall()
        } else {
            val jo = JsonObject()
            jo.addProperty("recipient_id", recipient_id)
            bottom_dash_viewModel.getConversation_id(locuMotiveSharedPrefrences?.authToken!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android", jo)
        }

        message_edittext = rootView.findViewById(R.id.message_edittext)

        recyclerView = rootView.findViewById(R.id.recycleview)

        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH


        // The third argument reverses the layout, so item 0 sits at the bottom and scrolling up
        // moves toward higher indices, where older messages are added.
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()

        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        loding_more_layout = rootView.findViewById(R.id.loding_more_layout)


        ll_send_button = rootView.findViewById(R.id.ll_send_button)

        ll_send_button.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val messages = message_edittext.editableText.toString()
                // Stops an empty field and a field that is exactly one space; text made of other
                // whitespace goes on to the checks below.
                if (messages != " " && messages.length != 0) {

                        // any run of 8 or more digits is treated as a phone number
                        val p: Pattern = Pattern.compile("\\d+")
                        val m: Matcher = p.matcher(messages)
                        // Each digit run is checked on its own, so "1234 5678" passes while
                        // "12345678" shows the toast and nothing is sent.
                        while (m.find()) {
                            if(m.group().length >= 8){
                                Toast.makeText(requireActivity(), "Sorry you can not send contact information through Tramline messenger.", Toast.LENGTH_SHORT).show()
                                return
                            }

                        }

                        // Text shaped like an e-mail address (characters, an @, then a domain with
                        // a dot) blocks the send the same way, and containsMatchIn finds it
                        // anywhere in the message.
                        val regex: Regex? = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+").toRegex()
                        if(regex!=null && regex.containsMatchIn(messages)){
                            Toast.makeText(requireActivity(), "Sorry you can not send contact information through Tramline messenger.", Toast.LENGTH_SHORT).show()
                            return
                        }

                            // Only text that passed both checks reaches this call; the input field
                            // is cleared inside sendTextMessage, not here.
                            sendTextMessage(messages)

                    }
                }

        })


        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // With the reversed layout the last adapter position is at the top of the screen. A
            // page is requested when the visible range reaches the end of the list, no request is
            // in flight and at least 20 items are loaded. For example, with 20 items, the first
            // visible position at 12 and 8 visible, 8 + 12 = 20 reaches the end, and page 2 is
            // requested.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (!isLastPage) {
                    if (!isLoading && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 20) {
                        // isLoading is set before the request, so the many onScrolled calls of one
                        // fling cannot ask for the same page again; setData clears it.
                        isLoading = true
                        page++
                        loding_more_layout.visibility = View.VISIBLE

                        // Same body as getconversationcall, sent with the page number already
                        // raised.
                        val jo = JsonObject()
                        jo.addProperty("last_id", recipient_id)
                        jo.addProperty("conversation_id", conversation_id)

                        bottom_dash_viewModel.getUserConversation(locuMotiveSharedPrefrences?.authToken!!,
                                locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android", jo, per_page, page)

                        Log.d("Loadmore:", "Loadmore:" + "items")
                    }
                }

            }
        })
        // messageModelArrayList is replaced by a new empty list, after the one created earlier in
        // this method; any adapter built later gets this instance.
        messageModelArrayList = ArrayList()
    }

    lateinit var layoutManager: LinearLayoutManager
    /**
     * Adds the message to the list as a local item, refreshes the view, then posts it to the
     * server. The reply is handled in setData under sendMessage, and the local item is never
     * swapped for a server copy.
     */
    private fun sendTextMessage(messages: String?) {

        val jo = JsonObject()
        jo.addProperty("recipient_id", recipient_id)
        jo.addProperty("conversation_id", conversation_id)
        jo.addProperty("multimedia", "")
        jo.addProperty("message_type", "text")
        jo.addProperty("body", messages)

        // The `!!` throws if the preferences are null. "HH" counts hours 0–23, so five past
        // midnight shows as "00:05". "hh:mm a" shows "12:05 AM".
        val i = locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!
        val dateFormat: DateFormat = if (i) {
            SimpleDateFormat("HH:mm")
        } else {
            SimpleDateFormat("hh:mm a")
        }
        dateFormat.timeZone = TimeZone.getDefault()

        val locale: Locale = resources.configuration.locale
        // X writes the zone offset, such as +05:30 or Z. This full timestamp is stored as createAt
        // and is also the format used to read the newest item's date below.
        val todayDT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", locale)
        // A local message has a null id and is marked as sent (true). It is created now, and shows
        // the short time string.
        val currentModel = MessageModel(null, conversation_id!!, messages!!, TEXT, todayDT.format(Calendar.getInstance().time), dateFormat.format(Calendar.getInstance().time), true, profile_pic)
        Log.e("toddayDT", todayDT.format(Calendar.getInstance().time))
        var lastDT: Date? = null
        var crntDT = Calendar.getInstance().time

        try {

            var date = ""
            // Item 0 is the newest message. With an empty list the empty string fails to parse,
            // the ParseException is caught, and lastDT stays null.
            if (messageModelArrayList.size != 0) {
                date = messageModelArrayList.get(0).createAt
            }
            lastDT = todayDT.parse(date)

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // A null lastDT, from an empty list or an unparsable date, always adds a Today header
        // before the message.
        if (lastDT == null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date_string = sdf.format(Calendar.getInstance().time)
            // The header is a DETAIL_INFO item with a null id and conversation, the text Today as
            // its body, and the current UTC time for both dates.
            messageModelArrayList.add(0, MessageModel(null, null, StringEscapeUtils.unescapeJava("Today"), DETAIL_INFO, date_string, date_string, true, profile_pic))
        } else {
            // Date.date is the day of the month, month is 0–11 and year counts from 1900.
            if (crntDT.date != lastDT!!.date || crntDT.month != lastDT.month || crntDT.year != lastDT.year) {
                // A header is added only when the newest item falls on a different calendar day
                // than now. For example, a newest item from yesterday at 23:50 and a send at 00:05
                // gives a header; two items from today give none.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val date_string = sdf.format(Calendar.getInstance().time)
                messageModelArrayList.add(0, MessageModel(null, null, StringEscapeUtils.unescapeJava("Today"), DETAIL_INFO, date_string, date_string, true, profile_pic))
            }

        }
        // Inserted after any header, also at index 0, so the header ends up just above the message
        // on screen.
        messageModelArrayList.add(0, currentModel)

        try {

            // Both branches clear the input and scroll to position 0, the newest item at the
            // bottom; the first branch also attaches the adapter it has just created.
            if (adapter == null && !messageModelArrayList.isEmpty()) {
                adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)

                message_edittext.text!!.clear()
                message_edittext.setText("")

                recyclerView!!.adapter = adapter
                if (recyclerView!!.adapter!!.itemCount > 0) {
                    recyclerView!!.smoothScrollToPosition(0)

                }


                adapter?.notifyDataSetChanged()
            } else {
                if (adapter == null) {
                    adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                }
                message_edittext.editableText!!.clear()
                message_edittext.setText("")
                adapter?.notifyDataSetChanged()

                if (recyclerView!!.adapter == null) {
                    recyclerView!!.adapter = adapter
                }

                if (recyclerView!!.adapter!!.itemCount > 0) {
                    recyclerView!!.smoothScrollToPosition(0)

                }
            }

        } catch (npe: NullPointerException) {
        }



            // Sent after the local update, so the message is shown before the server answers.
            bottom_dash_viewModel.sendMessage(locuMotiveSharedPrefrences?.authToken!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android", jo)


    }

    /**
     * Disconnects the ActionCable consumer along with the view; consumer is null when no
     * connection was made, and the call is then skipped.
     */
    override fun onDestroyView() {
        consumer?.disconnect()
        super.onDestroyView()
    }

    /**
     * Opens a websocket to the API base URL with its scheme changed by replaceFirst, so http
     * becomes ws and https becomes wss, then subscribes to ConversationChannel. A URI, argument or
     * null error is caught and ends setup at that point without a message, leaving page loading
     * unaffected.
     */
    fun establishConnection() {
        try {

            val url = URI(app.com.locumotive.network.ApiClient.baseUrl.replaceFirst("http", "ws") + "cable?token=" + locuMotiveSharedPrefrences?.authToken + "&type='Android'");
            val options = Consumer.Options()
            // Up to 10 reconnection attempts are made after a dropped connection.
            options.reconnectionMaxAttempts = 10;
            options.reconnection = true;

            consumer = ActionCable.createConsumer(url, options);

            consumer?.connect();

            val channel = Channel("ConversationChannel")

            // chatSubscription is lateinit and is assigned only if setup reaches this line.
            chatSubscription = consumer!!.subscriptions.create(channel, ChatSubscription::class.java);

            val queue = LinkedBlockingQueue<String>();


            chatSubscription.join()

            chatSubscription
                    .onReceived(Subscription.ReceivedCallback {
                        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")   // hh = 12-hour clock; HH = 24-hour clock
                        // With X in the pattern, a parsed string must carry its own offset, and
                        // that offset decides the instant.
                        format.timeZone = TimeZone.getTimeZone("IST")

                        queue.offer("onReceived:$it");
                        try {

                            // The received JsonObject is turned into text and read again with Gson
                            // to reach the nested message object.
                            val jsonString = Gson().fromJson(it.toString(), JsonObject::class.java)
                            val message_json = jsonString.getAsJsonObject("message")
                            val conversationid = message_json.get("conversation_id").asInt
                            // Messages for any other conversation on the same channel are dropped.
                            if (conversation_id == null || conversationid != conversation_id) {
                                return@ReceivedCallback
                            }
                            val recipient_id = message_json.get("recipient_id").asInt

                            // Only messages addressed to this store user are shown live, marked as
                            // not sent (false); messages this user sends are already added by
                            // sendTextMessage.
                            if (locuMotiveSharedPrefrences != null && recipient_id == locuMotiveSharedPrefrences!!.storeUserId) {

                                val sender_id = message_json.get("recipient_id").asInt.toString()
                                val id = message_json.get("id").asInt
                                val message = message_json.get("message").asString
                                // If parsing fails, the current time is kept, so the shown time
                                // falls back to now.
                                var datee: java.util.Date = Date()
                                try {
                                    datee = format.parse(message_json.get("date_time_and").asString)
                                } catch (ex: ParseException) {
                                    ex.localizedMessage
                                }
                                val timeInMiliseconds = datee.getTime()

                                println(timeInMiliseconds)
                                val i = locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!
                                val dateFormat: DateFormat = if (i) {
                                    SimpleDateFormat("HH:mm")
                                } else {
                                    SimpleDateFormat("hh:mm a")
                                }
                                dateFormat.timeZone = TimeZone.getDefault()
                                val crntDTStr = dateFormat.format(datee)
                                // createAt comes from date_time.date while the shown time comes
                                // from date_time_and; a missing field throws and is caught below,
                                // which drops the message.
                                val currentModel = MessageModel(id, conversation_id, message, TEXT, message_json.getAsJsonObject("date_time").get("date").asString, crntDTStr, false, profile_pic)


                                // The thread only posts to the UI thread, which adds the item
                                // and updates the view. If activity is null (fragment detached),
                                // both are skipped.
                                object : Thread() {
                                    override fun run() {

                                            activity?.runOnUiThread {
                                                    messageModelArrayList.add(0, currentModel)
                                                    if (adapter == null) {
                                                        adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                                                    }
                                                    if (recyclerView!!.adapter == null) {
                                                        recyclerView!!.adapter = adapter
                                                    }
                                                    if (recyclerView!!.adapter!!.itemCount > 0) {
                                                        recyclerView!!.smoothScrollToPosition(0)
                                                    }
                                                    adapter?.notifyDataSetChanged()
                                            }

                                    }
                                }.start()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
            .onRejected(Subscription.RejectedCallback {
                Log.d("connectionCallback: ", "RejectedCallback");
            })
            .onConnected(Subscription.ConnectedCallback {
                Log.d("connectionCallback: ", "ConnectedCallback");
            })
                    .onDisconnected(Subscription.DisconnectedCallback {
                        Log.d("connectionCallback: ", "DisconnectedCallback");
                    })
                    .onFailed(Subscription.FailedCallback {
                        Log.d("connectionCallback: ", "FailedCallback");
                    });
        }
        catch (osaex: URISyntaxException) {
        } catch (iaex: java.lang.IllegalArgumentException) {
        } catch (osel: java.lang.NullPointerException) {
        }

        JsonObject().addProperty("foo", "bar")
    }

    /**
     * Handles each reply of the shared view model by its status and successTag; tags not listed
     * are ignored, and a null asyncResponse throws at the !!.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.SUCCESS -> {
                when (asyncResponse.successTag) {

                    "JobSeekerChat" -> {

                        // JobSeekerChat replies are only printed.
                        println(">>>>>>>>>>>>>>>chat list " + asyncResponse.result!!.body())
                    }

                    "getUserConversation" -> {
                        // The paging flags are cleared before parsing, so a reply that fails to
                        // parse still lets the next scroll ask again.
                        isLoading = false
                        loding_more_layout.visibility = View.GONE
                        val strresponse: String? = asyncResponse.result!!.body().toString()
                        val jsonObject = JSONObject(strresponse!!)

                        if (jsonObject.optBoolean("success")) {
                            // Parsing json
                            try {
                                // An error in any item is caught by the empty catch below, which
                                // skips the rest of the page and the view update.
                                val jsonArr = jsonObject.getJSONArray("message");
                                if (jsonArr != null) {
                                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")   // hh = 12-hour clock; HH = 24-hour clock
                                    format.timeZone = TimeZone.getTimeZone("IST")


                                    // Each item is inserted at 0, so the array's last element ends
                                    // at the bottom. Example: [m1, m2, m3] becomes [m3, m2, m1, …]
                                    // with m3 at the bottom. An older page goes above what is
                                    // shown, at the list's end, in the same way.
                                    val start = if (page > 1) messageModelArrayList.size else 0
                                    // For page 1, start is 0, so the page takes the lowest
                                    // positions and items already in the list, such as one sent
                                    // before the reply arrived, move up past it.
                                    for (i in 0 until jsonArr.length()) {
                                        val mObj = jsonArr.getJSONObject(i);

                                        val id = mObj.optInt("id")
                                        val message = mObj.optString("message")
                                        val senderId = mObj.optInt("recipient_id")
                                        var datee: java.util.Date = Date()
                                        try {
                                            datee = format.parse(mObj.optString("date_time_and"))
                                        } catch (ex: ParseException) {
                                            ex.localizedMessage
                                        }
                                        val timeInMiliseconds = datee.getTime()

                                        println(timeInMiliseconds)

                                        val i = locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!
                                        val dateFormat: DateFormat = if (i) {
                                            SimpleDateFormat("HH:mm")
                                        } else {
                                            SimpleDateFormat("hh:mm a")
                                        }
                                        dateFormat.timeZone = TimeZone.getDefault()
                                        val crntDTStr = dateFormat.format(datee)
                                        // sentbool is true unless recipient_id equals this store
                                        // user's id, so a message addressed to this user is shown
                                        // as received.
                                        val sentbool = !(locuMotiveSharedPrefrences != null && senderId == locuMotiveSharedPrefrences!!.storeUserId)
                                        // optJSONObject gives null when date_time is missing, and
                                        // the optString call then throws, which ends the page in
                                        // the catch.
                                        val messageObj = MessageModel(id, conversation_id, message, TEXT, mObj.optJSONObject("date_time").optString("date"), crntDTStr, sentbool, profile_pic)

                                        messageModelArrayList.add(start, messageObj)
                                    }

                                    // The view update is posted through runOnUiThread and skipped
                                    // entirely when the fragment has no activity.
                                    object : Thread() {
                                        override fun run() {


                                            activity?.runOnUiThread {
                                                    if (adapter == null) {
                                                        adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                                                    }
                                                    if (recyclerView!!.adapter == null) {
                                                        recyclerView!!.adapter = adapter
                                                    }
                                                    if (recyclerView!!.adapter!!.itemCount > 0) {
                                                        recyclerView!!.smoothScrollToPosition(0)
                                                    }
                                                    adapter?.notifyDataSetChanged()
                                            }
                                        }
                                    }.start()

                                }
                            } catch (e: Exception) {

                            }
                        }

                    }

                    "getConversation_id" -> {
                        val strresponse: String? = asyncResponse.result!!.body().toString()
                        val jsonObject = JSONObject(strresponse!!)
                        if (jsonObject.optBoolean("success")) {
                            // optInt yields 0 when the key is missing.
                            conversation_id = jsonObject.optInt("conversation_id")
                            // A reply without conversation_id leaves it 0, and the socket and
                            // first page are still requested with that 0.
                            establishConnection()
                            getconversationcall()
                        }

                    }
                    "sendMessage" -> {

                        val strresponse: String? = asyncResponse.result!!.body().toString()
                        val jsonObject = JSONObject(strresponse!!)
                        if (jsonObject.optBoolean("status")) {
                        }

                    }

                }
            }
            // A failed request of any kind clears the paging flags, so scrolling can ask again.
            ResponseStatus.ERROR -> {
                isLoading = false
                loding_more_layout.visibility = View.GONE
                // The error text is expected as "code$message". For example, "404$Not found"
                // splits into "404" and "Not found", and the message is shown.
                if (asyncResponse.error.toString().contains("$")) {
                    val error = asyncResponse.error!!
                    // split cuts at every $, and only the second part is shown; for example,
                    // "500$Server$down" shows "Server".
                    val strings = error.message!!.split("$")

                    val errorCode = strings[0]
                    val errorMessage = strings[1]
                    Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_SHORT).show()
                }

            }
            else -> {}
        }
    }
}
