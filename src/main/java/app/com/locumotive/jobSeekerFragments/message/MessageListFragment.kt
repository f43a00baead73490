/*
 * Shows the job seeker's list of chat conversations and opens one conversation on the message
 * screen. onCreateView inflates the layout and runs initView, which sets the view models,
 * preferences and auth token. It then requests the first page of conversations and subscribes to
 * two sources that can trigger navigation or a refetch: the view model's messageChatList and the
 * application's notification subject. List responses come back through dashLiveData into setData,
 * which rebuilds chatList and the adapter. The notification subscription lives until onDestroyView
 * disposes it.
 */
package app.com.locumotive.jobSeekerFragments.message

import android.os.Bundle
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
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Three_StringOnChat
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.Store_ChatListAdapter
import app.com.locumotive.fragmentsStore.model.ChatListModel
import app.com.locumotive.jobSeekerFragments.viewModelForWorkActivity.SharedViewModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonElement

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Implements CallBack_Three_StringOnChat and passes itself to Store_ChatListAdapter as the
 * listener argument, so conversation selections come back to this fragment.
 */
class MessageListFragment : BaseFragment(), View.OnClickListener, CallBack_Three_StringOnChat {
    /**
     * Packs the selected conversation into navigation arguments for the message screen.
     * totalChatCount here is the fragment field, which stays 0 until a "New Message" notification
     * sets it.
     */
    override fun callBack_Three_StringOnChat(
        conversationId: Int,
        name: String,
        image: String,
        recipientId: String,
        chatCount: Int
    ) {
        val bundle1 = Bundle()
        bundle1.putInt(Constants.conversationid, conversationId)
        // The recipient id arrives as text, so it must be a numeric string or toInt throws
        // NumberFormatException.
        bundle1.putInt(Constants.recipient_id, recipientId.toInt())
        bundle1.putString(Constants.name, name)
        bundle1.putString(Constants.profile_pic, image)
        bundle1.putInt(Constants.chatcount, chatCount)
        // This key is a literal rather than a Constants entry, so the receiving screen must read
        // exactly "totalChatcount".
        bundle1.putInt("totalChatcount", totalChatCount)
        findNavController().navigate(
            R.id.action_messageListFragment_to_messageFragment2,
            bundle1
        )

    }

    private lateinit var rootView: View
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var viewModel: SharedViewModel
    private lateinit var ok_Img: ImageView
    private lateinit var StoreChatListRc: RecyclerView
    private lateinit var nodataFoundTv: TextView
    lateinit var bundle1: Bundle
    /**
     * Every list request sends page and per_page, and nothing in this class changes them, so each
     * fetch asks for page 1 with 20 rows.
     */
    var page=1
    var per_page=20

    /**
     * One list instance is reused: it is cleared and refilled on each non-empty success and handed
     * to every new adapter.
     */
    private val chatList: ArrayList<ChatListModel> = ArrayList()

    //define viewmodel
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel

    private var chatListAdapter: Store_ChatListAdapter? = null

    private var auth_token: String? = null


    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    var isFragmetnRestored = false // this var is used to know that this fragment has been restored or not

