/*
 * Shows one chat conversation and keeps it current from three sources: pages of history loaded
 * through the activity-scoped BottomNavigationViewModel, live messages from an ActionCable
 * "ConversationChannel" subscription, and texts the user sends. All three write into
 * messageModelArrayList, which ChatAdapter shows in a reversed LinearLayoutManager, so index 0 is
 * the newest message and sits at the bottom of the screen. onCreateView reads the conversation and
 * recipient ids from the arguments, reports the remaining unread count to the host activity, runs
 * initView and then opens the socket. initView must run first, because it sets the preferences and
 * view model that the later steps dereference. When the conversation id is 0, the view model first
 * fetches an id, and setData then loads the history.
 */
package app.com.locumotive.jobSeekerFragments.message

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
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MyObservable
import app.com.locumotive.activities.MyObserver
import app.com.locumotive.adapter.ChatAdapter
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.MessageModel
import app.com.locumotive.utility.ChatSubscription
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.observeNew
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hosopy.actioncable.ActionCable
import com.hosopy.actioncable.Channel
import com.hosopy.actioncable.Consumer
import com.hosopy.actioncable.Subscription

import java.net.URI
import java.net.URISyntaxException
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
 * Acts as a MyObservable for the host activity, so the activity can update its unread badge when
 * this chat is opened.
 */
class MessageFragment : BaseFragment(), View.OnClickListener, MyObservable {
    /**
     * Set in initView; many later calls use !! on it, so initView must run before any of them.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var totalchatcount: Int = 0
    private var auth_token: String? = null
    private lateinit var back: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var title: TextView
    private lateinit var rootView: View
    private var profile_pic: String = ""
    /**
     * 0 means no conversation exists yet; the "getConversation_id" reply in setData replaces it.
     * Incoming socket messages are matched against this value.
     */
    private var conversation_id: Int? = 0
    private var recipient_id: Int? = 0
    private var userName: String = ""
    lateinit var recyclerView: RecyclerView
    lateinit var message_edittext: EditText
    private lateinit var consumer: Consumer
    private lateinit var chatSubscription: ChatSubscription
    /**
     * Set just before an older page is requested. setData clears it on any reply or error, so the
     * scroll listener sends one page request at a time.
     */
    internal var isLoading: Boolean = false
    lateinit var loding_more_layout: LinearLayout
    /**
     * Shared by sending, socket delivery and history loading; index 0 is the newest item because
     * the layout is reversed.
     */
    lateinit var messageModelArrayList: ArrayList<MessageModel>
    lateinit var layoutManager: LinearLayoutManager
    internal var isLastPage = false
    var adapter: ChatAdapter? = null

    private var myObservers: ArrayList<MyObserver>? = null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var ll_send_button: LinearLayout
    /**
     * Unread count of this chat, taken from the arguments.
     */
    private var chatCount_Number: Int = 0
    /**
     * Unread count left in other chats once this one is opened: with a total of 7 and 3 here,
     * observers receive 4.
     */
    private var remainingChatCount: Int = 0
    /**
     * The request page size; the scroll listener also compares the item count with the literal 20.
     */
    var per_page: Int = 20
    /**
     * Incremented before each older-page request; setData reads page > 1 to append that page at
     * the top instead of at index 0.
     */
    var page: Int = 1
    var last_id: Int = 0

    /**
     * Null observers are ignored. Before onCreateView creates the list, the safe call makes this
     * do nothing.
     */
    override fun addObserver(myObserver: MyObserver?) {
        if (myObserver != null)
            myObservers?.add(myObserver)
    }

    override fun removeObserver(myObserver: MyObserver?) {
        myObservers?.remove(myObserver)
    }

    /**
     * The !! throws if this runs before onCreateView has created the observer list.
     */
    override fun notifyObserversAboutUnreadCount() {
        for (each in myObservers!!) {
            each.onUnreadCountChange(remainingChatCount)
        }
    }

