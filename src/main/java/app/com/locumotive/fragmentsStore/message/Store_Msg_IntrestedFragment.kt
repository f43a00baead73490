/*
 * Shows one chat conversation for a store user. It first gets a conversation id, either from the
 * fragment arguments or from the server using the recipient, then loads message pages through the
 * activity-scoped StoreBottomNavigationViewModel. It also listens for incoming messages on an
 * ActionCable "ConversationChannel" socket and sends typed text. Every view-model reply reaches
 * setData, which routes on the reply's success tag. Messages are kept newest-first in
 * messageModelArrayList, which the adapter shares and a reversed layout draws bottom-up. The
 * fields isLoading and page gate paging from the scroll listener, and the socket consumer is
 * disconnected in onDestroyView.
 */
package app.com.locumotive.fragmentsStore.message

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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.adapter.ChatAdapter
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.MessageModel
import app.com.locumotive.utility.ChatSubscription
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.observeNew
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hosopy.actioncable.ActionCable
import com.hosopy.actioncable.Channel
import com.hosopy.actioncable.Consumer

import java.net.URI
import java.net.URISyntaxException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONObject

class Store_Msg_IntrestedFragment : BaseFragment(), View.OnClickListener {

    /**
     * Row shown while an older page is being requested. setData hides it on a getUserConversation
     * success and on any error reply.
     */
    lateinit var loding_more_layout: LinearLayout

    lateinit var message_edittext: EditText

    /**
     * Set by the scroll listener when it asks for the next page and cleared in setData on success
     * or error, so only one page request is in flight at a time.
     */
    internal var isLoading: Boolean = false
    internal var isLastPage: Boolean = false
    var last_id: Int = 0
    /**
     * Created only in establishConnection, which runs once a non-zero conversation id is known.
     * Until then it stays uninitialized.
     */
    private lateinit var consumer: Consumer
    private var auth_token: String? = null
    lateinit var recyclerView: RecyclerView
    /**
     * A value of 0 means no conversation exists yet. In that case initView asks the server for
     * one, and setData stores the returned id here.
     */
    private var conversation_id: Int? = 0
    /**
     * The other party's id. It is sent with the conversation-id lookup and with every outgoing
     * message.
     */
    private var recipient_id: Int? = 0
    private var profile_pic: String? = ""

    /**
     * One-based page index sent with getUserConversation. The scroll listener increments it before
     * each older-page request, and setData treats page > 1 as an older page.
     */
    var page = 1
    /**
     * Page size sent to the server. It matches the scroll listener's threshold of 20 loaded items.
     */
    var per_page = 20
    private lateinit var chatSubscription: ChatSubscription
    private var userName: String? = ""
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Newest message at index 0. ChatAdapter is given this same list, so the adapter reflects
     * inserts here once notifyDataSetChanged is called.
     */
    lateinit var messageModelArrayList: ArrayList<MessageModel>
    var adapter: ChatAdapter? = null
    lateinit var layoutManager: LinearLayoutManager


    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var ok_Img: ImageView
    private lateinit var ll_send_button: LinearLayout
    private lateinit var rootView: View


    /**
     * Only the back icon is registered with this listener. Tapping it pops the navigation back
     * stack.
     */
    override fun onClick(v: View?) {

        when (v) {
            back -> {
                Navigation.findNavController(back).popBackStack()
            }
        }
    }

    /**
     * Requests page `page` of conversation_id with per_page items. The reply arrives in setData
     * tagged "getUserConversation". The !! on both stored tokens throws if either preference is
     * missing.
     */
    fun getconversationcall() {

        val jsonParameter = JsonObject()
        jsonParameter.addProperty("last_id", recipient_id)
        jsonParameter.addProperty("conversation_id", conversation_id)
        bottom_dash_viewModel.getUserConversation(
            locuMotiveSharedPrefrences!!.authToken!!,
            locuMotiveSharedPrefrences!!.firebaseDeviceToken!!,
            "Android",
            jsonParameter,
            per_page,
            page
        )

    }

