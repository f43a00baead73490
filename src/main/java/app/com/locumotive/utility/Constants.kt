package app.com.locumotive.utility

import android.content.Context
import android.net.ConnectivityManager
import app.com.locumotive.network.ApiClient

/** Keys, tags and fixed values that the screens share. */
class Constants {
    companion object {
        // MessageModel.messageType values.
        const val TEXT = "text"
        const val DETAIL_INFO = "detail_info"

        // Bundle keys of a chat.
        const val conversationid = "conversationid"
        const val recipient_id = "recipient_id"
        const val name = "name"
        const val profile_pic = "profile_pic"
        const val chatcount = "chatcount"

        // Preference key: show times on the 24-hour clock.
        const val time_in24 = "time_in24"

        // Error prefix of an expired session ("alert$<reason>").
        const val alert = "alert"

        // Drawer toggle state.
        var isOpen = true

        // Notification list of the locum.
        const val isJob_Seeker = true

        // messagetype values of the work lists.
        const val BOOKED = "booked"
        const val PENDING = "pending"
        const val HISTORY = "history"
        const val COMPLETE = "complete"

        // Calendar map keys.
        const val WEAK_NAME = "week_name"
        const val OLD_DAYS = "old_days"
        const val PRESENT_DAYS = "present_days"
        const val FUTURE_DAYS = "future_days"
        val month = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

        val TERMS_N_CONDITION: String get() = ApiClient.baseUrl + "terms_and_conditions"
        val PRIVACY_POLICY: String get() = ApiClient.baseUrl + "privacy_policy"

        fun isInternetOn(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo?.isConnected == true
        }
    }
}
