/*
 * Shows one chat conversation with a single recipient: it loads pages of history over HTTP, sends
 * typed messages and receives live ones over an ActionCable socket. Arguments supply the
 * conversation id, recipient id, picture and name. A conversation id of 0 means one is requested
 * first, and its reply opens the socket and loads page 1. All HTTP replies come back through the
 * activity-scoped view model's dashLiveData into setData, which dispatches on the success tag.
 * messageModelArrayList keeps the newest message at index 0 and is shared with ChatAdapter. The
 * socket consumer is disconnected in onDestroyView.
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
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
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
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.hosopy.actioncable.ActionCable
import com.hosopy.actioncable.Channel
import com.hosopy.actioncable.Consumer
import com.hosopy.actioncable.Subscription
import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONObject
import java.net.URI
import java.net.URISyntaxException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

class Locum_Message_BookedFragment : BaseFragment() , View.OnClickListener {

    lateinit var message_edittext: EditText
    lateinit var recyclerView: RecyclerView
    lateinit var loding_more_layout : LinearLayout
    /**
     * Backing list handed to ChatAdapter. Index 0 is the newest message, and the layout is
     * reversed, so index 0 is drawn at the bottom. Sent and received messages are inserted at 0,
     * while older history pages are inserted at the end.
     */
    lateinit var messageModelArrayList: ArrayList<MessageModel>
    private lateinit var rootView: View
    private lateinit var bottom_dash_viewModel : BottomNavigationViewModel
    /**
     * Created lazily by whichever path first has data: a send, an incoming socket message or a
     * history page.
     */
    var adapter: ChatAdapter?=null
    /**
     * 0 means no conversation exists yet. It is replaced by the getConversation_id reply in
     * setData.
     */
    private var conversation_id : Int? = 0
    private var recipient_id : Int? = 0
    private var profile_pic : String? = ""
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var ok_Img: ImageView
    private var auth_token: String? = null
    private var userName: String=""
    private lateinit var ll_send_button: LinearLayout
    private lateinit var consumer: Consumer
    private lateinit var chatSubscription: ChatSubscription
    /**
     * 1-based page number sent with each history request. The scroll listener increments it before
     * asking, and setData reads it to decide where the page is inserted.
     */
    var page = 1
    /**
     * Page size sent to the server. The scroll listener's threshold of 20 items uses the same
     * number.
     */
    var per_page = 20
    /**
     * Blocks duplicate load-more requests. It is set when one is sent and cleared as soon as a
     * getUserConversation reply reaches setData.
     */
    internal var isLoading: Boolean = false
    /**
     * While true, the scroll listener sends no further page requests.
     */
    internal var isLastPage: Boolean = false
    lateinit var layoutManager: LinearLayoutManager
    var last_id : Int = 0
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? =null

    /**
     * Only the back image is handled. It pops the navigation back stack to leave the chat.
     */
    override fun onClick(v: View?) {
        when (v) {
            back -> {
                Navigation.findNavController(back).popBackStack()
            }
        }
    }

    /**
     * Asks for one history page. The body sends recipient_id under the key last_id plus the
     * conversation id, with per_page and page as paging arguments. The !! on the auth and device
     * tokens throws if either preference is null.
     */
    fun  getconversationcall(){
        val json = JsonObject()
        json.addProperty("last_id", recipient_id)
        json.addProperty("conversation_id", conversation_id)
        bottom_dash_viewModel.getUserConversation(
            locuMotiveSharedPrefrences?.authToken!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken!!,
            "Android",
            json,
            per_page,
            page
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_message, container, false)
        // The non-null casts require every one of these four argument keys. A missing key makes
        // the cast throw while the view is being created.
        conversation_id = arguments?.get(Constants.conversationid) as Int
        recipient_id = arguments?.get(Constants.recipient_id) as Int
        profile_pic = arguments?.get(Constants.profile_pic) as String
        userName = arguments?.get(Constants.name) as String
        // Must run after the fields above are set, because initView reads userName for the title
        // and conversation_id to choose between creating a conversation and loading it.
        initView()
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // consumer exists only after establishConnection has run. That may never happen if the
        // conversation-id request has not answered or URI building failed, so the check avoids an
        // UninitializedPropertyAccessException.
        if (::consumer.isInitialized) {
            consumer.disconnect()
        }
    }

    /**
     * Hides the activity's bottom navigation and wires the views, the view model observer and the
     * scroll paging. It then either requests a conversation id or opens the socket and loads page
     * 1.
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
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoping the view model to the activity means its LiveData is shared with other screens,
        // which is why replies are filtered by success tag in setData.
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(
            BottomNavigationViewModel::class.java)
        // The reply the shared LiveData holds already came before this chat, maybe for another
        // one, so observeNew skips it.
        bottom_dash_viewModel.dashLiveData.observeNew(viewLifecycleOwner) { response ->
            setData(response)
        }
        auth_token = locuMotiveSharedPrefrences?.authToken
        messageModelArrayList = ArrayList<MessageModel>()

        // No conversation yet: the request sends only recipient_id, and the getConversation_id
        // branch of setData continues from there.
        if(conversation_id==0){
            val json = JsonObject()
            json.addProperty("recipient_id", recipient_id)
            bottom_dash_viewModel.getConversation_id(
                locuMotiveSharedPrefrences?.authToken!!,
                locuMotiveSharedPrefrences?.firebaseDeviceToken!!,
                "Android",
                json
            )

        }else{
            // Same order as the getConversation_id branch in setData: socket first, then the first
            // history page.
            establishConnection()
            getconversationcall()
        }

        message_edittext = rootView.findViewById(R.id.message_edittext)
        recyclerView = rootView.findViewById(R.id.recycleview)
        recyclerView.setDrawingCacheEnabled(true)

        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)

         // reverseLayout is true, so position 0 (the newest message) sits at the bottom, and
         // scrolling upward moves toward the end of the list where older messages are.
         layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(DefaultItemAnimator());
        recyclerView.addItemDecoration(
            DividerItemDecoration(recyclerView.context, DividerItemDecoration.HORIZONTAL)
        )
       loding_more_layout = rootView.findViewById(R.id.loding_more_layout)
        ll_send_button = rootView.findViewById(R.id.ll_send_button)
        // Sends unless the text is empty or exactly one space.
        ll_send_button.setOnClickListener{
            val body = message_edittext.editableText.toString()
            if(body!=" " && body.length!=0){
                sendTextMessage(body)
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // With the reversed layout, firstVisible is the bottom-most visible row. When visible
            // + first reaches the total, the oldest loaded item is on screen. For example, with 20
            // items, first 12 and 8 visible, 12 + 8 >= 20, so page 2 is requested. The
            // totalItemCount >= 20 condition stops paging when the first page came back short.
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
                        // Set before the request so later scroll events in the same gesture do not
                        // send another page request before the reply clears it.
                        isLoading = true
                        page++

                        loding_more_layout.visibility = View.VISIBLE

                        // Same request body as getconversationcall, sent with the already
                        // incremented page.
                        val json = JsonObject()
                        json.addProperty("last_id", recipient_id )
                        json.addProperty("conversation_id", conversation_id)
                        bottom_dash_viewModel.getUserConversation(
                            locuMotiveSharedPrefrences?.authToken!!,locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android",json,per_page,
                            page
                        )

                        Log.d("Loadmore:", "Loadmore:items")
                    }
                }
            }
        })
        messageModelArrayList = ArrayList<MessageModel>()

    }

    /**
     * Adds the message to the list before the server answers, with a null id and the sent flag
     * true. When needed it also adds a "Today" separator, refreshes the list and then posts the
     * message through the view model. The locally added item stays in place whatever the reply
     * says.
     */
    private fun sendTextMessage(body: String) {
        val json = JsonObject()
        json.addProperty("recipient_id", recipient_id)
        json.addProperty("conversation_id",conversation_id)
        json.addProperty("multimedia", "")
        json.addProperty("message_type", "text")
        json.addProperty("body", body)
        // The !! requires the preferences object to exist and getBoolean to return a value.
        val is24Hour  = locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)
        var formatter: SimpleDateFormat? = null
        // A time of 14:05 shows as "14:05" in 24-hour mode and "02:05 PM" otherwise, in the device
        // time zone.
        formatter = if (is24Hour!!) {
            SimpleDateFormat("HH:mm")
        }else{
            SimpleDateFormat("hh:mm a")
        }
        formatter.timeZone = TimeZone.getDefault()
        val locale = resources.configuration.locale
        // Same ISO pattern that is used to read createAt back below. X writes and reads the zone
        // as an offset, such as Z or +05:30.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", locale)
        val current_time = formatter.format(Calendar.getInstance().time)
        val messageModel = MessageModel(
            null,
            conversation_id!!,
            body,
            Constants.TEXT,
            sdf.format(Calendar.getInstance().time),
            current_time,
            true,
            profile_pic!!
        )


        Log.e("toddayDT", sdf.format(Calendar.getInstance().time))
        val cal = Calendar.getInstance().time
        var notification_date:Date? = null
        try {
            // Reads the newest item's timestamp to decide whether today's separator is already
            // present. With an empty list, parsing the empty string throws ParseException, so
            // notification_date stays null.
            notification_date = if (messageModelArrayList.size!=0)
                (sdf.parse(messageModelArrayList[0].createAt))
            else
                (sdf.parse(""))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Nothing to compare against, so the separator is always added for a first message.
        if (notification_date==null){
            // The literal 'Z' with UTC formatting produces text that sdf's X field reads back as
            // UTC when the next send parses index 0.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val currentTime = dateFormat.format(Calendar.getInstance().getTime())
            messageModelArrayList.add(0, MessageModel(
                null,
                null,
                StringEscapeUtils.unescapeJava("Today"),
                Constants.DETAIL_INFO,
                currentTime,
                currentTime,
                true,
                profile_pic!!
            ))
        }else{
            // The deprecated Date getters give day of month, month and year in the default zone.
            // The separator is added only when the newest item is not from today's date.
            if(cal.date!=notification_date.date ||cal.month!=notification_date.month||cal.year!=notification_date.year){
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val currentTime = dateFormat.format(Calendar.getInstance().getTime())
                messageModelArrayList.add(0, MessageModel(
                    null,
                    null,
                    StringEscapeUtils.unescapeJava("Today"),
                    Constants.DETAIL_INFO,
                    currentTime,
                    currentTime,
                    true,
                    profile_pic!!
                ))
            }
        }
        // Inserted after any separator, so the new message takes index 0 at the bottom with
        // "Today" just above it.
        messageModelArrayList.add(0,messageModel)
        try {
            // Both branches end the same way: an adapter is attached, the input is cleared, the
            // adapter is notified and the view scrolls to position 0, the newest message.
            if (adapter == null && !messageModelArrayList.isEmpty()) {
                adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                message_edittext.text.clear()
                message_edittext.setText("")
                recyclerView.adapter = adapter
                val itemCount = recyclerView.adapter!!.itemCount
                if (itemCount > 0) {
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
                val itemCount = recyclerView.adapter!!.itemCount
                if (itemCount > 0) {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        }catch (ex:NullPointerException){}
        // The request uses the JSON built at the start, carrying the original body and the
        // conversation id known at that time.
        bottom_dash_viewModel.sendMessage(
            locuMotiveSharedPrefrences?.authToken!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken!!,
            "Android",
            json
        )
    }



    /**
     * Opens the ActionCable socket and subscribes to ConversationChannel. Each received payload
     * becomes an incoming message in the list when it belongs to this conversation and is
     * addressed to the current user.
     */
    fun establishConnection() {
        try {
            // Replacing the first "http" turns an https base into wss and an http base into ws.
            // The auth token and type travel as query parameters on the cable path.
            val server = app.com.locumotive.network.ApiClient.baseUrl.replaceFirst("http", "ws") + "cable?token="+ locuMotiveSharedPrefrences?.authToken + "&type='Android'"
            // A malformed string throws URISyntaxException. That is caught at the end, leaving
            // consumer uninitialized, so onDestroyView skips the disconnect.
            val url = URI(server)
            val options = Consumer.Options()
            // The library retries a dropped connection up to 10 times.
            options.reconnectionMaxAttempts = 10
            options.reconnection = true
            consumer = ActionCable.createConsumer(url, options)
            consumer.connect()
            val name = "ConversationChannel"
            val channel = Channel(name)
            chatSubscription = consumer.subscriptions.create(channel, ChatSubscription::class.java)
            val queue = LinkedBlockingQueue<Any>()

            chatSubscription.join()
            chatSubscription
                .onConnected {}
                .onRejected {}
                .onReceived(
                    object : Subscription.ReceivedCallback {
                        // Expects a payload with a "message" object. Other shapes throw inside the
                        // try and are printed, and the payload is ignored.
                        override fun call(data: JsonElement?) {
                            val dateformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                            dateformat.timeZone = TimeZone.getTimeZone("IST")
                            queue.offer("onReceived:$data")
                            val gson = Gson()
                            try {
                                val jsonObject = gson.fromJson(data.toString(), JsonObject::class.java)
                                val messageJson = jsonObject.getAsJsonObject("message")
                                // Skips traffic for other conversations, then keeps only messages
                                // whose recipient is the current user, so this user's own messages
                                // are not added a second time.
                                if( messageJson.get("conversation_id").asInt ==  conversation_id ){
                                    val user_id = messageJson.get("recipient_id").asInt
                                    if(  locuMotiveSharedPrefrences!=null) {
                                        if (user_id ==  locuMotiveSharedPrefrences!!.userId) {
                                            val id = messageJson.get("recipient_id").asInt.toString()
                                            val message_id = messageJson.get("id").asInt
                                            val messageText = messageJson.get("message").asString
                                            var date = Date() //Initialize with the current date to cover any errors.
                                            try {
                                                // date_time_and supplies the displayed clock time.
                                                // createAt below comes from date_time.date instead.
                                                date = dateformat.parse(messageJson.get("date_time_and").asString)
                                            }
                                            catch (e: ParseException) {
                                                e.localizedMessage
                                            }
                                            val `when` = date.time
                                            println(`when`)

                                            val is24Hour  =  locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)
                                            var formatter: SimpleDateFormat? = null
                                            formatter = if (is24Hour!!) {
                                                SimpleDateFormat("HH:mm")
                                            }else{
                                                SimpleDateFormat("hh:mm a")
                                            }
                                            formatter.timeZone = TimeZone.getDefault()
                                            val messageTime = formatter.format(date)

                                            // The false flag marks a received message, the
                                            // opposite of what sendTextMessage sets for its own.
                                            val messageModel = MessageModel(
                                                message_id,
                                                conversation_id,
                                                messageText,
                                                Constants.TEXT,
                                                messageJson.getAsJsonObject("date_time").get("date").asString,
                                                messageTime,
                                                false,
                                                profile_pic!!
                                            )
                                            // List and adapter changes are posted to the UI thread
                                            // through the activity. If the fragment has no
                                            // activity when the thread runs, the message is
                                            // dropped.
                                            object : Thread() {
                                                override fun run() {
                                                    if (activity != null) {
                                                        activity!!.runOnUiThread {
                                                            // Inserted at index 0, so it appears at the bottom
                                                            // as the newest message.
                                                            messageModelArrayList.add(0,messageModel)

                                                            if (adapter == null) adapter = ChatAdapter(
                                                                recyclerView, context!!,
                                                                messageModelArrayList
                                                            )
                                                            if (recyclerView.adapter == null) recyclerView.adapter =
                                                                adapter
                                                            val itemCount =
                                                                recyclerView.adapter!!.itemCount
                                                            if (itemCount > 0) {
                                                                recyclerView.smoothScrollToPosition(0)
                                                            }
                                                            adapter?.notifyDataSetChanged()
                                                        }
                                                    }
                                                }
                                            }.start()
                                        }
                                    }

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                .onFailed {}
                .onDisconnected {}
        } catch (ex: URISyntaxException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: NullPointerException) {
        }
        val data = JsonObject()
        data.addProperty("foo", "bar")
    }
    /**
     * Handles every reply on the shared LiveData, choosing the branch by successTag. The !! means
     * a null response throws.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.SUCCESS -> {
                when (asyncResponse.successTag.toString()) {

                    "JobSeekerChat" -> {
                        // The body is only printed.
                        val responseObject = asyncResponse.result!!.body()
                        System.out.println(">>>>>>>>>>>>>>>chat list $responseObject")
                    }
                    "getUserConversation" -> {
                        // Cleared before parsing, so paging can continue even if this reply fails
                        // to parse.
                        isLoading = false
                        loding_more_layout.visibility = View.GONE
                        val responseObject = JSONObject(asyncResponse.result!!.body().toString())

                        // A reply without success true leaves the list and the adapter untouched.
                        if (responseObject.optBoolean("success")) {
                            try {
                                // A missing "message" array throws JSONException, which the catch
                                // at the end swallows.
                                val messageArray = responseObject.getJSONArray("message") ?: return
                                var messageArrayItem: JSONObject
                                var messageId: Int
                                var message: String
                                var sendOrReceive: Int
                                val dateformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                                dateformat.timeZone = TimeZone.getTimeZone("IST")

                                // An older page goes above what is shown, at the list's end.
                                val start = if (page > 1) messageModelArrayList.size else 0
                                for (i in 0 until messageArray.length()) {
                                    messageArrayItem = messageArray.getJSONObject(i)
                                    // A missing id becomes 0.
                                    messageId = messageArrayItem.optInt("id")
                                    message = messageArrayItem.optString("message")
                                    // Holds the message's recipient. The flag passed to
                                    // MessageModel is true when the recipient is not the current
                                    // user, the same flag sendTextMessage sets for messages it
                                    // sends.
                                    sendOrReceive = messageArrayItem.optInt("recipient_id")

                                    var date =
                                        Date() //Initialize with the current date to cover any errors.
                                    try {
                                        date = dateformat.parse(
                                            messageArrayItem.optString("date_time_and")
                                        )
                                    }
                                    catch (e: ParseException) {

                                    }
                                    val `when` = date.time
                                    println(`when`)

                                    val is24Hour =
                                        locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)
                                    var formatter: SimpleDateFormat? =
                                        if (is24Hour!!) {
                                            SimpleDateFormat("HH:mm")
                                        } else {
                                            SimpleDateFormat("hh:mm a")
                                        }
                                    formatter!!.timeZone = TimeZone.getDefault()

                                    val messageTime = formatter.format(date)

                                    val messageModel = MessageModel(
                                        messageId,
                                        conversation_id,
                                        message,
                                        Constants.TEXT,
                                        messageArrayItem.optJSONObject("date_time").optString("date"),
                                        messageTime,
                                        !(sendOrReceive.equals(locuMotiveSharedPrefrences?.userId)),
                                        profile_pic!!)
                                    // Inserting each item at the same index reverses the reply's
                                    // order. On page 2 with 20 items loaded, a reply [a, b, c]
                                    // ends as c, b, a at indices 20 to 22. On page 1 the same
                                    // happens at index 0.
                                    messageModelArrayList.add(start,messageModel)
                                }
                                // The UI update runs on the UI thread through the activity and is
                                // skipped when the fragment is detached. It also scrolls back to
                                // position 0 after an older page loads.
                                object : Thread() {
                                    override fun run() {
                                        if (activity != null) {
                                            activity!!.runOnUiThread {

                                                if (adapter == null) adapter = ChatAdapter(recyclerView, context!!, messageModelArrayList)
                                                if (recyclerView.adapter == null) recyclerView.adapter =adapter
                                                val itemCount = recyclerView.adapter!!.itemCount
                                                if (itemCount > 0) {
                                                    recyclerView.smoothScrollToPosition(0)
                                                }
                                                adapter?.notifyDataSetChanged()
                                            }

                                        }
                                    }
                                }.start()

                            } catch (ex: Exception) {
                            }
                        }
                    }

                    "sendMessage" -> {
                        // The reply is read, and the message already added by sendTextMessage
                        // stays as it is.
                        val responseObject = JSONObject(asyncResponse.result!!.body().toString())
                        val status = responseObject.optBoolean("status")
                    }
                    "getConversation_id" -> {
                        val responseObject = JSONObject(asyncResponse.result!!.body().toString())
                        if (responseObject.optBoolean("success")) {
                            // A missing conversation_id reads as 0. The socket is opened and page
                            // 1 is then requested, the same order as initView's else branch.
                            conversation_id = responseObject.optInt("conversation_id")
                            establishConnection()
                            getconversationcall()
                        }
                    }
                }

            }


            ResponseStatus.ERROR -> {
                if (asyncResponse.error.toString().contains("$")) {
                    val error = asyncResponse.error!!.message!!.toString()
                    val errorList = error.split("$")
                    errorList[0]
                    errorList[1]
                }
            }
            else -> {}
        }
    }
}
