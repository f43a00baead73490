/*
 * Updates the count on one job in the home fragment's feed when a push message arrives. The
 * message's data map is turned into JSON, and the nested "message" object supplies job_id and
 * count. The matching list entry gets the new count, and the adapter is notified on the UI thread.
 */
package app.com.locumotive.fragmentsStore.home

import app.com.locumotive.activities.StoreBottomNavigationActivity

import com.google.firebase.messaging.RemoteMessage

import io.reactivex.functions.Consumer

import org.json.JSONObject

internal class JobFeedMessageConsumer(private val store: HomeFragmentStore) : Consumer<Any> {
    override fun accept(o: Any?) {
        try {
            val map = (o as RemoteMessage).data
            val jsonObject = JSONObject(map as Map<*, *>)
            val messageJson = JSONObject(jsonObject.get("message").toString())
            val jobId = messageJson.get("job_id")
            val count = messageJson.getInt("count")
            var index = 0
            for (model in store.jobFeedList) {
                // Compares with equals on Any values, so both the value and its type must match.
                if (model.id == jobId) {
                    break
                }
                index++
            }
            // If no job matches, index ends at the list size and this lookup throws, which the
            // catch ignores.
            val model = store.jobFeedList[index]
            model.count = count
            store.jobFeedList[index] = model
            (store.activity as StoreBottomNavigationActivity).runOnUiThread {
                store.jobfeedAdapter?.notifyItemChanged(index)

            }
        } catch (e: Exception) {
            // Malformed messages or unknown job ids are ignored.
        }
    }
}