    var isMessageListOpen = false
    /**
     * Overwritten by the Message_count of each "New Message" notification and forwarded when a
     * conversation is opened.
     */
    var totalChatCount=0
    private var notificationDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_store__chat_list, container, false)
        MyApplication.updatedrawer.onNext("")
        // Must run before the request below, because it assigns bottom_dash_viewModel and
        // auth_token; a missing saved token makes auth_token!! throw.
        initView()
        // The device token goes through Kotlin's nullable toString, so a null preferences object
        // or token is sent as the text "null".
        bottom_dash_viewModel.locum_chatList(
            auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android",page,per_page
        )

        bottom_dash_viewModel.messageChatList.observe(
            viewLifecycleOwner,
            Observer<Bundle> {

                // Bundles without a conversation id are ignored, so only a bundle carrying one
                // opens a conversation.
                if (!it.containsKey("conversation_id"))
                    return@Observer

                // Each value is read as an object and turned into text before toInt below; a
                // missing key becomes "null" and toInt throws NumberFormatException. An Int 15
                // becomes "15" and then 15 again.
                var conversation_id= it.get("conversation_id").toString()
                var recipient_id= it.get("recipient_id").toString()
                var sender_name= it.get("sender_name").toString()
                var chatCount= it.get("messageCount").toString()
                // This local shadows the field and reads the same "messageCount" key as chatCount,
                // so both navigation counts get the same value.
                var totalChatCount= it.get("messageCount").toString()



                val bundle1 = Bundle()
                bundle1.putInt(Constants.conversationid, conversation_id.toInt())
                bundle1.putInt(Constants.recipient_id, recipient_id.toInt())
                bundle1.putString(Constants.name, sender_name)
                bundle1.putString(Constants.profile_pic, "")
                bundle1.putInt(Constants.chatcount, chatCount.toInt())
                bundle1.putInt("totalChatcount", totalChatCount.toInt())

                findNavController().navigate(
                    R.id.action_messageListFragment_to_messageFragment2,
                    bundle1
                )


            })

        // Kept in notificationDisposable so onDestroyView can dispose it; each new view creates a
        // fresh subscription.
        notificationDisposable = MyApplication.getnoficationSubject().subscribe(object : Consumer<Any> {
            override fun accept(t: Any?) {

                try {
                // The cast expects a RemoteMessage whose "message" entry is itself JSON text. For
                // example, {"title":"New Message","Message_count":3} sets totalChatCount to 3 and
                // refetches the list, while a count of 0 only updates the field.
                val data = JSONObject((t as RemoteMessage).data)
                val messageText= data.get("message").toString()
                val jObj = JSONObject(messageText)
                val message = jObj.getString("title")
                if(message.equals("New Message", ignoreCase = true)){
                    val Message_count = jObj.getInt("Message_count")
                    totalChatCount=Message_count
                    if(Message_count>0){
                        bottom_dash_viewModel.locum_chatList(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                            "Android",page,per_page)
                    }

                }
                } catch (e: Exception) {
                }
            }
        })


        return rootView
    }

    private fun initView() {
        // Scoped to the activity, so the "home" value is shared with whatever else reads this
        // SharedViewModel.
        viewModel =
            ViewModelProviders.of(activity!!).get(SharedViewModel::class.java)
        viewModel.updateData("home")
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility =
            View.VISIBLE

        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as BottomNavigationActivity
        )

        // Also activity-scoped, so its live data may already hold an earlier response when this
        // view starts observing.
        bottom_dash_viewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity)
                .get(BottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken

        //observe the response data
        bottom_dash_viewModel.dashLiveData
            .observe(viewLifecycleOwner, Observer<AsyncResponse> {
                    // Responses are applied only while the view is RESUMED. LiveData does not
                    // redeliver a value, so one that arrives while the view is merely STARTED is
                    // dropped.
                    response -> if (this@MessageListFragment.viewLifecycleOwner.lifecycle.currentState== Lifecycle.State.RESUMED)
                setData(response)
            })


        ok_Img = rootView.findViewById(R.id.ok_Img)
        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv)
        // The confirm and back icons are hidden, and onClick below does nothing.
        ok_Img.visibility = View.INVISIBLE

        back = rootView.findViewById(R.id.camera_backImg)
        back.visibility = View.INVISIBLE




        title = rootView.findViewById(R.id.camera_titleTv)

        title.text = "Messages"

        back.setOnClickListener(this)

        StoreChatListRc = rootView.findViewById(R.id.StoreChatListRc)


    }

    private fun setData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.SUCCESS -> {

                // Only the "locum_chatList" tag is handled; other responses on the shared live
                // data pass through untouched.
                when (asyncResponse.successTag.toString()) {
                    "locum_chatList" -> {

                        val result: Response<JsonElement> =
                            asyncResponse.result as Response<JsonElement>

                        // A null body becomes the text "null", which JSONObject rejects with a
                        // JSONException that is caught below.
                        val res = result.body().toString()

                        try {

                            val obj = JSONObject(res)

                            if (obj.optBoolean("success")) {

                                nodataFoundTv.visibility = View.GONE
                                val data = obj.getJSONArray("user_list")

                                // An empty user_list hides the no-data text but leaves the
                                // previous rows and adapter in place.
                                if (data.length() > 0) {

                                    chatList.clear()

                                    // Server timestamps must match this pattern, with milliseconds
                                    // and an ISO zone offset such as Z for UTC.
                                    val format =
                                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                                    format.timeZone = TimeZone.getTimeZone("IST")

                                    for (i in 0 until data.length()) {


                                        val chatJson = data.getJSONObject(i)


                                        // If parsing fails, the row keeps the current time, so it
                                        // shows "now" instead of the real time.
                                        var date = Date()

                                        try {
                                            date = format.parse(chatJson.optString("date"))
                                        } catch (e: ParseException) {
                                            e.localizedMessage
                                        }
                                        val timestamp = date.time

                                        println(timestamp)

                                        val time =
                                            if (locuMotiveSharedPrefrences?.getBoolean(
                                                    Constants.time_in24
                                                )!!
                                            ) {
                                                // "HH" counts hours 0–23, so half past midnight
                                                // shows as "00:30", while "hh:mm a" gives "12:30
                                                // AM".
                                                SimpleDateFormat("HH:mm")
                                            } else {
                                                SimpleDateFormat("hh:mm a")
                                            }
                                        // The parsed instant is shown in the device's own time
                                        // zone.
                                        time.timeZone = TimeZone.getDefault()
                                        val lastMessageTime: String = time.format(date)


                                        val id = chatJson.getInt("id")
                                        val store_name: String = chatJson.optString("store_name")
                                        val store_image: String = chatJson.optString("store_image")
                                        val last_massege: String = chatJson.optString("last_massege")
                                        val read: Boolean = chatJson.optBoolean("read")
                                        val job_role: String = chatJson.optString("job_role")
                                        val conversation_id: Int = chatJson.optInt("conversation_id")
                                        // Missing fields fall back to the opt defaults: 0, false
                                        // or an empty string.
                                        val total_unread_message: Int =
                                            chatJson.optInt("total_unread_messa")

                                        chatList.add(
                                            ChatListModel(
                                                id,
                                                store_name,
                                                store_image,
                                                last_massege,
                                                lastMessageTime,
                                                read,
                                                job_role,
                                                conversation_id,
                                                total_unread_message
                                            )
                                        )
                                    }


                                    // A new layout manager and adapter are attached on every
                                    // non-empty success, so the list redraws from the top.
                                    StoreChatListRc.layoutManager = LinearLayoutManager(context)
                                    chatListAdapter =
                                        Store_ChatListAdapter(context!!, chatList, this)
                                    StoreChatListRc.adapter = chatListAdapter

                                }

                            } else {

                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.text = obj.optString("msg")

                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // An error is only inspected when its text contains "$"; the part before it is
            // compared with Constants.alert.
            ResponseStatus.ERROR -> {
                if (asyncResponse.error.toString().contains("$")) {
                    val error = asyncResponse
                        .error!!.message!!.toString().split("$")
                    val apiName = error[0]
                    val message = error[1]
                    if (apiName == Constants.alert) {
                    }
                }
            }
            else -> {
            }
        }
    }


    override fun onDestroyView() {
        // Disposing stops later notifications from firing requests for a destroyed view; clearing
        // the field lets the next onCreateView start a new subscription.
        notificationDisposable?.dispose()
        notificationDisposable = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
    }
}
