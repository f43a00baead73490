/*
 * Receives Firebase Cloud Messaging callbacks: it saves refreshed registration tokens to shared
 * preferences and turns data messages into system notifications. onMessageReceived publishes each
 * non-empty data message to MyApplication.noficationSubject, parses the "message" entry of the
 * data map as a nested JSON object, and passes that object's text and title to sendNotification.
 * sendNotification chooses a tap target from the stored login status and role ("2" opens
 * BottomNavigationActivity, "3" opens StoreBottomNavigationActivity) and from the payload's title
 * or message_type, then posts the notification; role-2 chat messages are handed to sendMessage
 * instead. The preferences field must be set by a callback before sendNotification reads it.
 */
package app.com.locumotive.firebase_notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.utility.LocuMotiveSharedPrefrences

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

/**
 * The messaging library calls onNewToken and onMessageReceived on this service, and each callback
 * reloads the preferences instance before using it.
 */
class MyFirebaseMessagingService: FirebaseMessagingService() {
    private val TAG = "MyFirebaseMsgService"

    private var counter = 0
    /**
     * Filled at the start of each callback rather than at construction; sendNotification relies on
     * onMessageReceived having set it.
     */
    private  var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    /**
     * Stores the refreshed FCM registration token in the shared preferences.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("Tessa", "Firebase New Token Received: $token")
        // Fetched here because the field is only assigned inside callbacks, and this callback can
        // arrive before any message has been received.
        locuMotiveSharedPrefrences=LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(this)
        locuMotiveSharedPrefrences!!.notificationToken = token
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("Remote message", remoteMessage.data.toString())
        locuMotiveSharedPrefrences =
        LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(this)
        val message:Map<String, String> = remoteMessage.getData()
        // Each value in the data map is a string, "message" included, so the nested payload has to
        // be parsed a second time below.
        val json = JSONObject(message)
        // An empty data map publishes nothing and posts nothing from this method.
        if (remoteMessage.getData().isNotEmpty()) {
            // Published before any parsing, so subscribers receive the message even if the parsing
            // below throws.
            MyApplication.noficationSubject.onNext(remoteMessage)
            // Example: data {"message": "{\"title\":\"New Message\",\"message\":\"Hi\"}"} gives a
            // jobject whose title is "New Message". A missing key makes get or getString throw
            // JSONException, which this method does not catch, so no notification is posted.
            val message = json.get("message").toString()
            val jobject = JSONObject(message)
            // The inner "message" becomes the body and "title" the title; the whole object is
            // passed along so the branches can read message_type and ids from it.
            sendNotification(jobject.getString("message"),
                jobject.getString("title"),remoteMessage,jobject)

        }
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String, messageTitle: String,remoteMessage:RemoteMessage,jobject: JSONObject) {
        // Stays null when the user is not logged in or the role is neither "2" nor "3"; the
        // notification is then still posted, but without a tap action.
        var intent: PendingIntent? = null
        try {
            val message: Map<String, String> = remoteMessage.getData()
            val json = JSONObject(message)
            // A null login status makes !! throw NullPointerException, which the catch at the end
            // swallows, so no notification is shown.
            if (locuMotiveSharedPrefrences?.userLoginStatus!!) {
                if (locuMotiveSharedPrefrences?.role== "2") {
                    // The title is checked before message_type. Every later branch needs a
                    // message_type key, because getString throws when it is absent and the catch
                    // drops the notification; for example, a "New job in your area!" payload
                    // without message_type never reaches its own branch.
                    if (jobject.getString("title").equals("New Message", ignoreCase = true)) {
                        // sendMessage posts its own notification, and the return skips the shared
                        // builder below so only one is posted; a JSONException from it is caught
                        // below.
                        sendMessage(remoteMessage, messageTitle, messageBody)
                        return
                    } else if (jobject.getString("message_type") == "NewOffered") {
                        val message_Type = jobject.getString("message_type")
                        val notificationIntent = Intent(this, BottomNavigationActivity::class.java)
                        // For NewOffered, JobBooked and JobCancelled the only extra is the
                        // message_type value itself.
                        notificationIntent.putExtra("message_type", message_Type)

                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        // Each pending intent in this method uses request code 0 and one target
                        // activity per role, so FLAG_UPDATE_CURRENT swaps the new extras into any
                        // outstanding one, and FLAG_ONE_SHOT lets it fire only once.
                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else if (jobject.getString("message_type") == "JobBooked") {
                        val message_Type = jobject.getString("message_type")
                        val notificationIntent = Intent(this, BottomNavigationActivity::class.java)
                        notificationIntent.putExtra("message_type", message_Type)

                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else if (jobject.getString("message_type") == "JobCancelled") {
                        val message_Type = jobject.getString("message_type")
                        val notificationIntent = Intent(this, BottomNavigationActivity::class.java)
                        notificationIntent.putExtra("message_type", message_Type)

                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else if (jobject.getString("title").equals(
                            "New job in your area!",
                            ignoreCase = true
                        )
                    ) {
                        // getInt accepts an int or a numeric string and throws otherwise; the
                        // value is boxed and stored under "kid".
                        val jobFeedId = jobject.getInt("job_feed_id")
                        val notificationIntent = Intent(this, BottomNavigationActivity::class.java)
                        notificationIntent.putExtra("kid", jobFeedId as Serializable)

                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else {
                        // Any other role-2 payload opens the activity with no extras.
                        val notificationIntent = Intent(this, BottomNavigationActivity::class.java)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                }
                // A separate if rather than else-if, but the role holds one string, so at most one
                // of the two blocks runs.
                if (locuMotiveSharedPrefrences?.role== "3") {
                    if (jobject.getString("title").equals("New Message", ignoreCase = true)) {
                        // Unlike role 2, role-3 chat messages stay in this method and reach the
                        // shared builder below, tagged with the "showmessage" marker.
                        val notificationIntent = Intent(this, StoreBottomNavigationActivity::class.java)
                        notificationIntent.putExtra("whattodo", "showmessage")


                        val messageData: Map<String, String> = remoteMessage.getData()
                        val json = JSONObject(messageData)
                        val message = json.get("message").toString()
                        // Shadows the parameter but holds the same content, because
                        // onMessageReceived parsed the same data map the same way.
                        val jobject = JSONObject(message)
                        // Must be convertible to int, otherwise getInt throws and the notification
                        // is dropped by the catch.
                        val messageCount = jobject.getInt("Message_count")
                        notificationIntent.putExtra(
                            "conversation_id",
                            jobject.getString("conversation_id")
                        )
                        notificationIntent.putExtra(
                            "recipient_id",
                            jobject.getString("recipient_id")
                        )
                        // sender_name carries the inner "message" text, which is the same string
                        // shown as the notification body.
                        notificationIntent.putExtra("sender_name", jobject.getString("message"))
                        notificationIntent.putExtra("messageCount", messageCount)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )

                    } else if (jobject.getString("message_type") == "NewOffered") {
                        val notificationIntent = Intent(this, StoreBottomNavigationActivity::class.java)
                        notificationIntent.putExtra("whattodo", "showmessage")


                        val messageData: Map<String, String> = remoteMessage.getData()
                        val json = JSONObject(messageData)
                        val message = json.get("message").toString()
                        val jobject = JSONObject(message)
                        // get(...).toString() accepts a number or a string, so 42 and "42" both
                        // become "42" under "storeId".
                        val jobFeedId = jobject.get("job_feed_id").toString()
                        notificationIntent.putExtra(
                            "message_type",
                            jobject.getString("message_type")
                        )
                        notificationIntent.putExtra("storeId", jobFeedId.toString())

                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                    // JobCancelled
                    else if (jobject.getString("message_type") == "JobCancelled") {
                        val notificationIntent = Intent(this, StoreBottomNavigationActivity::class.java)
                        notificationIntent.putExtra("whattodo", "showmessage")


                        val messageData: Map<String, String> = remoteMessage.getData()
                        val json = JSONObject(messageData)
                        val message = json.get("message").toString()
                        val jobject = JSONObject(message)

                        notificationIntent.putExtra(
                            "message_type",
                            jobject.getString("message_type")
                        )
                        // Same conversion as in the NewOffered branch, so a numeric or string id
                        // arrives as a string.
                        notificationIntent.putExtra("storeId", jobject.get("job_feed_id").toString())


                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else {
                        val notificationIntent = Intent(this, StoreBottomNavigationActivity::class.java)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent = PendingIntent.getActivity(
                            this, 0 /* Request code */, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                }
            }

                      // Reached for logged-out users, unknown roles and every branch except role-2
                      // chat.
                      val channelId = getString(R.string.default_notification_channel_id)
                      val defaultSoundUri =
                          RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                      val notificationBuilder = NotificationCompat.Builder(this, channelId)
                          .setSmallIcon(R.drawable.notificationnewnew)
                          .setLargeIcon(
                              BitmapFactory.decodeResource(
                                  this.getResources(),
                                  R.drawable.notificationnewnew
                              )
                          )
                          .setContentTitle(messageTitle)
                          .setContentText(messageBody)
                          .setAutoCancel(true)
                          .setSound(defaultSoundUri)
                          .setContentIntent(intent)

                      val notificationManager: NotificationManager
                      var flg_notification =
                          notificationBuilder.build().flags
                      notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                      // Since android Oreo notification channel is needed.
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                          val channel = NotificationChannel(
                              channelId,
                              "Channel human readable title",
                              NotificationManager.IMPORTANCE_DEFAULT
                          )
                          notificationManager.createNotificationChannel(channel)
                      }
                      // A fixed id 0 with no tag means each new notification replaces the one
                      // still showing from this service, including those posted by sendMessage.
                      notificationManager.notify(/*notification id*/0, notificationBuilder.build());
                  }
        catch (e: Exception){
            // Any failure in branching, parsing or posting is only printed, so that message
            // produces no notification.
            e.printStackTrace()
        }
        }


        /**
         * Builds a chat notification that opens BottomNavigationActivity at a conversation. It
         * re-parses the nested payload itself and throws JSONException when "message",
         * Message_count, conversation_id or recipient_id is missing; sendNotification, its caller
         * here, catches that.
         */
        @Throws(JSONException::class)
        public fun sendMessage(remoteMessage: RemoteMessage,messageTitle: String, messageBody: String)
        {
            val messageData: Map<String, String> = remoteMessage.getData()
            val json = JSONObject(messageData)
            val message = json.get("message").toString()
            val jobject = JSONObject(message)
            // Must be convertible to int; it is passed to the activity as an Int extra under
            // "messageCount".
            val messageCount = jobject.getInt("Message_count")
            var intent = Intent(this, BottomNavigationActivity::class.java)
            intent.putExtra("conversation_id", jobject.getString("conversation_id"))
            intent.putExtra("recipient_id", jobject.getString("recipient_id"))
            // sender_name is set from the inner "message" text, the same text used as the
            // notification body.
            intent.putExtra("sender_name", jobject.getString("message"))
            intent.putExtra("messageCount", messageCount)


            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK is added here as well as CLEAR_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Unlike sendNotification, there is no FLAG_ONE_SHOT, so the intent can be sent more
            // than once; it shares request code 0 and target activity with the role-2 intents
            // there, so FLAG_UPDATE_CURRENT puts these extras on the matching pending intent.
            val pendingIntent = PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )


            val channelId = getString(R.string.default_notification_channel_id)
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notificationnewnew)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        this.getResources(),
                        R.drawable.notificationnewnew
                    )
                )
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            val notificationManager: NotificationManager
            var flg_notification =
                notificationBuilder.build().flags
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }
            // Uses the same id 0 as sendNotification, so a chat notification replaces any
            // notification from this service that is still showing.
            notificationManager.notify(/*notification id*/0, notificationBuilder.build());
        }

    }
