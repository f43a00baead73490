package app.com.locumotive.viewModel

import android.app.Activity
import android.location.Location
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.jobSeekerFragments.model.Data
import app.com.locumotive.repository.Repository
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.gson.JsonElement

import io.reactivex.subjects.PublishSubject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shares one ViewModel across the bottom-navigation screens. Network results go to a single
 * liveData stream, and each success carries a tag naming the request that produced it.
 */
class BottomNavigationViewModel : ViewModel() {

    private var liveData: MutableLiveData<AsyncResponse>? = null
    private var repository: Repository

    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    private lateinit var mLocationRequest: LocationRequest
    /**
     * 2 * 1000 = 2000 ms, the same two seconds as FASTEST_INTERVAL.
     */
    private val UPDATE_INTERVAL = (2 * 1000).toLong()
    private val FASTEST_INTERVAL: Long = 2000 /* 2 sec */
    private var location_fetched: Boolean = false
    lateinit var userLocationCallback: LocationCallback

    // Failed responses are reported as "<code>$<message>"
    private lateinit var customError: String
    var listenData: PublishSubject<Any>
    var listen_n: PublishSubject<Any>
    lateinit var notificationObserver: MutableLiveData<Int>
    private var activity: Activity? = null
    var location: Location? = null
    var favUpdate: MutableLiveData<Data>
    lateinit var isFilterData: MutableLiveData<Boolean>
    var isNeedToRedirectPendingJobs: Boolean = false

    fun setFilter(isFilter: Boolean) {
        isFilterData.postValue(isFilter)
    }

    var isAccountAdded: MutableLiveData<Boolean>
    var messageChatList: MutableLiveData<Bundle>
    var redirectToPendingFragmetns: MutableLiveData<Boolean>
    var messageCountObserver: MutableLiveData<Int>
    var isMessageListingOpen: MutableLiveData<Boolean>

    fun setIsAccountAdded(isAccountedAddedValue: Boolean) {
        isAccountAdded.postValue(isAccountedAddedValue)
    }


    init {
        isAccountAdded = MutableLiveData()
        messageChatList = MutableLiveData()
        // Starts as false, so a new observer gets false at once instead of waiting for a first
        // value.
        redirectToPendingFragmetns = MutableLiveData(false)
        messageCountObserver = MutableLiveData()
        isMessageListingOpen = MutableLiveData(false)
        liveData = MutableLiveData()
        repository = Repository.getRepositoryInstance()
        // A PublishSubject does not replay. Subscribers get only the items emitted after they
        // subscribe.
        listenData = PublishSubject.create()
        listen_n = PublishSubject.create()
        favUpdate = MutableLiveData()
        notificationObserver = MutableLiveData()
        repository = Repository.getRepositoryInstance()
    }

    fun setMessageListingOpen(isOpen: Boolean) {
        // Assigning value directly must happen on the main thread, and observers see the change at
        // once. The same applies to the setters below that use value.
        isMessageListingOpen.value = isOpen
    }

    fun setNotificationData(jobId: Int?) {
        // A null jobId throws before anything is posted.
        notificationObserver.postValue(jobId!!)
    }

    fun setNotificationCount(count: Int?) {
        // A null count throws before anything is posted.
        messageCountObserver.postValue(count!!)
    }

    fun openMessageChatFragmeent(bundle: Bundle) {
        messageChatList.value = bundle
    }

    fun redirectToPendingFragments(isRedirect: Boolean) {
        redirectToPendingFragmetns.value = isRedirect
    }

    fun Logout(auth_token: String, devie_token: String, devie_type: String) {
        // postValue is used because the callbacks below run off the main thread. If several values
        // are posted before the main thread runs, only the last one is delivered.
        liveData?.postValue(AsyncResponse.loading())

        val acceptOffer = repository.Logout(auth_token, devie_token, devie_type)
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                // Only responses with a 2xx status count as success here. Any other status is
                // turned into an error, even if it has a body.
                if (response!!.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Logout_User"
                        )
                    )

                } else {
                    // For example, a 401 with message "Unauthorized" becomes "401$Unauthorized".
                    // Readers split on the first '$' to get the code back.
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                // Every failure, not only a lost connection, is reported with this same text. The
                // original Throwable is dropped.
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })


    }

    fun seekerJob_Feeds(
        auth_token: String,
        devie_token: String,
        devie_type: String, pageNumber: Int, perPage: Int
    ) {
        // The "HomeFragment" tag lets the home screen react only to its own loading state. The
        // other screens' loading states carry no tag.
        liveData?.postValue(AsyncResponse.loading("HomeFragment"))

        val acceptOffer = repository.seekerJob_Feeds(
            auth_token, devie_token, devie_type, pageNumber,
            perPage
        )
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                if (response!!.isSuccessful) {
                    // Observers tell this result apart from matched_job and prefrencesFilter_locum
                    // results by this tag, since all of them use the same liveData.
                    liveData?.postValue(AsyncResponse.success(response, "seekerJob_feed"))

                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))

            }
        })


    }

    fun getMatchedJOb(
        auth_token: String,
        devie_token: String,
        devie_type: String, pageNumber: Int, perPage: Int
    ) {
        liveData?.postValue(AsyncResponse.loading("HomeFragment"))

        val acceptOffer =
            repository.getMatchedJob(auth_token, devie_token, devie_type, pageNumber, perPage)
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                if (response!!.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, "matched_job"))

                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))

            }
        })
    }

    fun appliedJob_locum(
        auth_token: String, devie_token: String,
        devie_type: String, sendData: JSONObject
    ) {
        liveData?.postValue(AsyncResponse.loading())
        // The JSON payload is sent as a string, so the repository receives its text form rather
        // than the JSONObject itself.
        val acceptOffer =
            repository.appliedJob_locum(auth_token, devie_token, devie_type, sendData.toString())
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                if (response!!.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, "LocumUserProfile"))

                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))

            }
        })
    }

    /**
     * Unlike seekerJob_Feeds and getMatchedJOb, perPage comes before pageNumber here, and it is
     * passed to the repository in that order.
     */
    fun prefrencesFilter_locum(
        auth_token: String, devie_token: String,
        devie_type: String, sendData: JSONObject, perPage: Int,
        pageNumber: Int
    ) {
        liveData?.postValue(AsyncResponse.loading("HomeFragment"))
        val acceptOffer = repository.prefrencesFilter_locum(
            auth_token, devie_token, devie_type,
            sendData.toString(), perPage, pageNumber
        )
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                if (response!!.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "prefrencesFilter_locum"
                        )
                    )

                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))

            }
        })
    }

    fun moneyRecieved_Filter_locum(
        auth_token: String, devie_token: String,
        devie_type: String, sendData: JSONObject
    ) {
        liveData?.postValue(AsyncResponse.loading())
        val acceptOffer = repository.moneyRecieved_Filter_locum(
            auth_token, devie_token, devie_type,
            sendData.toString()
        )
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                if (response!!.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, "moneyRecieved_Filter_locum"))

                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))

            }
        })
    }
}