    /**
     * The arguments must be read before initView, because initView uses userName for the title and
     * conversation_id to choose between loading messages and looking up the id.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_message, container, false)

        // These print the key names held in Constants, which are the keys used to read the
        // arguments below, not the argument values.
        System.out.println(">>>>>>> conversationid " + Constants.conversationid)
        System.out.println(">>>>>>> recipient_id " + Constants.recipient_id)
        System.out.println(">>>>>>> profile_pic " + Constants.profile_pic)
        System.out.println(">>>>>>> name " + Constants.name)


        // getInt returns 0 when the key is absent, and that is the value initView treats as "no
        // conversation yet".
        conversation_id = arguments?.getInt(Constants.conversationid)
        recipient_id = arguments?.getInt(Constants.recipient_id)
        profile_pic = arguments?.getString(Constants.profile_pic)
        userName = arguments?.getString(Constants.name)

        initView()
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)

        return rootView
    }

    override fun onDestroyView() {
        // The check is needed because the consumer is never assigned when the conversation id is
        // still being looked up or when building the socket URL threw.
        if (this::consumer.isInitialized) {
            consumer.disconnect()
        }
        super.onDestroyView()
    }

    /**
     * Hides the bottom navigation and wires up the header. It obtains the shared view model and
     * observes its replies before issuing any request, so that reply is not missed. It then either
     * connects and loads the first page, or asks for the conversation id; setData later performs
     * the same two steps after that lookup.
     */
    private fun initView() {
        val navView: View = (activity as StoreBottomNavigationActivity).findViewById(
            R.id.store_bottom_nav)
        (navView as BottomNavigationView).setVisibility(View.GONE)

        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.setVisibility(View.INVISIBLE)
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        title.setText(userName)
        back!!.setOnClickListener(this)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as StoreBottomNavigationActivity
        )

        // The view model is scoped to the activity, so this screen's replies arrive on the same
        // LiveData other store screens use, told apart by successTag.
        bottom_dash_viewModel = ViewModelProviders.of((activity as StoreBottomNavigationActivity?)!!).get(
            StoreBottomNavigationViewModel::class.java
        )
        // The reply the shared LiveData holds already came before this chat, maybe for another
        // one, so observeNew skips it.
        bottom_dash_viewModel.getDashLiveData().observeNew(viewLifecycleOwner) { dashResponse -> setData(dashResponse) }

        auth_token = locuMotiveSharedPrefrences?.authToken
        messageModelArrayList = ArrayList()
        // A known id opens the socket and loads page 1 immediately. An id of 0 sends only
        // recipient_id, and the "getConversation_id" reply continues the flow.
        if (conversation_id != 0) {
            establishConnection()
            getconversationcall()
        } else {
            val jsonParameter = JsonObject()
            jsonParameter.addProperty("recipient_id", recipient_id)

            bottom_dash_viewModel.getConversation_id(
                locuMotiveSharedPrefrences!!.authToken!!,
                locuMotiveSharedPrefrences!!.firebaseDeviceToken!!,
                "Android",
                jsonParameter
            )
        }