    /**
     * Each argument is cast with a non-null "as Int" or "as String", so a missing key or a missing
     * bundle throws here instead of giving a default.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_message, container, false)
        conversation_id = arguments?.get(Constants.conversationid) as Int
        recipient_id = arguments?.get(Constants.recipient_id) as Int
        chatCount_Number = arguments?.get(Constants.chatcount) as Int
        totalchatcount = arguments?.get("totalChatcount") as Int
        // Must come after both counts are read; it is the value notifyObserversAboutUnreadCount
        // sends.
        remainingChatCount = totalchatcount - chatCount_Number
        profile_pic = arguments?.get(Constants.profile_pic) as String
        userName = arguments?.get(Constants.name) as String

        // The list has to exist before addObserver, which would otherwise do nothing, and before
        // the notify call, which would throw.
        myObservers = ArrayList()
        addObserver(activity as BottomNavigationActivity)

        notifyObserversAboutUnreadCount()

        // Creates the preferences and view model that the next lines and establishConnection use.
        initView()
        // Clears the stored badge count now that the chat is open.
        locuMotiveSharedPrefrences!!.badgeCount = ""

        val bundle = Bundle()
        bottom_dash_viewModel.openMessageChatFragmeent(bundle)

        // Runs even while conversation_id is still 0. Until the real id arrives, no incoming
        // message matches it, and because the consumer then already exists, setData does not
        // connect a second time.
        establishConnection()
        (activity as BottomNavigationActivity).setDrawerEnabled(false)


        return rootView
    }

    /**
     * Only the back image is handled; it pops the navigation back stack.
     */
    override fun onClick(view: View?) {
        if (view == back) {
            Navigation.findNavController(back).popBackStack()
        }
    }

    /**
     * The check is needed because establishConnection swallows URI and argument errors, which can
     * leave consumer unassigned.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::consumer.isInitialized) {
            consumer.disconnect()
        }
    }


    /**
     * Requests page "page" of per_page messages for this conversation, sending recipient_id under
     * "last_id". The reply reaches setData under the tag "getUserConversation". The !! calls throw
     * if the preferences or either token are null.
     */
    fun getconversationcall() {
        val j = JsonObject()
        j.addProperty("last_id", recipient_id)
        j.addProperty("conversation_id", conversation_id)
        bottom_dash_viewModel.getUserConversation(
            locuMotiveSharedPrefrences?.authToken!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken!!,
            "Android", j, per_page, page
        )
    }

