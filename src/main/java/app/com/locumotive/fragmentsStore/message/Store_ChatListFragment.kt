/*
 * Fragment that lists a store user's chat conversations and opens one of them on the message
 * screen. On view creation, initView binds the views and fetches the view model from the host
 * activity, and then the first page of chats is requested. When the view model's dashLiveData
 * emits a "store_chatList" success while the view is resumed, setData rebuilds the list and its
 * adapter. A conversation opens either through the adapter's callBack_Three_StringOnChat or
 * through a bundle posted to notificationData. A push subscription, created in onCreateView and
 * disposed in onDestroyView, reloads the list when a "New Message" push carries a positive count.
 */
package app.com.locumotive.fragmentsStore.message

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Three_StringOnChat
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.Store_ChatListAdapter
import app.com.locumotive.fragmentsStore.model.ChatListModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the row callback passed to Store_ChatListAdapter, so a tapped row reaches
 * callBack_Three_StringOnChat.
 */
class Store_ChatListFragment : BaseFragment(), View.OnClickListener,
    CallBack_Three_StringOnChat {

    private lateinit var rootView: View
    private lateinit var title: TextView
    private lateinit var back: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var StoreChatListRc: RecyclerView
    private lateinit var nodataFoundTv: TextView
    private var auth_token: String? = null
    /**
     * Scoped to the host activity through ViewModelProviders.of(activity), so a recreated view
     * gets the same instance and its LiveData.
     */
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    private var chatListAdapter: Store_ChatListAdapter? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Reused across loads and passed to each new adapter; it is cleared only when a response has a
     * non-empty user_list, so an empty list leaves the earlier rows in place.
     */
    private val chatList = ArrayList<ChatListModel>()
    /**
     * Holds Message_count from the latest "New Message" push and starts at 0; it is forwarded as
     * "totalChatcount" when a conversation is opened.
     */
    var totalChatCount = 0
    /**
     * Every request here sends these values as they stand, which is the first page of 20 unless
     * another class assigns them.
     */
    var page = 1
    var per_page = 20
    private var notificationDisposable: Disposable? = null

    /**
     * recipientId is parsed as a number, so it must hold decimal integer text or toInt() throws.
     */
    override fun callBack_Three_StringOnChat(
        conversationId: Int,
        name: String,
        image: String,
        recipientId: String,
        chatCount: Int
    ) {
        // Uses the same keys as the notification observer below, so the message screen reads one
        // bundle layout whichever way it is opened.
        val bundle = Bundle()
        bundle.putInt(Constants.conversationid, conversationId)
        bundle.putInt(Constants.recipient_id, recipientId.toInt())
        bundle.putString(Constants.name, name)
        bundle.putString(Constants.profile_pic, image)
        bundle.putInt(Constants.chatcount, chatCount)
        bundle.putInt("totalChatcount", totalChatCount)
        findNavController().navigate(
            R.id.action_store_ChatListFragment_to_store_MessageFragment,
            bundle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_store__chat_list, container, false)
        MyApplication.updatedrawer.onNext("")
        // Must run before the request, because it assigns bottom_dash_viewModel and auth_token;
        // the auth_token!! throws if no token is stored.
        initView()
        bottom_dash_viewModel.store_chatList(
            auth_token!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android",
            page,
            per_page
        )
        // The bundle is forwarded only when it has a "conversation_id" key; its values are
        // converted to text and then to Int, so a non-numeric id or count throws
        // NumberFormatException, which nothing here catches.
        bottom_dash_viewModel.notificationData.observe(viewLifecycleOwner, object : Observer<Bundle> {
            override fun onChanged(it: Bundle?) {
                if (it!!.containsKey("conversation_id")) {
                    Log.d("Bundle", "" + it.toString())
                    val conversation_id =
                        it.get("conversation_id").toString()
                    val recipient_id = it.get("recipient_id").toString()
                    val sender_name = it.get("sender_name").toString()
                    val messageCount = it.get("messageCount").toString()
                    // Read from the same "messageCount" key as the line above, so a bundle with
                    // "3" puts 3 into both chatcount and totalChatcount.
                    val totalchatcount = it.get("messageCount").toString()
                    val bundle = Bundle()
                    bundle.putInt(Constants.conversationid, conversation_id.toInt())
                    bundle.putInt(Constants.recipient_id, recipient_id.toInt())
                    bundle.putString(Constants.name, sender_name)
                    // No picture comes with the bundle, so an empty profile_pic is passed.
                    bundle.putString(Constants.profile_pic, "")
                    bundle.putInt(Constants.chatcount, messageCount.toInt())
                    bundle.putInt("totalChatcount", totalchatcount.toInt())
                    findNavController().navigate(
                        R.id.action_store_ChatListFragment_to_store_MessageFragment,
                        bundle
                    )
                }
            }
        })

        // Reload the chat list when a "New Message" push arrives
        notificationDisposable?.dispose()
        // Any previous subscription is disposed first, so a recreated view does not stack
        // handlers. The payload must be a RemoteMessage whose data has a "message" entry holding
        // JSON text. A failed cast, a missing key or bad JSON is swallowed by the empty catch, and
        // that push is ignored.
        notificationDisposable = MyApplication.getnoficationSubject().subscribe(object : Consumer<Any> {
            override fun accept(c: Any?) {
                try {
                    val remoteMessage = (c as RemoteMessage)
                    val jsonObject = JSONObject(remoteMessage.data)
                    val data1 = jsonObject.get("message").toString()
                    val data2 = JSONObject(data1)
                    if (data2.getString("title").equals("New Message", ignoreCase = true)) {
                        totalChatCount = data2.getInt("Message_count")
                        // A count of 0 still overwrites totalChatCount, but it triggers no reload.
                        if (totalChatCount > 0) {
                            bottom_dash_viewModel.store_chatList(
                                auth_token!!,
                                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                "Android",
                                page,
                                per_page
                            )
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
        return rootView
    }

    private fun initView() {
        // The cast assumes the fragment is hosted by StoreBottomNavigationActivity and throws
        // ClassCastException otherwise; the bottom navigation bar is made visible here.
        val view = (activity as StoreBottomNavigationActivity).findViewById<View>(R.id.store_bottom_nav) as BottomNavigationView
        view.visibility = View.VISIBLE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        bottom_dash_viewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(
                StoreBottomNavigationViewModel::class.java
            )
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Responses are rendered only while the view is RESUMED. An emission that arrives while
        // the view is merely STARTED, including LiveData's replay of the last value when the
        // observer becomes active, is skipped.
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        ok_Img = rootView.findViewById(R.id.ok_Img)
        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv)
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        back.visibility = View.INVISIBLE
        title = rootView.findViewById(R.id.camera_titleTv)
        title.text = "Messages"
        back.setOnClickListener(this)
        StoreChatListRc = rootView.findViewById(R.id.StoreChatListRc)
    }

    /**
     * Only a SUCCESS tagged "store_chatList" and an ERROR whose text contains "$" change the
     * screen; LOADING and other statuses do nothing.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
            }
            ResponseStatus.SUCCESS -> {
                val responsetag = asyncResponse.successTag.toString()
                when (responsetag) {
                    "store_chatList" -> {
                        try {
                            val jsonObject =
                                JSONObject(asyncResponse.result!!.body().toString())
                            // On failure, the server's "msg" text is shown in place of the list.
                            if (jsonObject.optBoolean("success")) {
                                nodataFoundTv.visibility = View.GONE
                                val jsonArray = jsonObject.getJSONArray("user_list")
                                // An empty user_list hides the no-data text and leaves the list
                                // and the adapter as they were.
                                if (jsonArray.length() > 0) {
                                    chatList.clear()
                                    // The X pattern reads the zone offset written in the text,
                                    // such as "Z" or "+05:30", so the parsed instant follows that
                                    // offset.
                                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                                    format.timeZone = TimeZone.getTimeZone("IST")
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        // Starts as the current time, so a row with a missing or
                                        // unparseable "date" (optString gives "" and parse throws)
                                        // shows the time of loading.
                                        var date = Date()
                                        try {
                                            date = format.parse(jsonObject1.optString("date"))
                                        } catch (e: ParseException) {
                                            e.localizedMessage
                                        }

                                        println(date.time)
                                        // The preference chooses 24-hour or 12-hour display; the
                                        // getBoolean call throws if the preferences object is
                                        // null.
                                        val simpleDateFormat = if (locuMotiveSharedPrefrences?.getBoolean(
                                                Constants.time_in24
                                            )!!
                                        ) {
                                            // "HH" counts hours 0–23, so 00:30 is shown as
                                            // "00:30".
                                            SimpleDateFormat("HH:mm")
                                        } else {
                                            // "hh" counts hours 1–12 and adds a marker, so 00:30
                                            // shows as "12:30 AM". The marker text depends on the
                                            // default locale.
                                            SimpleDateFormat("hh:mm a")
                                        }
                                        // Times are parsed from the server's offset but always
                                        // printed in the device's zone.
                                        simpleDateFormat.timeZone = TimeZone.getDefault()
                                        val timeformated = simpleDateFormat.format(date)
                                        // "id" is read with getInt, so a row without it throws
                                        // JSONException. The load then stops partway, with
                                        // chatList already cleared and partly filled, and the
                                        // adapter is not replaced.
                                        chatList.add(
                                            ChatListModel(
                                                jsonObject1.getInt("id"),
                                                jsonObject1.optString("user_name"),
                                                jsonObject1.optString("image"),
                                                jsonObject1.optString("last_massege"),
                                                timeformated,
                                                jsonObject1.optBoolean("read"),
                                                jsonObject1.optString("job_role"),
                                                jsonObject1.optInt("conversation_id"),
                                                jsonObject1.optInt("total_unread_messa")
                                            )
                                        )
                                    }
                                    // A new layout manager and a new adapter are set on every
                                    // non-empty load; context!! requires the fragment to still be
                                    // attached.
                                    StoreChatListRc.layoutManager =
                                        LinearLayoutManager(context)
                                    chatListAdapter = Store_ChatListAdapter(
                                        context!!,
                                        chatList,
                                        this@Store_ChatListFragment
                                    )
                                    StoreChatListRc.adapter = chatListAdapter
                                }
                            } else {
                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.text = jsonObject.optString("msg")

                            }
                        } catch (e: JSONException) {
                            // A JSON error is only printed, and the screen keeps its previous
                            // state.
                            e.printStackTrace()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                // Error messages come as "<type>$<message>"
                val errorMsg = asyncResponse.error.toString()
                // The check runs on error.toString(), which includes the class name, while the
                // split uses error.message. For a message "x$No chats", errorType is "x" and "No
                // chats" is shown. If the message itself has no "$", index 1 throws.
                if (errorMsg.contains("$")) {
                    val splittedErrorData = asyncResponse.error?.message!!.split("$")
                    val errorType = splittedErrorData[0]
                    val errorText = splittedErrorData[1]
                    nodataFoundTv.visibility = View.VISIBLE
                    nodataFoundTv.text = errorText
                    if (errorType == Constants.alert) {
                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * The push subscription is created per view in onCreateView, so disposing it here stops pushes
     * from reaching this fragment after its view is gone.
     */
    override fun onDestroyView() {
        notificationDisposable?.dispose()
        notificationDisposable = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
    }
}
