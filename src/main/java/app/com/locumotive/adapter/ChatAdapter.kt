/*
 * Shows a chat conversation in a RecyclerView: each MessageModel becomes either a text bubble
 * (sent or received) or a date/detail row, and long-pressing any row can delete that message on
 * the server. getItemViewType maps each message's messageType to one of two view-type ids;
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from messageList.
 * The adapter reads and mutates messageList directly. The delete flow asks for confirmation, sends
 * the message and conversation ids to the delete endpoint, and on a successful response removes
 * the same object from messageList through removeAt.
 */
package app.com.locumotive.adapter

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.model.MessageModel
import app.com.locumotive.network.ApiClient
import app.com.locumotive.network.ApiInterface
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatAdapter(
    var recyclerView: RecyclerView,
 var context: Context,
 var messageList: ArrayList<MessageModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type ids returned by getItemViewType: 0 for text bubbles, 1 for date/detail rows.
     */
    private val MESSAGE_DETAIL_INFO = 1
    private var MESSAGE_TEXT_TYPE = 0
    /**
     * Assigned in the init block and used only by onCreateViewHolder to inflate row layouts.
     */
    private var mLayoutInflater: LayoutInflater

    /**
     * One layout holds both the sent and the received bubble, and binding shows one and hides the
     * other.
     */
    class MessageTextTypeHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var ll_sender_layout: RelativeLayout
        var received_profilepic: CircleImageView
        var received_text_layout: RelativeLayout
        var received_text_time: TextView
        var received_textmessage: TextView
        var sender_text_time: TextView
        var sender_textmessage: TextView

        init {
            received_textmessage = itemLayoutView.findViewById(R.id.received_textmessage)
            sender_textmessage = itemLayoutView.findViewById(R.id.sender_textmessage)
            received_text_layout = itemLayoutView.findViewById(R.id.received_text_layout)
            ll_sender_layout = itemLayoutView.findViewById(R.id.ll_sender_layout)
            received_profilepic = itemLayoutView.findViewById(R.id.received_profilepic)
            received_text_time = itemLayoutView.findViewById(R.id.received_text_time)
            sender_text_time = itemLayoutView.findViewById(R.id.sender_text_time)
        }
    }

    class MessageDateDetailHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var date_detail: TextView

        init {
            date_detail = itemLayoutView.findViewById(R.id.date_detail)
        }
    }

    /**
     * getItemViewType returns only the two known ids, so the else branch only repeats the text
     * layout as a fallback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MESSAGE_TEXT_TYPE -> {
                val view = mLayoutInflater.inflate(R.layout.message_text_type, parent, false)
                MessageTextTypeHolder(view)
            }
            MESSAGE_DETAIL_INFO -> {
                val view = mLayoutInflater.inflate(R.layout.message_date_detail_type, parent, false)
                MessageDateDetailHolder(view)
            }
            else -> {
                val view: View = mLayoutInflater.inflate(R.layout.message_text_type, parent, false)
                MessageTextTypeHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
       return messageList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageType = getItemViewType(position)

        // The holder casts rely on onCreateViewHolder having built the holder type that matches
        // this view type.
        if (messageType == MESSAGE_TEXT_TYPE) {

            val mMessageTextTypeHolder = holder as MessageTextTypeHolder

            // Both branches set both visibilities, because a recycled holder may last have shown a
            // message from the other side.
            if (messageList[mMessageTextTypeHolder.adapterPosition].isCurrentUser) {

                mMessageTextTypeHolder.received_text_layout.visibility =
                    View.GONE
                mMessageTextTypeHolder.ll_sender_layout.visibility =
                    View.VISIBLE
                mMessageTextTypeHolder.sender_textmessage.setText(messageList[position].messageText)
                mMessageTextTypeHolder.sender_text_time.setText(
                   messageList[position].updateAt
                )
            } else {
                // A received bubble also gets a centre-cropped avatar and its own time label.
                mMessageTextTypeHolder.received_text_layout.visibility =
                    View.VISIBLE
                mMessageTextTypeHolder.received_textmessage.setText(
                   messageList[position].messageText
                )

                // The avatar URL is the server's base URL followed by userProfilePic, so
                // userProfilePic must be a relative path, for example "a.png" becomes base +
                // "a.png".
                Glide.with(context)
                    .load(ApiClient.baseUrl +
                            messageList[position].userProfilePic)
                    .apply(RequestOptions().centerCrop())
                    .into(mMessageTextTypeHolder.received_profilepic)
                mMessageTextTypeHolder.ll_sender_layout.visibility = View.GONE
                mMessageTextTypeHolder.received_text_time.text =
                   messageList[position].updateAt


            }


            mMessageTextTypeHolder.itemView.setOnLongClickListener(View.OnLongClickListener {
                return@OnLongClickListener true
            })
        } else if (messageType == MESSAGE_DETAIL_INFO) {
            val mMessageDateDetailHolder = holder as MessageDateDetailHolder

            // Detail rows use messageText as the label, for example a date header between
            // messages.
            mMessageDateDetailHolder.date_detail.setText(messageList[position].messageText)

        }

        // Set after the type branches, so it covers both row types and replaces any long-click
        // listener already set on the row.
        holder.itemView.setOnLongClickListener( object :View.OnLongClickListener  {

                override fun onLongClick(p0: View?): Boolean {
                    // NO_POSITION means the row is no longer bound to an item, for example during
                    // removal, so the press is consumed without opening a dialog.
                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return true
                    // The message object is captured now so the response handler can find it by
                    // identity even if positions shift while the request is in flight.
                    val message = messageList[holder.adapterPosition]
                    // Because it is not cancelable, the dialog closes only through Yes or No.
                    val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
                    builder.setMessage("Do you want to delete the message?")
                        .setCancelable(false).setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, id ->
                            dialog.dismiss()

                            val locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(context)
                            val apiService = ApiClient.getClient().create(ApiInterface::class.java)
                            var jsonObject = JsonObject()

                            // The request body carries the message id and its conversation id.
                            jsonObject.addProperty("message_id", message.id)
                            jsonObject.addProperty("conversation_id", message.conversationId)
                            // Auth token, Firebase device token and the platform name go with the
                            // body to the delete endpoint.
                            val call = apiService.chatMessageDelete(
                               locuMotiveSharedPrefrences.authToken,
                                locuMotiveSharedPrefrences.firebaseDeviceToken, "Android", jsonObject
                            )
                            call.enqueue(object : Callback<JsonElement> {
                                override fun onResponse(
                                    call: Call<JsonElement>,
                                    response: Response<JsonElement>
                                ) {
                                    try {
                                        // The list changes only on a successful HTTP response; the
                                        // body is parsed and logged first.
                                        if (response.isSuccessful) {
                                            if (response.isSuccessful) {
                                                val mainJson =
                                                    JSONObject(response.body()!!.toString())

                                                Log.e("chattt",""+mainJson.toString())

                                               // Identity search returns -1 if the message has
                                               // already left the list, and then nothing is
                                               // removed.
                                               val index = messageList.indexOfFirst { it === message }
                                               if (index >= 0) removeAt(index)

                                            }
                                        }
                                    } finally {
                                    }
                                }

                                // On a network failure the error is printed, and the message stays
                                // in the list and on screen.
                                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                                    t.printStackTrace()
                                }
                            })

                        })
                        .setNegativeButton("No", DialogInterface.OnClickListener { dialog, id ->
                            //  Action for 'NO' Button
                            dialog.cancel()
                        })
                    //Creating dialog box
                    val alert = builder.create()
                    //Setting the title manually
                    alert.setTitle("Alert")
                    alert.show()
                    // Returning true consumes the long press so no other click handling follows.
                    return true
                }
            })
    }


    /**
     * Precondition: position is in 0 until messageList.size. It removes the item, animates the
     * removal, then rebinds the rows that moved up; for example, with 5 items and position 2 the
     * list shrinks to 4, so positions 2 and 3 are rebound.
     */
    fun removeAt(position: Int) {
       messageList.removeAt(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, messageList.size - position);

    }
    /**
     * Messages whose type matches neither Constants.TEXT nor Constants.DETAIL_INFO are shown as
     * text bubbles.
     */
    override fun getItemViewType(position: Int): Int {

        val viewType = if (messageList[position].messageType.equals(Constants.TEXT)) {
            MESSAGE_TEXT_TYPE
        } else if (messageList[position].messageType.equals(Constants.DETAIL_INFO)) {
            MESSAGE_DETAIL_INFO
        } else {
            MESSAGE_TEXT_TYPE
        }

        return viewType
    }

    /**
     * Runs after the property initializers, so the inflater exists before RecyclerView first calls
     * onCreateViewHolder.
     */
    init {
        mLayoutInflater = LayoutInflater.from(context)
    }
}