    /**
     * Hides the bottom navigation and sets up the header and the list. It then either asks for a
     * conversation id, when conversation_id is 0, or loads the first history page.
     */
    private fun initView() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility =
            View.GONE
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        title.text = userName
        back.setOnClickListener(this)
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)

        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(
            BottomNavigationViewModel::class.java
        )
        // Every result posted by the activity-scoped view model reaches setData, including results
        // tagged for other screens. The view's lifecycle stops delivery once it is destroyed. The
        // value held when observing starts came before this chat, maybe from another one, and
        // observeNew skips it.
        bottom_dash_viewModel.dashLiveData.observeNew(viewLifecycleOwner) { s -> setData(s) }

        auth_token = locuMotiveSharedPrefrences?.authToken
        messageModelArrayList = ArrayList()
        // With no conversation yet, the id is looked up by recipient; setData handles the reply
        // under "getConversation_id".
        if (conversation_id == 0) {
            val j = JsonObject()
            j.addProperty("recipient_id", recipient_id)
            bottom_dash_viewModel.getConversation_id(
                locuMotiveSharedPrefrences?.authToken!!,
                locuMotiveSharedPrefrences?.firebaseDeviceToken!!,
                "Android", j
            )
        } else {
            getconversationcall()
        }

        message_edittext = rootView.findViewById(R.id.message_edittext)
        recyclerView = rootView.findViewById(R.id.recycleview)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        // reverseLayout true puts position 0 at the bottom, so inserting at index 0 shows the
        // newest message lowest on the screen.
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)

        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        val dividerItemDecoration =
            DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)

        loding_more_layout = rootView.findViewById(R.id.loding_more_layout)
        ll_send_button = rootView.findViewById(R.id.ll_send_button)
        // Only the empty string and a single space are ignored; other whitespace-only text is
        // sent.
        ll_send_button.setOnClickListener {
            val m = message_edittext.editableText.toString()
            if (m != " ") {
                if (m.isNotEmpty()) {
                    // Numbers of 8 or more digits count as contact information
                    val pattern1 = Pattern.compile("\\d+")
                    val matcher1: Matcher = pattern1.matcher(m)
                    // Every run of digits is checked on its own. "0412 345 678" has runs of 4, 3
                    // and 3 digits and is allowed, while "0412345678" is one 10-digit run and is
                    // blocked.
                    while (matcher1.find()) {
                        val digitRun = matcher1.group()
                        if (digitRun.length >= 8) {
                            Toast.makeText(
                                requireActivity(),
                                "Sorry you can not send contact information through Locumotive messenger.",
                                Toast.LENGTH_SHORT
                            ).show()
                            return@setOnClickListener
                        }
                    }
                    val pattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+")
                    val matcher: Matcher = pattern.matcher(m)
                    if (matcher.find()) {
                        Toast.makeText(
                            requireActivity(),
                            "Sorry you can not send contact information through Locumotive messenger.",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    sendTextMessage(m)
                }
            }
        }
        val scrollListener = object :

            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Because the layout is reversed, the highest visible position is the oldest message
            // at the top. With 20 items, the first visible at 12 and 8 visible, 12 + 8 >= 20
            // requests the next page. With fewer than 20 items, paging never starts.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount: Int =
                    layoutManager.childCount
                val totalItemCount: Int = layoutManager.itemCount
                val firstVisibleItemPosition: Int =
                    layoutManager.findFirstVisibleItemPosition()

                if (!isLastPage && !isLoading) {
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= 20
                    ) {
                        // Set before the request so that further scroll events do not send
                        // duplicate requests before setData answers.
                        isLoading = true
                        loding_more_layout.visibility = View.VISIBLE
                        page++
                        val j = JsonObject()
                        j.addProperty("last_id", recipient_id)
                        j.addProperty("conversation_id", conversation_id)
                        bottom_dash_viewModel.getUserConversation(
                            locuMotiveSharedPrefrences?.authToken!!,
                            locuMotiveSharedPrefrences?.firebaseDeviceToken!!,
                            "Android", j, per_page, page
                        )
                        Log.d("Loadmore:", "Loadmore:items")
                    }
                }
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        messageModelArrayList = ArrayList()
    }

    /**
     * Adds the message to the list at once and clears the input, then sends it to the server. A
     * "Today" divider item goes in first when the list is empty or when the newest item is from
     * another day.
     */
    private fun sendTextMessage(s: String) {
        val j = JsonObject()
        j.addProperty("recipient_id", recipient_id)
        j.addProperty("conversation_id", conversation_id)
        j.addProperty("multimedia", "")
        j.addProperty("message_type", "text")
        j.addProperty("body", s)
        // The "HH" pattern counts hours from 0 to 23, so five past midnight shows as "00:05". The
        // other pattern gives a 12-hour time with an AM/PM marker.
        val hrFormat =
            if (locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!) SimpleDateFormat(
                "HH:mm"
            )
            else SimpleDateFormat("hh:mm a")
        hrFormat.timeZone = TimeZone.getDefault()
        val locale: Locale = resources.configuration.locale
        // Used to stamp the local message and to parse the newest item's createAt for the day
        // comparison.
        val s1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", locale)
        var today = hrFormat.format(Calendar.getInstance().time)
        val messageModel =
            MessageModel(
                null,
                conversation_id!!,
                s,
                Constants.TEXT,
                s1.format(Calendar.getInstance().time),
                hrFormat.format(Calendar.getInstance().time),
                true,
                profile_pic
            )

        Log.e("toddayDT", s1.format(Calendar.getInstance().time))
        val calendar = Calendar.getInstance().time
        var date: Date? = null
        try {
            // On an empty list this parses "", which throws ParseException, so date stays null and
            // the divider is added.
            date = s1.parse(if (messageModelArrayList.size != 0) messageModelArrayList[0].createAt else "")
        } catch (err: java.text.ParseException) {
            err.printStackTrace()
        }
        // The divider is a DETAIL_INFO item whose timestamp is formatted in UTC. It is inserted
        // before the message, so it ends up just above it at index 1.
        if (date == null) {
            today = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                this.timeZone = TimeZone.getTimeZone("UTC")
            }.format(Calendar.getInstance().time)
            messageModelArrayList.add(0, MessageModel(
                null,
                null,
                StringEscapeUtils.unescapeJava("Today").toString(),
                Constants.DETAIL_INFO,
                today,
                today,
                true,
                profile_pic
            ))

        } else {
            // The deprecated Date getters compare day of month, month and year. If the newest item
            // was sent yesterday at 23:50 and it is now 00:05, the days differ and a divider is
            // added.
            if (calendar.date != date.date || calendar.month != date.month || calendar.year != date.year) {
                today = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                    this.timeZone = TimeZone.getTimeZone("UTC")
                }.format(Calendar.getInstance().time)
                messageModelArrayList.add(0, MessageModel(
                    null,
                    null,
                    StringEscapeUtils.unescapeJava("Today").toString(),
                    Constants.DETAIL_INFO,
                    today,
                    today,
                    true,
                    profile_pic
                ))

            }
        }
        // Inserted last, so the new message is at index 0, the bottom, below any divider.
        messageModelArrayList.add(0, messageModel)
        try {
            // Either branch ends with the input cleared, the adapter attached and notified, and
            // the list scrolled to position 0, the newest item.
            if (adapter == null && messageModelArrayList.isNotEmpty()) {
                adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                message_edittext.text.clear()
                message_edittext.setText("")
                recyclerView.adapter = adapter
                if (recyclerView.adapter?.itemCount!! > 0) {
                    recyclerView.smoothScrollToPosition(0)
                }
                adapter?.notifyDataSetChanged()
            } else {
                if (adapter == null) {
                    adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                }
                message_edittext.editableText.clear()
                message_edittext.setText("")

                adapter?.notifyDataSetChanged()
                if (recyclerView.adapter == null) {
                    recyclerView.adapter = adapter
                }
                if (recyclerView.adapter?.itemCount!! > 0) {
                    recyclerView.smoothScrollToPosition(0)
                }
            }

        } catch (ex: NullPointerException) {

        }
        // The request goes out after the local insert. setData receives the reply under
        // "sendMessage".
        bottom_dash_viewModel.sendMessage(
            locuMotiveSharedPrefrences?.authToken!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android", j
        )

    }

    /**
     * Opens the ActionCable socket and subscribes to "ConversationChannel". Replacing the first
     * "http" in the base URL turns an https base into wss and an http base into ws, and the auth
     * token is passed in the query.
     */
    fun establishConnection() {
        try {
            val uri =
                URI(app.com.locumotive.network.ApiClient.baseUrl.replaceFirst("http", "ws") + "cable?token=" + locuMotiveSharedPrefrences?.authToken + "&type='Android'")
            val options = Consumer.Options()
            consumer = ActionCable.createConsumer(uri)

            // Connects before the subscription is created on the same consumer.
            consumer.connect()

            val channel = Channel("ConversationChannel")
            chatSubscription = consumer.subscriptions.create<ChatSubscription>(
                channel,
                ChatSubscription::class.java
            )
            val events = LinkedBlockingQueue<String>()
            options.reconnectionMaxAttempts = 10
            options.reconnection = true

            chatSubscription.join()

            // Keeps only payloads whose "message" object has this screen's conversation_id and
            // whose recipient_id is the logged-in user's id. Messages addressed to the other
            // party, such as the user's own, are dropped; sendTextMessage already added those
            // locally. Any parse or missing-field error is caught below and logged.
            chatSubscription.onReceived(Subscription.ReceivedCallback { data ->
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                dateFormat.timeZone = TimeZone.getTimeZone("IST")
                events.offer("onReceived:$data")
                // json data from server
                try {
                    val response = Gson().fromJson(
                        data.toString(),
                        JsonObject::class.java
                    ).getAsJsonObject("message")
                    val conv_id = response.get("conversation_id")
                    val conversationid = conv_id.asInt
                    if (conversation_id != null && conversationid == conversation_id) {
                        val rec_id = response.get("recipient_id").asInt
                        if (locuMotiveSharedPrefrences != null && rec_id == locuMotiveSharedPrefrences?.userId) {
                            val s = rec_id.toString()
                            val id = response.get("id")
                            val idValue = id.asInt

                            val msg = response.get("message")
                            val msgValue: String = msg.asString


                            // If date_time_and fails to parse, the shown time falls back to the
                            // moment of receipt.
                            var date = Date()
                            try {
                                val dateF = response.get("date_time_and")
                                date = dateFormat.parse(dateF.asString)
                            } catch (ignored: ParseException) {
                                val localizedMessage = ignored.localizedMessage
                            }

                            val millis = date.time
                            println(millis)
                            val hrFormat =
                                if (locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!) SimpleDateFormat(
                                    "HH:mm"
                                )
                                else SimpleDateFormat("hh:mm a")
                            hrFormat.timeZone = TimeZone.getDefault()

                            val time = hrFormat.format(date)

                            // The false flag marks the message as received, the opposite of the
                            // true flag used for local sends.
                            val messageModel =
                                MessageModel(
                                    idValue, conversation_id, msgValue, Constants.TEXT,
                                    response.getAsJsonObject("date_time").get("date").asString,
                                    time,
                                    false,
                                    profile_pic
                                )
                            // The list change and the adapter work are both posted to the main
                            // thread.

                            // If the fragment is detached, activity is null and both the list
                            // change and the view update are skipped.
                            object : Thread() {
                                override fun run() {

                                    activity?.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            messageModelArrayList.add(0, messageModel)
                                            if (adapter == null) {
                                                adapter = ChatAdapter(
                                                    recyclerView,
                                                    context!!,
                                                    messageModelArrayList
                                                )
                                            }
                                            if (recyclerView.adapter == null) {
                                                recyclerView.adapter = adapter
                                            }
                                            if (recyclerView.adapter?.itemCount!! > 0) {
                                                recyclerView.smoothScrollToPosition(0)
                                            }
                                            adapter?.notifyDataSetChanged()
                                        }
                                    })
                                }
                            }.start()

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }



            })
                .onRejected(Subscription.RejectedCallback {
                    Log.d(
                        "connectionCallback: ",
                        "RejectedCallback"
                    )
                })
                .onConnected(Subscription.ConnectedCallback {
                    Log.d(
                        "connectionCallback: ",
                        "ConnectedCallback"
                    )
                })
                .onDisconnected(Subscription.DisconnectedCallback {
                    Log.d(
                        "connectionCallback: ",
                        "DisconnectedCallback"
                    )
                })
                .onFailed(Subscription.FailedCallback { e ->
                    Log.d(
                        "connectionCallback: ",
                        "" + e.toString()
                    )
                })

        } catch (ignored: URISyntaxException) {
        } catch (ignored: IllegalArgumentException) {
        } catch (exce: NullPointerException) {

        }

        val obj = JsonObject()
        obj.addProperty("foo", "bar")

    }

    /**
     * Handles every view model result. Tags that belong to other screens match no branch and are
     * ignored. The !! throws on a null response.
     */
    private fun setData(data: AsyncResponse?) {

        when (data!!.responseStatus) {

            ResponseStatus.SUCCESS -> {
                when ("${data.successTag}") {
                    "JobSeekerChat" -> {
                        println(">>>>>>>>>>>>>>>chat list " + data.result!!.body().toString())

                    }
                    "getUserConversation" -> {
                        // Cleared before parsing, so a failed parse still lets the scroll listener
                        // request another page.
                        isLoading = false
                        loding_more_layout.visibility = View.GONE
                        val responseJson = JSONObject("${data.result!!.body()}")
                        // A reply whose "success" is false changes nothing; the list and the page
                        // counter stay as they are.
                        if (responseJson.optBoolean("success")) {
                            try {
                                // getJSONArray throws when "message" is missing; the catch-all
                                // below swallows it.
                                val array = responseJson.getJSONArray("message") ?: return
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                                dateFormat.timeZone = TimeZone.getTimeZone("IST")
                                // Each item is inserted at index 0, so the array's last element
                                // ends up at position 0, the bottom of the reversed list. An older
                                // page goes above what is shown, at the list's end, in the same way.
                                val start = if (page > 1) messageModelArrayList.size else 0
                                for (x in 0 until array.length()) {
                                    val jsonObject = array.getJSONObject(x)

                                    val messageId = jsonObject.optInt("id")
                                    val msgValue: String = jsonObject.optString("message")
                                    val recId = jsonObject.optInt("recipient_id")

                                    // Falls back to the current time when date_time_and does not
                                    // parse.
                                    var date = Date()
                                    try {
                                        date =
                                            dateFormat.parse(jsonObject.optString("date_time_and"))
                                    } catch (ignored: ParseException) {
                                    }
                                    val millis = date.time
                                    println(millis)
                                    val hrFormat =
                                        if (locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!) SimpleDateFormat(
                                            "HH:mm"
                                        )
                                        else SimpleDateFormat("hh:mm a")
                                    hrFormat.timeZone = TimeZone.getDefault()

                                    val time = hrFormat.format(date)


                                    val conversationModel =
                                        MessageModel(
                                            messageId,
                                            conversation_id,
                                            msgValue,
                                            Constants.TEXT,
                                            jsonObject.optJSONObject("date_time")
                                                .optString("date"),
                                            time,
                                            (locuMotiveSharedPrefrences == null || recId != locuMotiveSharedPrefrences?.userId),
                                            profile_pic
                                        )
                                    messageModelArrayList.add(start, conversationModel)

                                }

                                // LiveData delivers on the main thread, so the list is already
                                // changed here; only the adapter refresh is posted, and it is
                                // skipped if the fragment is detached.
                                object : Thread() {
                                    override fun run() {

                                        activity?.runOnUiThread(object : Runnable {
                                            override fun run() {
                                                if (adapter == null) {
                                                    adapter = ChatAdapter(
                                                        recyclerView,
                                                        context!!,
                                                        messageModelArrayList
                                                    )
                                                }
                                                if (recyclerView.adapter == null) {
                                                    recyclerView.adapter = adapter
                                                }
                                                // This also scrolls after an older page is loaded,
                                                // which returns the view to the newest message.
                                                if (recyclerView.adapter?.itemCount!! > 0) {
                                                    recyclerView.smoothScrollToPosition(0)
                                                }
                                                adapter?.notifyDataSetChanged()
                                            }
                                        })
                                    }
                                }.start()

                            } catch (ignored: Exception) {
                            }
                        }

                    }

                    "sendMessage" -> {
                        // The reply is parsed, but its status is not kept or acted on.
                        val responseJson = JSONObject("${data.result!!.body()}")
                        responseJson.optBoolean("status")
                    }
                    "getConversation_id" -> {
                        val responseJson = JSONObject("${data.result!!.body()}")
                        if (responseJson.optBoolean("success")) {
                            conversation_id = responseJson.optInt("conversation_id")
                            if (!::consumer.isInitialized) {
                                establishConnection()
                            }
                            getconversationcall()
                        }
                    }
                }
            }

            // The error message is split on "$": "401$Session expired" shows the toast "Session
            // expired". A message without "$" shows nothing.
            ResponseStatus.ERROR -> {
                isLoading = false
                loding_more_layout.visibility = View.GONE
                if ("${data.error?.message}".contains("$")) {
                    val msgs = "${data.error?.message}".split("$")
                    val errorCode = msgs[0]
                    val msg = msgs[1]
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                }
            }

            else -> {}
        }
    }
}