        message_edittext = rootView.findViewById(R.id.message_edittext)
        recyclerView = rootView.findViewById(R.id.recycleview)
        recyclerView?.isDrawingCacheEnabled = true
        recyclerView?.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        // reverseLayout is true, so position 0 is drawn at the bottom. The newest-first list
        // therefore reads oldest at the top, and scrolling to 0 shows the latest message.
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setItemAnimator(DefaultItemAnimator())
        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            DividerItemDecoration.HORIZONTAL
        )
        recyclerView.addItemDecoration(dividerItemDecoration)

        loding_more_layout = rootView.findViewById(R.id.loding_more_layout)


        ll_send_button = rootView.findViewById(R.id.ll_send_button)
        ll_send_button.setOnClickListener {

            // Text that is empty or exactly one space is not sent. For example, "  " (two spaces)
            // passes the check and is sent.
            val body = message_edittext.getEditableText().toString()

            if (body != " " && !body.isEmpty()) {
                sendTextMessage(body)
            }

        }
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // In this reversed layout, the first visible position is the bottom-most, newest item
            // on screen. When visible count plus that position reaches the item count, the oldest
            // loaded message is showing. For example, with 20 items, 8 visible and the first
            // visible at 12, 8 + 12 = 20 ≥ 20, so page 2 is requested. A first page under 20 items
            // never triggers this.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (!isLastPage && !isLoading) {
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= 20
                    ) {

                        // The flag is set before the request, so scroll events arriving before
                        // setData clears it do not ask again.
                        isLoading = true
                        loding_more_layout!!.setVisibility(View.VISIBLE)
                        page++

                        val jsonParameter = JsonObject()
                        jsonParameter.addProperty("last_id", recipient_id)
                        jsonParameter.addProperty("conversation_id", conversation_id)
                        bottom_dash_viewModel.getUserConversation(
                            locuMotiveSharedPrefrences!!.authToken!!,
                            locuMotiveSharedPrefrences!!.firebaseDeviceToken!!,
                            "Android",
                            jsonParameter,
                            per_page,
                            page
                        )
                        Log.d("Loadmore:", "Loadmore:items")

                    }
                }
            }
        })


        messageModelArrayList = ArrayList()


    }

    /**
     * Inserts the message into the list straight away, marked as this user's own with a null id,
     * then sends it. The view model's reply comes back as "sendMessage" and does not change the
     * list. A "Today" separator row goes in first when the previous newest message is from another
     * day or has no date that can be read.
     */
    private fun sendTextMessage(body: String) {
        val jsonParameter = JsonObject()
        jsonParameter.addProperty("recipient_id", recipient_id)
        jsonParameter.addProperty("conversation_id", conversation_id)
        jsonParameter.addProperty("multimedia", "")
        jsonParameter.addProperty("message_type", "text")
        jsonParameter.addProperty("body", body)

        val sdf: SimpleDateFormat
        // time_in24 picks the display format. For the same moment, "HH:mm" gives 14:05 while
        // "hh:mm a" gives 02:05 PM. The !! throws if preferences are missing.
        val is24Hr = locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!
        sdf = if (is24Hr) {
            SimpleDateFormat("HH:mm")
        } else {
            SimpleDateFormat("hh:mm a")
        }
        sdf.timeZone = TimeZone.getDefault()

        val locale = resources.configuration.locale
        // Used both to stamp the new message's createAt and to parse the current newest message's
        // createAt below, so both sides use the same layout.
        val sdfSp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", locale)


        val newMessage = MessageModel(
            null,
            conversation_id!!,
            body,
            Constants.TEXT,
            sdfSp.format(Calendar.getInstance().time),
            sdf.format(Calendar.getInstance().time),
            true,
            profile_pic!!
        )

        val curTime = sdfSp.format(Calendar.getInstance().time)
        Log.e("toddayDT", curTime)

        val calendar = Calendar.getInstance().time

        // Index 0 holds the newest message. On an empty list this stays "", the parse throws
        // ParseException, messageDate stays null and the separator is added.
        var lastMessageCreatedAt : String? = ""
        if (messageModelArrayList.size != 0) {
            lastMessageCreatedAt = messageModelArrayList[0].createAt
        }
        var messageDate: Date? = null

        try {
            messageDate = sdfSp.parse(lastMessageCreatedAt)

        } catch (e1: ParseException) {
            e1.printStackTrace()
        }


        // The separator uses type Constants.DETAIL_INFO with a UTC timestamp. It is inserted at
        // index 0, then the message at 341 pushes it to index 1, which the reversed layout draws
        // just above the new message.
        if (messageDate == null) {
            val stf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            stf.timeZone = TimeZone.getTimeZone("UTC")
            val createdAt = stf.format(Calendar.getInstance().time)
            val today = StringEscapeUtils.unescapeJava("Today")

            messageModelArrayList.add(0, MessageModel(
                null,
                null,
                today,
                Constants.DETAIL_INFO,
                createdAt,
                createdAt,
                true,
                profile_pic!!
            ))
        } else {
            // The Date getters compare day of month, zero-based month and year minus 1900 in the
            // default time zone. For example, if the last message was at 23:50 and it is now
            // 00:10, the day differs and a separator is added.
            if (calendar.date != messageDate.date || calendar.month != messageDate.month || calendar.year != messageDate.year) {
                val stf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                stf.timeZone = TimeZone.getTimeZone("UTC")
                val createdAt = stf.format(Calendar.getInstance().time)
                val today = StringEscapeUtils.unescapeJava("Today")

                messageModelArrayList.add(0, MessageModel(
                    null,
                    null,
                    today,
                    Constants.DETAIL_INFO,
                    createdAt,
                    createdAt,
                    true,
                    profile_pic!!
                ))
            }
        }
        messageModelArrayList.add(0, newMessage)

        // Both branches create the adapter lazily if needed, clear the input, attach the adapter,
        // notify it and scroll to position 0. A NullPointerException in here is swallowed, so the
        // send request below still runs.
        try {

            if (adapter == null && !messageModelArrayList.isEmpty()) {
                adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                message_edittext.getText().clear()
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

                message_edittext.getEditableText().clear()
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


        // The request goes out after the local insert, so the message appears without waiting for
        // the server.
        bottom_dash_viewModel.sendMessage(
            locuMotiveSharedPrefrences!!.authToken!!,
            locuMotiveSharedPrefrences!!.firebaseDeviceToken!!,
            "Android",
            jsonParameter
        )
    }


    fun establishConnection() {
        try {
            val encodedstr = locuMotiveSharedPrefrences?.authToken
            val url = URI(app.com.locumotive.network.ApiClient.baseUrl.replaceFirst("http", "ws") + "cable?token=" + encodedstr +"&type='Android'")
            val defOpt = Consumer.Options()
            defOpt.reconnectionMaxAttempts = 10
            defOpt.reconnection = true
            consumer = ActionCable.createConsumer(url, defOpt)
            consumer!!.connect()
            val seq = LinkedBlockingQueue<String>()

            chatSubscription = consumer.subscriptions.create(
                Channel("ConversationChannel"),
                ChatSubscription::class.java
            )

            chatSubscription.join()
            // Every list and adapter change from this callback is posted through runOnUiThread
            // below. A payload that fails to parse, or has a missing key, is caught and dropped.
            chatSubscription.onReceived { data ->
                val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                dateTimeFormat.setTimeZone(TimeZone.getTimeZone("IST"))
                seq.offer("onReceived:$data")

                try {
                    val json = Gson().fromJson(
                        data.toString(),
                        JsonObject::class.java
                    )

                    val messageJson = json.getAsJsonObject("message")
                    val conversationId = messageJson.get("conversation_id").getAsInt()

                    // Messages for any other conversation on the same channel are ignored.
                    if (conversation_id != null && conversationId == conversation_id!!) {

                        val senderId = messageJson.get("recipient_id").getAsInt()

                        // Only messages addressed to this store user are shown, meaning ones the
                        // other side sent. This user's own messages come back with the other party
                        // as recipient and are skipped, because sendTextMessage already inserted
                        // them.
                        if (locuMotiveSharedPrefrences != null && senderId == locuMotiveSharedPrefrences!!.storeUserId) {

                            val sendername = messageJson.get("recipient_id").getAsInt().toString()
                            val messageId = messageJson.get("id").getAsInt()
                            val messagetxt = messageJson.get("message").getAsString()

                            // If "date_time_and" does not parse, the message keeps the current
                            // time as its display time.
                            var messageDate: Date = Date()


                            try {
                                messageDate = dateTimeFormat.parse(messageJson.get("date_time_and").getAsString())

                            } catch (pe: ParseException) {
                                pe.localizedMessage
                            }

                            val timestamp = messageDate!!.getTime()
                            println(timestamp)
                            val sdf: SimpleDateFormat
                            val is24Hr =
                                locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!
                            sdf = if (is24Hr) {
                                SimpleDateFormat("HH:mm")
                            } else {
                                SimpleDateFormat("hh:mm a")
                            }
                            sdf.timeZone = TimeZone.getDefault()

                            val updateAt = sdf.format(messageDate)

                            // createAt comes from the nested date_time.date value, while the
                            // display time comes from date_time_and. If date_time is missing, an
                            // exception is thrown and the message is dropped by the outer catch.
                            val messageDateString = messageJson.getAsJsonObject("date_time").get("date").getAsString()

                            val newMessage = MessageModel(
                                messageId,
                                conversation_id,
                                messagetxt,
                                Constants.TEXT,
                                messageDateString,
                                updateAt,
                                false,
                                profile_pic!!
                            )

                            // The thread only posts to the UI thread. If the fragment has no
                            // activity by then, activity is null and the message is not added.
                            object : Thread() {
                                override fun run() {
                                    activity?.runOnUiThread {
                                        messageModelArrayList.add(0, newMessage)
                                        if (adapter == null) {
                                            adapter = ChatAdapter(
                                                recyclerView,
                                                context!!,
                                                messageModelArrayList
                                            )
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

                    }
                } catch (fe: Exception) {

                    fe.printStackTrace()
                }
            }

                .onRejected { data ->
                    Log.d(
                        "connectionCallback: ",
                        "RejectedCallback"
                    )
                }
                .onConnected { Log.d("connectionCallback: ", "ConnectedCallback") }
                .onDisconnected { Log.d("connectionCallback: ", "DisconnectedCallback") }
                .onFailed { throwable ->
                    Log.d(
                        "connectionCallback: ",
                        "FailedCallback"
                    )
                }
        } catch (foe: URISyntaxException) {
            // If URI construction throws, the consumer is never assigned, which is why
            // onDestroyView checks isInitialized before disconnecting.
            foe.message
        } catch (foe: IllegalArgumentException) {
        } catch (foe: NullPointerException) {
        }

        val data = JsonObject()
        data.addProperty("foo", "bar")

    }


    /**
     * Routes every reply from the shared view model. On success the successTag selects the
     * handler; on error the loading state is reset and the server text may be toasted. The !!
     * throws on a null reply.
     */
    private fun setData(dashResponse: AsyncResponse?) {
        when (dashResponse!!.responseStatus) {


            ResponseStatus.SUCCESS -> when (dashResponse.successTag) {

                "getUserConversation" -> {
                    // The flag is cleared first, so the scroll listener can ask for the next page
                    // even if parsing below fails.
                    isLoading = false
                    loding_more_layout.setVisibility(View.GONE)
                    val result = dashResponse.result

                    // Expects a JSON body shaped like {"success":true,"message":[…]}. Any other
                    // success value leaves the list untouched.
                    val jsonResponse = JSONObject(result!!.body().toString())
                    if (jsonResponse.optBoolean("success")) {
                        try {

                            // If "message" is missing, org.json's getJSONArray throws
                            // JSONException. The outer catch then silently drops the whole page.
                            val dataArray = jsonResponse.getJSONArray("message") ?: return


                            val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                            dateTimeFormat.setTimeZone(TimeZone.getTimeZone("IST"))

                            // An older page goes above what is shown, at the list's end.
                            val start = if (page > 1) messageModelArrayList.size else 0
                            // Each item is inserted at the same index, so the page's order is
                            // reversed. For example, page 1 with server items [A,B,C] gives
                            // [C,B,A,…]. A later page [D,E] appended to an existing list gives
                            // […,E,D].
                            for (i in 0 until dataArray.length()) {
                                val jsonObject = dataArray.getJSONObject(i)
                                val messageId = jsonObject.optInt("id")
                                val messagetxt = jsonObject.optString("message")
                                val senderId = jsonObject.optInt("recipient_id")

                                var messageDate: Date = Date()
                            
                                try {
                                    messageDate = dateTimeFormat.parse(jsonObject.optString("date_time_and"))

                                } catch (pe: ParseException) {

                                    pe.localizedMessage
                                }

                                val timestamp = messageDate!!.getTime()
                                println(timestamp)
                                val sdf: SimpleDateFormat
                                val is24Hr =
                                    locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!
                                sdf = if (is24Hr) {
                                    SimpleDateFormat("HH:mm")
                                } else {
                                    SimpleDateFormat("hh:mm a")
                                }
                                sdf.timeZone = TimeZone.getDefault()

                                val updateAt = sdf.format(messageDate)

                                // True when the message's recipient is not this user, meaning this
                                // user sent it. It is also true when preferences are missing.
                                val isMyMessage =
                                    locuMotiveSharedPrefrences == null || senderId != locuMotiveSharedPrefrences!!.storeUserId
                                // optJSONObject returns null when date_time is absent. The
                                // following call then throws, and the outer catch discards the
                                // rest of the page.
                                val messageDateString = jsonObject.optJSONObject("date_time").optString("date")

                                val newMessage = MessageModel(
                                    messageId,
                                    conversation_id,
                                    messagetxt,
                                    Constants.TEXT,
                                    messageDateString,
                                    updateAt,
                                    isMyMessage,
                                    profile_pic!!
                                )

                                messageModelArrayList.add(start, newMessage)

                            }

                            // The adapter is attached on the UI thread if needed, notified, and
                            // the list scrolls to position 0, the newest message, for first and
                            // older pages alike.
                            object : Thread() {
                                override fun run() {
                                    activity?.runOnUiThread {
                                        if (adapter == null) {
                                            adapter = ChatAdapter(
                                                recyclerView,
                                                context!!,
                                                messageModelArrayList
                                            )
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

                        } catch (fe: Exception) {

                        }
                    }

                }

                "JobSeekerChat" -> {
                    // This reply is only logged.
                    val result = dashResponse.result

                    System.out.println(">>>>>>>>>>>>>>>chat list " + result!!.body())
                }

                "getConversation_id" -> {

                    val result = dashResponse.result

                    val jsonResponse = JSONObject(result!!.body().toString())
                    if (jsonResponse.optBoolean("success")) {

                        // optInt yields 0 if the key is missing. The socket is opened and page 1
                        // is loaded with the stored id.
                        conversation_id = jsonResponse.optInt("conversation_id")
                        establishConnection()
                        getconversationcall()
                    }

                }

                "sendMessage" -> {
                    // Nothing on screen changes here, because sendTextMessage already showed the
                    // message.
                    val result = dashResponse.result
                    val jsonResponse = JSONObject(result!!.body().toString())
                    jsonResponse.optBoolean("status")
                }
            }
            // Clears the paging state so a later scroll can ask again. Note that page was already
            // incremented for the failed request.
            ResponseStatus.ERROR -> {
                isLoading = false
                loding_more_layout.setVisibility(View.GONE)
                // "code$message": the message is shown.
                if (dashResponse.error.toString().contains("$")) {
                    // Splits on "$" and shows the second part. For example, "401$Session expired"
                    // shows "Session expired".
                    val errors = dashResponse.error!!.message!!.split("$")
                    Toast.makeText(requireActivity(), errors[1], Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
            }
        }
    }

}
