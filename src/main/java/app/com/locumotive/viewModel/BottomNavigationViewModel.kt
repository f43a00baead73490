/*
 * Connects the job-seeker screens to the backend and to device location. Most public methods
 * follow one shape: post a loading value on the shared liveData, get a Retrofit Call from the
 * Repository, enqueue it, then post either a success value holding the raw Response and a string
 * label, or an error. The error message is either "<code>$<message>" or a fixed failure text.
 * Because every request shares liveData, observers see interleaved loading, success and error
 * values from all calls in flight, and the label passed with each value is what separates them.
 * Extra MutableLiveData fields carry UI signals, and location tracking needs getFusedlocation to
 * run before startLocationUpdates.
 */
package app.com.locumotive.viewModel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.jobSeekerFragments.model.Data
import app.com.locumotive.repository.Repository
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.subjects.PublishSubject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.MultipartBody

import java.io.IOException
import java.util.ArrayList

/**
 * Extends ViewModel, so one instance outlives configuration changes of its owner. Most fields are
 * public vars, so screens read them directly and may also reassign them, which this class does not
 * guard against.
 */
class BottomNavigationViewModel : ViewModel() {

    /**
     * This is the single response channel for every network method and for onLocationChanged. It
     * is nullable and public, so each poster guards it with ?. or a null check. If a caller sets
     * it to null, loading, success and error values are all dropped with no other trace. init
     * replaces it with the ordered subclass before any method can post.
     */
    var liveData: MutableLiveData<AsyncResponse>? = null
    /**
     * Each network method asks the repository for a Retrofit Call and enqueues that Call itself.
     * The repository builds requests; this class decides what is posted and under which label.
     */
    private var repository: Repository

    /**
     * Assigned only by getFusedlocation. The success path of startLocationUpdates reads it, so
     * getFusedlocation must run first, or that read throws UninitializedPropertyAccessException.
     */
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Rebuilt by each startLocationUpdates call. The same object goes to the settings check and
     * then to requestLocationUpdates, so the parameters that were checked are the ones requested.
     */
    lateinit var mLocationRequest: LocationRequest
    /**
     * Preferred update interval in milliseconds: 2 * 1000 gives 2000. That equals
     * FASTEST_INTERVAL, so the provider is asked for roughly one fix every 2 seconds and may not
     * deliver faster.
     */
    private val UPDATE_INTERVAL = (2 * 1000).toLong()
    private val FASTEST_INTERVAL: Long = 2000 /* 2 sec */
    /**
     * Set to true after onLocationChanged posts its first signal and never reset here. The
     * "location_recived" success is therefore posted at most once per ViewModel instance, even
     * across repeated startLocationUpdates calls.
     */
    private var location_fetched: Boolean = false
    /**
     * Created fresh inside the success path of startLocationUpdates. Its isInitialized state tells
     * startLocationUpdates and onCleared whether a registration exists to remove.
     */
    lateinit var userLocationCallback: LocationCallback

    // Failed responses are reported as "<code>$<message>"
    private lateinit var customError: String
    /**
     * Created in init together with listen_n. A PublishSubject replays nothing, so a subscriber
     * only receives items emitted after it subscribes.
     */
    var listenData: PublishSubject<Any>
    var listen_n: PublishSubject<Any>
    /**
     * Holds the job id passed to setNotificationData. Although declared lateinit, it is assigned
     * in init, so it is ready before any setter runs.
     */
    lateinit var notificationObserver: MutableLiveData<Int>
    /**
     * Weak reference to the activity given to getFusedlocation. Holding it weakly lets that
     * activity be garbage-collected while this longer-lived ViewModel stays alive. It is read only
     * to launch the settings resolution dialog, and it stays null until getFusedlocation runs.
     */
    private var activityRef: java.lang.ref.WeakReference<Activity>? = null
    /**
     * Latest fix, overwritten by onLocationChanged on every update, unlike the liveData signal,
     * which fires only once. It is null until the first fix arrives.
     */
    var location: Location? = null
    var favUpdate: MutableLiveData<Data>
    /**
     * Not assigned in init. Something outside this class must assign it before setFilter is
     * called, or the access throws UninitializedPropertyAccessException.
     */
    lateinit var isFilterData: MutableLiveData<Boolean>
    /**
     * Plain flag with no LiveData behind it. Setting it notifies nobody, so readers must check it
     * themselves at the point they need it.
     */
    var isNeedToRedirectPendingJobs: Boolean = false

    /**
     * Uses postValue, so it may be called from any thread. If several calls land before the main
     * thread runs, observers of this plain MutableLiveData may only see the last value.
     */
    fun setFilter(isFilter: Boolean) {
        isFilterData.postValue(isFilter)
    }

    /**
     * The signal channels from here to isMessageListingOpen are created in init.
     * redirectToPendingFragmetns and isMessageListingOpen start at false, so a new observer
     * receives false immediately. The others deliver nothing until first set.
     */
    var isAccountAdded: MutableLiveData<Boolean>
    var messageChatList: MutableLiveData<Bundle>
    var redirectToPendingFragmetns: MutableLiveData<Boolean>
    var messageCountObserver: MutableLiveData<Int>
    var isMessageListingOpen: MutableLiveData<Boolean>

    /**
     * Posts from any thread. As with setFilter, rapid repeated calls can be collapsed into the
     * latest value before observers run.
     */
    fun setIsAccountAdded(isAccountedAddedValue: Boolean) {
        isAccountAdded.postValue(isAccountedAddedValue)
    }


    /**
     * Builds every LiveData and subject before any method can use them. It also swaps liveData for
     * the ordered subclass, so callbacks arriving on any thread reach observers one value at a
     * time.
     */
    init {
        isAccountAdded = MutableLiveData()
        messageChatList = MutableLiveData()
        redirectToPendingFragmetns = MutableLiveData(false)
        messageCountObserver = MutableLiveData()
        isMessageListingOpen = MutableLiveData(false)
        // Each posted value is delivered in order on the main thread (postValue alone keeps only
        // the latest value, so replies of overlapping calls replaced one another).
        liveData = object : MutableLiveData<AsyncResponse>() {
            // Each call creates a Handler on the main looper and queues its own setValue. Two
            // posts from any thread therefore produce two deliveries in posting order. setValue
            // must run on the main thread, which the main looper guarantees. A new Handler per
            // call is harmless because every Handler shares that looper's single queue.
            override fun postValue(value: AsyncResponse?) { android.os.Handler(android.os.Looper.getMainLooper()).post { setValue(value) } }
        }
        repository = Repository.getRepositoryInstance()
        listenData = PublishSubject.create()
        listen_n = PublishSubject.create()
        favUpdate = MutableLiveData()
        notificationObserver = MutableLiveData()
        repository = Repository.getRepositoryInstance()
    }

    /**
     * Assigns .value, which LiveData only allows on the main thread. A call from a worker thread
     * throws instead of updating.
     */
    fun setMessageListingOpen(isOpen: Boolean) {
        isMessageListingOpen.value = isOpen
    }

    /**
     * The !! makes a non-null jobId a precondition. A null id throws NullPointerException before
     * anything is posted.
     */
    fun setNotificationData(jobId: Int?) {
        notificationObserver.postValue(jobId!!)
    }

    /**
     * Same precondition as setNotificationData: a null count throws at the !!. Otherwise the count
     * is posted to messageCountObserver from any thread, and the latest value wins if posts pile
     * up.
     */
    fun setNotificationCount(count: Int?) {
        messageCountObserver.postValue(count!!)
    }

    /**
     * Main-thread only, because it assigns .value. Each bundle replaces the previous one, and
     * LiveData hands the last bundle to any observer that starts observing later, so a re-created
     * screen can receive the same bundle again.
     */
    fun openMessageChatFragmeent(bundle: Bundle) {
        messageChatList.value = bundle
    }

    /**
     * Main-thread only, like openMessageChatFragmeent. The last value stays stored, so a newly
     * attached observer immediately receives whatever redirect value was set most recently.
     */
    fun redirectToPendingFragments(isRedirect: Boolean) {
        redirectToPendingFragmetns.value = isRedirect
    }

    /**
     * Posts an unlabelled loading value, then enqueues the logout Call, and returns before any
     * reply exists. The success or error arrives later on liveData, with success labelled
     * "Logout_User".
     */
    fun Logout(auth_token: String, devie_token: String, devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())

        // Building the Call sends nothing. The request only starts when enqueue hands it to
        // Retrofit, which invokes exactly one of the two callbacks below.
        val acceptOffer = repository.Logout(auth_token, devie_token, devie_type)
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                // The !! throws only if response is null. Retrofit supplies a response to
                // onResponse, so in practice isSuccessful decides the branch, and it is true only
                // for HTTP codes 200 through 299.
                if (response!!.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Logout_User"
                        )
                    )

                } else {
                    // A 401 with message "Unauthorized" becomes "401$Unauthorized". The error
                    // value carries this text as the Throwable message, not the response body, so
                    // any server error details in the body are not passed on.
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            // Every failure, whether a timeout, an unreachable host or a body that could not be
            // parsed, posts the same fixed connectivity message. t itself is never read.
            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })


    }

    /**
     * Fetches one page of the job feed. pageNumber and perPage pass straight through, so the
     * caller keeps the paging state. The loading value carries the label "HomeFragment", as in
     * getMatchedJOb and prefrencesFilter_locum, while most other methods post an unlabelled
     * loading value.
     */
    fun seekerJob_Feeds(
        auth_token: String,
        devie_token: String,
        devie_type: String, pageNumber: Int, perPage: Int
    ) {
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
                    // Success is labelled "seekerJob_feed". The raw Response is passed on, so
                    // parsing the JsonElement body is left to the observer.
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

    /**
     * Same shape and loading label as seekerJob_Feeds. An observer keyed on "HomeFragment" sees
     * loading from both, and only the success labels "matched_job" and "seekerJob_feed" tell the
     * replies apart.
     */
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

    /**
     * sendData is serialized with JSONObject.toString() into compact JSON such as {"a":1} before
     * reaching the repository.
     */
    fun appliedJob_locum(
        auth_token: String, devie_token: String,
        devie_type: String, sendData: JSONObject
    ) {
        liveData?.postValue(AsyncResponse.loading())
        val acceptOffer =
            repository.appliedJob_locum(auth_token, devie_token, devie_type, sendData.toString())
        acceptOffer.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>?,
                response: Response<JsonElement>?
            ) {
                if (response!!.isSuccessful) {
                    // This success label, "LocumUserProfile", is the same one getLocumUserProfile
                    // uses, so the label alone cannot tell the two replies apart.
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
     * Takes perPage before pageNumber and forwards them in that order, the reverse of
     * seekerJob_Feeds, which takes pageNumber first. Swapping the arguments at a call site would
     * still compile, because both are Int.
     */
    fun prefrencesFilter_locum(
        auth_token: String, devie_token: String,
        devie_type: String, sendData: JSONObject, perPage: Int,
        pageNumber: Int
    ) {
        liveData?.postValue(AsyncResponse.loading("HomeFragment"))
        // The filter JSON goes to the repository as a string. An empty JSONObject serializes to {}
        // and is sent as is.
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

    /**
     * Sends a serialized filter object and labels success "moneyRecieved_Filter_locum". Loading is
     * unlabelled, so it cannot be matched to this call by label.
     */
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

    /**
     * Its callback declares non-null call and response parameters, so no !! is needed. The posted
     * values are the same as in the nullable-parameter variants above.
     */
    fun expene_Filter_locum(
        auth_token: String, devie_token: String, devie_type: String, sendData: JSONObject
    ) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.expene_Filter_locum(auth_token, devie_token, devie_type, sendData.toString())
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(
                call: Call<JsonElement>,
                response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"expene_Filter_locum"))
                else {
                    // The trailing semicolon is optional in Kotlin and changes nothing. The
                    // message has the same "<code>$<message>" form as everywhere else.
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }



    /**
     * Same pattern as expene_Filter_locum. The JSON filter is passed as a string and success is
     * labelled "PredicatEarning_Filter_locum".
     */
    fun PredicatEarning_Filter_locum(auth_token: String, devie_token: String, devie_type: String, sendData: JSONObject) {

        liveData?.postValue(AsyncResponse.loading())

        val call = repository.PredicatEarning_Filter_locum(auth_token, devie_token, devie_type,sendData.toString())
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"PredicatEarning_Filter_locum"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })

    }


    /**
     * Sends only the three auth values, with no body. Success is labelled "money_received_locum",
     * distinct from the "moneyRecieved_Filter_locum" label of the filtered variant.
     */
    fun money_received_locum(auth_token: String, devie_token: String, devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.money_received_locum(auth_token, devie_token, devie_type)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"money_received_locum"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Bodiless counterpart of PredicatEarning_Filter_locum. Its success label is
     * "predicted_earning_locum", so an observer can tell the unfiltered reply from the filtered
     * one.
     */
    fun predicted_earning_locum(auth_token: String, devie_token: String, devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.predicted_earning_locum(auth_token, devie_token, devie_type)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"predicted_earning_locum"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }


    /**
     * userId is forwarded as given. Success is labelled "LocumUserProfile", which appliedJob_locum
     * also uses.
     */
    fun getLocumUserProfile(auth_token: String, devie_token: String, devie_type: String, userId:Int) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.getLocumUserProfile(auth_token, devie_token, devie_type,userId)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"LocumUserProfile"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Unlike the JSONObject methods, this takes a Gson JsonObject and passes the object itself to
     * the repository without converting it to a string. Success is labelled "seekerJob_fav".
     */
    fun seekerJob_Fav(auth_token: String, devie_token: String, devie_type: String,sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.seekerJob_Fav(auth_token, devie_token, devie_type,sendData)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"seekerJob_fav"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Delegates to the repository's searchJob and labels success "search_job". The search criteria
     * come entirely from sendData.
     */
    fun seekerJob_search(auth_token: String, devie_token: String, devie_type: String, sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.searchJob(auth_token, devie_token, devie_type,sendData)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"search_job"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Bodiless request labelled "search_store". Its loading value is unlabelled, like most methods
     * here.
     */
    fun searchStore(auth_token: String, devie_token: String, devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.searchStore(auth_token, devie_token, devie_type)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"search_store"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }


    /**
     * Delegates to seekerJob_apply, with lowercase "apply", on the repository. Success is labelled
     * "seekerJob_Apply".
     */
    fun seekerJob_Apply(auth_token: String, devie_token: String, devie_type: String,sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.seekerJob_apply(auth_token, devie_token, devie_type,sendData)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"seekerJob_Apply"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Delegates to the repository's addPrice and labels success "add_price". The JsonObject is
     * passed as is.
     */
    fun addLocumPrice(auth_token: String, devie_token: String, devie_type: String,sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.addPrice(auth_token, devie_token, devie_type,sendData)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"add_price"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Labels success "accept_price". The failure message is fixed and does not depend on the
     * throwable.
     */
    fun acceptPriceByLocum(auth_token: String, devie_token: String, devie_type: String,sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())

        val call = repository.acceptPriceByLocum(auth_token, devie_token, devie_type,sendData)
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(response,"accept_price"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Checks liveData for null before each post and then reads it with !!. The outcome is the same
     * as the ?. form used elsewhere: with no liveData, the reply is dropped.
     */
    fun seekerJob_details(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        sendData: JsonObject
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.seekerJob_details(auth_token, devie_token, devie_type, sendData).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "seekerJob_details"))
                } else {
                    // The template yields the same text as the concatenation used elsewhere. A '$'
                    // that is not followed by a name or '{' is kept literally, so 500 with "Server
                    // Error" gives "500$Server Error".
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Lists the seeker's favourite jobs. Success is labelled "favorite_job_list", not
     * "seekerJob_fav", the label of the call that marks a favourite.
     */
    fun seeker_favorite_job_list(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.seeker_favorite_job_list(auth_token, devie_token, devie_type).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "favorite_job_list"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Sends no auth values. jobroleId may be null and is passed through unchanged; what a null id
     * becomes in the request is decided by the repository. Success is labelled "SkillList".
     */
    fun jobSkillList(jobroleId: String?) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.getSkillList(jobroleId).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "SkillList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * One of several lookup-list requests without auth parameters (the others are the skill,
     * testing-time and experience lists). Success is labelled "EquipmentList".
     */
    fun jobEquipmentList() {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.getEquipmentList().enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "EquipmentList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Lookup request without auth parameters. Success is labelled "TestingTimeList".
     */
    fun jobTestingTimeList() {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.getTestingTimeList().enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "TestingTimeList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * isPending is forwarded to the repository as given. Success is labelled "MyJob_Pending"
     * whatever the flag's value, so the label does not show which flag value was used.
     */
    fun MyJob_Pending(
        auth_token: String, devie_token: String, devie_type: String,
        isPending: Boolean
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.MyJob_Pending(auth_token, devie_token, devie_type, isPending).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "MyJob_Pending"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * id travels as a String beside the JsonObject body. Both are forwarded unchanged, and success
     * is labelled "paid_unpaid".
     */
    fun paidUnpaid(
        auth_token: String, devie_token: String, devie_type: String,
        id: String, jsonObject: JsonObject
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.paidUnpaid(auth_token, devie_token, devie_type, id, jsonObject).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "paid_unpaid"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Same shape as MyJob_Pending, including the isPending flag. Success is labelled
     * "MyJob_BookedJobList".
     */
    fun MyJob_BookedJobList(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        isPending: Boolean
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.MyJob_BookedJobList(auth_token, devie_token, devie_type, isPending).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "MyJob_BookedJobList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Same shape as MyJob_Pending. Success is labelled "MyJob_WorkHistoryList".
     */
    fun MyJob_WorkHistoryList(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        isPending: Boolean
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.MyJob_WorkHistoryList(auth_token, devie_token, devie_type, isPending).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "MyJob_WorkHistoryList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Lookup request without auth parameters. Success is labelled "ExperienceList".
     */
    fun jobExperienceList() {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.getExperienceList().enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "ExperienceList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Sends the whole profile with four optional file parts: profile, GOC, OPL and insurance. A
     * null part is forwarded as null, and the repository decides how that is encoded. Both uId and
     * userId are passed in their own positions. Success uses "Update_Seeker_Account", which every
     * profile-editing method here shares.
     */
    fun Locum_EditProfile(
        auth_token: String, token: String, devie_type: String,
        uId: Int, userName: String, lastName: String,
        location: String, country: String, city: String,
        postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String,
        insuranceNumber: String, opl_number: String, profileFile: MultipartBody.Part?,
        gocFile: MultipartBody.Part?, oplFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?, is_goc_attachment: Boolean,
        is_worked_uk: Boolean, userId: Int
    ) {
        // The null check and !! behave like the ?. form used by the later edit methods. With no
        // liveData, the loading and the reply are both skipped.
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.Locum_EditProfile(
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            gocFile,
            oplFile,
            insuranceFile,
            is_goc_attachment,
            is_worked_uk,
            userId
        ).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "Update_Seeker_Account"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    /**
     * Has no profile image part. Before auth_token it passes the literal false as the repository's
     * first argument, so callers cannot change that flag through this method.
     */
    fun Locum_EditProfileWithOutProfile(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String,
        lastName: String,
        location: String,
        country: String,
        city: String,
        postCode: String,
        dob: String,
        experienceId: Int?,
        testingTimeId: Int?,
        gender: String,
        about: String,
        equipmentId: Int?,
        skillId: String,
        gocNumber: String,
        companyName: String,
        insuranceNumber: String,
        opl_number: String,
        gocFile: MultipartBody.Part?,
        oplFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {
        liveData?.postValue(AsyncResponse.loading())
        // Argument order must match the repository's signature exactly. Many neighbours are
        // Strings, so swapping two of them would still compile.
        val call = repository.Locum_EditProfileWithOutProfile(
            false,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            gocFile,
            oplFile,
            insuranceFile,
            is_goc_attachment,
            is_worked_uk,
            userId
        )

        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, "Update_Seeker_Account"))
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })
    }

    /**
     * Carries only the profile and GOC file parts; the OPL and insurance parts of
     * Locum_EditProfile are absent from both the signature and the forwarded call.
     */
    fun Locum_EditProfile_For_Goc(
        auth_token: String, token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String, about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String,
        insuranceNumber: String, opl_number: String, profileFile: MultipartBody.Part?,
        gocFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_For_Goc(
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            gocFile,
            is_goc_attachment,
            is_worked_uk,
            userId
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })
    }

    /**
     * Takes the files as one ArrayList of parts rather than separate nullable parts, and adds
     * gocSwitch, blockBooking and DBSCertificateNumber. An empty list is forwarded unchanged.
     */
    fun Locum_EditProfile_Aryan(
        gocSwitch: Boolean, blockBooking: Int,
        auth_token: String, token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String, about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String, opl_number: String, is_goc_attachment: Boolean,
        is_worked_uk: Boolean, userId: Int, profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_Aryan(
            gocSwitch,
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            opl_number,
            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // Unlike most methods, the failure text here is t.toString(), which is the
                // throwable's class name plus its message. A timeout, for instance, yields
                // "java.net.SocketTimeoutException: timeout" rather than the fixed connectivity
                // sentence.
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }
        })
    }

    /**
     * Same fields as Locum_EditProfile_Aryan except opl_number, which is neither accepted nor
     * forwarded. Failure also reports t.toString().
     */
    fun Locum_EditProfile_14(
        isGocSwitch: Boolean, blockBooking: Int,
        auth_token: String, token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String, about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String, is_goc_attachment: Boolean,
        is_worked_uk: Boolean, userId: Int, profileFile: ArrayList<MultipartBody.Part>
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_14(
            isGocSwitch,
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))


            }
        })
    }

    /**
     * Drops testingTimeId and equipmentId from the field set of Locum_EditProfile_14. All other
     * values and the part list are forwarded in order.
     */
    fun Locum_EditProfile_15(
        isGocSwitch: Boolean,
        blockBooking: Int, auth_token: String,
        token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String,
        country: String, city: String, postCode: String,
        dob: String, experienceId: Int?,
        gender: String, about: String, skillId: String,
        gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String, is_goc_attachment: Boolean, is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_15(
            isGocSwitch,
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            gender,
            about,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))


            }
        })
    }

    /**
     * Narrower than Locum_EditProfile_15: gocNumber, companyName, insuranceNumber and
     * is_goc_attachment are not sent. DBSCertificateNumber and the part list remain.
     */
    fun Locum_EditProfile_16(
        isGocSwitch: Boolean,
        blockBooking: Int, auth_token: String,
        token: String, devie_type: String, uId: Int,
        userName: String, lastName: String,
        location: String, country: String,
        city: String, postCode: String,
        dob: String, experienceId: Int?,
        gender: String, about: String,
        skillId: String, DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_16(
            isGocSwitch,
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            gender,
            about,
            skillId,
            DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }
        })
    }

    /**
     * Takes exactly the parameters of Locum_EditProfile_16. It differs only in which repository
     * method builds the Call. The reply handling, including the t.toString() failure text, is the
     * same.
     */
    fun Locum_EditProfile_17(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String,
        lastName: String,
        location: String,
        country: String,
        city: String,
        postCode: String,
        dob: String,
        experienceId: Int?,
        gender: String,
        about: String,
        skillId: String,
        DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_17(
            isGocSwitch,
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            gender,
            about,
            skillId,
            DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        ).enqueue(object : Callback<JsonElement?> {


            // Callback members may be declared in any order. Retrofit calls exactly one of
            // onFailure or onResponse per enqueued Call.
            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Adds companyName and insuranceNumber to the Locum_EditProfile_17 field set, placing them
     * between skillId and DBSCertificateNumber in the forwarded call.
     */
    fun Locum_EditProfile_18(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String,
        lastName: String,
        location: String,
        country: String,
        city: String,
        postCode: String,
        dob: String,
        experienceId: Int?,
        gender: String,
        about: String,
        skillId: String,
        companyName: String,
        insuranceNumber: String,
        DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_18(
            isGocSwitch,
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            gender,
            about,
            skillId,
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Takes the same parameters as Locum_EditProfile_18 in the same order. It differs only in the
     * repository method it calls.
     */
    fun Locum_EditProfile_19(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String,
        lastName: String,
        location: String,
        country: String,
        city: String,
        postCode: String,
        dob: String,
        experienceId: Int?,
        gender: String,
        about: String,
        skillId: String,
        companyName: String,
        insuranceNumber: String,
        DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_19(
            isGocSwitch,
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            gender,
            about,
            skillId,
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /**
     * Carries the profile and insurance file parts only. Failure reports t.toString(), while a
     * non-2xx reply uses the "<code>$<message>" form.
     */
    fun Locum_EditProfile_For_Insurance(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String,
        lastName: String,
        location: String,
        country: String,
        city: String,
        postCode: String,
        dob: String,
        experienceId: Int?,
        testingTimeId: Int?,
        gender: String,
        about: String,
        equipmentId: Int?,
        skillId: String,
        gocNumber: String,
        companyName: String,
        insuranceNumber: String,
        opl_number: String,
        profileFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_For_Insurance(
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            insuranceFile,
            is_goc_attachment,
            is_worked_uk,
            userId


        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Sends every text field with no file parts. Unlike the ArrayList-based variants, its failure
     * posts the fixed connectivity message, not t.toString().
     */
    fun Locum_EditProfile_WithoutProfileImg(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String,
        lastName: String,
        location: String,
        country: String,
        city: String,
        postCode: String,
        dob: String,
        experienceId: Int?,
        testingTimeId: Int?,
        gender: String,
        about: String,
        equipmentId: Int?,
        skillId: String,
        gocNumber: String,
        companyName: String,
        insuranceNumber: String,
        opl_number: String,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_WithoutProfileImg(
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            is_goc_attachment,
            is_worked_uk,
            userId


        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Carries only the optional profile part. A null profileFile is forwarded as null rather than
     * switching to Locum_EditProfile_WithoutProfileImg.
     */
    fun Locum_EditProfile_WithProfileImg(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String,
        lastName: String,
        location: String,
        country: String,
        city: String,
        postCode: String,
        dob: String,
        experienceId: Int?,
        testingTimeId: Int?,
        gender: String,
        about: String,
        equipmentId: Int?,
        skillId: String,
        gocNumber: String,
        companyName: String,
        insuranceNumber: String,
        opl_number: String,
        profileFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_WithProfileImg(
            auth_token,
            token,
            devie_type,
            uId,
            userName,
            lastName,
            location,
            country,
            city,
            postCode,
            dob,
            experienceId,
            testingTimeId,
            gender,
            about,
            equipmentId,
            skillId,
            gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            is_goc_attachment,
            is_worked_uk,
            userId


        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /**
     * Passes the JsonObject through unchanged and labels success "getConversation_id".
     */
    fun getConversation_id(auth_token: String, devie_token: String, devie_type: String, sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.getConversation_id(auth_token, devie_token, devie_type,sendData).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"getConversation_id"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }
    /**
     * Takes per_page before page and forwards them in that order. Success is labelled
     * "getUserConversation".
     */
    fun getUserConversation(auth_token: String, devie_token: String, devie_type: String, sendData: JsonObject,per_page:Int,page:Int) {
        liveData?.postValue(AsyncResponse.loading())
        repository.getUserConversation(auth_token, devie_token, devie_type,sendData,per_page, page).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"getUserConversation"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }
    /**
     * Two quick sends post two loading values and, later, two replies labelled "sendMessage". The
     * replies arrive in the order the network finishes them, which need not match the call order.
     */
    fun sendMessage(auth_token: String, devie_token: String, devie_type: String, sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.sendMessage(auth_token, devie_token, devie_type,sendData).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"sendMessage"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }
    /**
     * Bodiless list request. Success is labelled "Locum_reasonList".
     */
    fun Locum_reasonList(auth_token: String, devie_token: String,devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_reasonList(auth_token, devie_token,devie_type).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"Locum_reasonList"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }
    /**
     * Hands the JSONObject itself to the repository, not its string form as contactUs and
     * feed_back do. Success is labelled "Locum_create_reason".
     */
    fun Locum_create_reason(auth_token: String, devie_token: String,devie_type: String,data: JSONObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_create_reason(auth_token, devie_token,devie_type,data).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"Locum_create_reason"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Like Locum_create_reason, it passes the JSONObject as is. Success is labelled
     * "Locum_job_cancel".
     */
    fun Locum_job_cancel(auth_token: String, devie_token: String,devie_type: String,data: JSONObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_job_cancel(auth_token, devie_token,devie_type,data).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"Locum_job_cancel"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Posts no loading value first, so observers only ever see the reply or the error for this
     * request. The address is form-encoded: "a b&c" becomes "a+b%26c", so spaces and '&' cannot
     * break the query string.
     */
    fun getpostalCodeAndCityName(addressString: String) {
        val sendData = JSONObject()
        val maps_api_key = "YOUR_MAPS_API_KEY"
        // The request goes to whatever host ApiClient.baseUrl names, followed by the geocode path.
        // The key constant, the encoded address and sensor=true are appended as query parameters.
        val url = app.com.locumotive.network.ApiClient.baseUrl + "maps/api/geocode/json?key=$maps_api_key&address=${java.net.URLEncoder.encode(addressString, "UTF-8")}&sensor=true"
        repository.getpostalCodeAndCityName(url).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    // Success is labelled "getpostalCodeAndCityName". The raw Response is passed
                    // on, so the observer extracts the postal code and city from the body.
                    liveData?.postValue(AsyncResponse.success(response,"getpostalCodeAndCityName"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Its second parameter is called token, not devie_token, but it is forwarded in the same
     * position. Success is labelled "JobSeekerChat".
     */
    fun JobSeekerChat(auth_token: String, token: String,devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())
        repository.JobSeekerChat(auth_token, token,devie_type).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"JobSeekerChat"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }
    /**
     * Calls the repository's store_chatList, with page before per_page, and labels success
     * "locum_chatList".
     */
    fun locum_chatList(auth_token: String, devie_token: String, devie_type: String,page:Int,per_page:Int) {
        liveData?.postValue(AsyncResponse.loading())
        repository.store_chatList(auth_token, devie_token, devie_type,page,per_page).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"locum_chatList"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Serializes sendData and sends it through the repository's ContactUs. Success is labelled
     * "ContactUs".
     */
    fun contactUs(auth_token: String, devie_token: String, devie_type: String,sendData:JSONObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.ContactUs(auth_token, devie_token, devie_type,sendData.toString()).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"ContactUs"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * Serializes sendData with toString() before sending. Success is labelled "feed_back".
     */
    fun feed_back(auth_token: String, devie_token: String, devie_type: String,sendData:JSONObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.feed_back(auth_token, devie_token, devie_type,sendData.toString()).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"feed_back"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    fun report_problem(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        sendData: JSONObject
    ) {
        liveData?.postValue(AsyncResponse.loading())
        // The serialized JSON, held in the local named header, is passed as the fourth repository
        // argument.
        val header = sendData.toString()
        repository.report_problem(auth_token, devie_token, devie_type, header)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response, "report_problem"))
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


    // Set up the fused location client for the given activity
    fun getFusedlocation(context: Activity) {
        // The provider client is built from applicationContext, so the client keeps no reference
        // to the activity; only the weak activityRef points at it.
        activityRef = java.lang.ref.WeakReference(context)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context.applicationContext)
    }

    /**
     * Asks Play services whether current device settings satisfy the request before registering
     * for updates. Both outcomes arrive through task listeners after this method returns. If
     * ACCESS_FINE_LOCATION is not granted, nothing is registered and nothing is posted, so the
     * permission must be obtained before calling.
     */
    fun startLocationUpdates(context: Context) {
        // A new request is built on every call, replacing mLocationRequest. Each call removes
        // the earlier callback before registering a new one.
        mLocationRequest = LocationRequest()
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest.interval = UPDATE_INTERVAL
        mLocationRequest.fastestInterval = FASTEST_INTERVAL
        // The provider skips updates for movement under 2 metres, so a device that stays still may
        // receive no updates at all despite the 2-second interval.
        mLocationRequest.smallestDisplacement = 2f // 2 meters
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest)
        val locationSettingsRequest = builder.build()
        val settingsClient = LocationServices.getSettingsClient(context)
        // The check runs asynchronously. The Task reports through the success or failure listener
        // attached below.
        val task = settingsClient.checkLocationSettings(locationSettingsRequest)
        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                // Location settings are satisfied, so updates can be requested once permission is granted
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // Removing the earlier callback first keeps only one registration active.
                    // Without it, each call would add another callback, and onLocationChanged
                    // would run once per registration for every fix.
                    if (this@BottomNavigationViewModel::userLocationCallback.isInitialized) stopUpdateLocation()
                    userLocationCallback = object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult) {
                            // lastLocation can be null. The let skips such results, so
                            // onLocationChanged is only reached with a real fix.
                            result.lastLocation?.let { onLocationChanged(it) }
                        }
                    }
                    // Looper.myLooper() is the looper of the thread running this listener. Play
                    // services runs success listeners added without an executor on the main
                    // thread, so fixes are delivered there.
                    mFusedLocationClient.requestLocationUpdates(
                        mLocationRequest,
                        userLocationCallback,
                        Looper.myLooper()
                    )
                }
            }
        })
        // activityRef is null until getFusedlocation has run, and startResolutionForResult needs it
        // to show the dialog. The result comes back to that activity under request code 101.
        task.addOnFailureListener { ex ->
            if ((ex as ApiException).statusCode == 6) {
                // Location settings are not satisfied: show the dialog by calling
                // startResolutionForResult(), and check the result in onActivityResult().
                (ex as ResolvableApiException).startResolutionForResult(activityRef?.get(), 101)
            }
        }
    }

    /**
     * Failure handling differs from the fixed-message methods. An IOException posts "network
     * failure", and any other throwable posts its localizedMessage. If that message is null, the
     * posted Throwable has a null message.
     */
    fun CET_courses(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.CET_courses(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response, "CET_courses"))
                    } else {
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }

                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    if (t is IOException)
                        liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                    else
                        liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            })
    }

    /**
     * Same failure split as CET_courses. Success is labelled "CET_event_list".
     */
    fun CET_event_list(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.CET_event_list(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(
                            AsyncResponse.success(
                                response,
                                "CET_event_list"
                            )
                        )
                    } else {
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }

                }

                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    if (t is IOException)
                        liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                    else
                        liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            })
    }

    /**
     * Bodiless request. Success is labelled "magazine_list", and failure follows the IOException
     * split.
     */
    fun magazine_list(auth_token: String, devie_token: String, devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())
        repository.magazine_list(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response,
                                "magazine_list"))
                    } else {
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }

                }

                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    if (t is IOException)
                        liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                    else
                        liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            })
    }

    /**
     * Success is labelled "locum_cancel_job_list". A non-2xx reply gives, for example,
     * "403$Forbidden".
     */
    fun locum_cancel_job_list(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.locum_cancel_job_list(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(
                    call: Call<JsonElement>?,
                    response: Response<JsonElement>?
                ) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(
                            AsyncResponse.success(
                                response,
                                "locum_cancel_job_list"
                            )
                        )
                    } else {
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }

                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    if (t is IOException)
                        liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                    else
                        liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            })
    }

    /**
     * Builds its Call with the repository's locum_cancel_job_list2, but labels success
     * "locum_cancel_job_list", the same label as the method above.
     */
    fun locum_cancel_job_list2(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.locum_cancel_job_list2(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(
                            AsyncResponse.success(
                                response,
                                "locum_cancel_job_list"
                            )
                        )
                    } else {
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }

                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    if (t is IOException)
                        liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                    else
                        liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            })
    }

    /**
     * Bodiless request. Success is labelled "locum_payment_history", and failure follows the
     * IOException split.
     */
    fun locum_payment_history(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.locum_payment_history(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response, "locum_payment_history"))
                    } else {
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }

                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    if (t is IOException)
                        liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                    else
                        liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            })
    }

    /**
     * Its callback takes a non-null t, so localizedMessage is read without ?.. It may still return
     * null, giving a Throwable with no message.
     */
    fun job_seeker_balance(auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.job_seeker_balance(auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"job_seeker_balance"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

    /**
     * Calls the repository's job_seeker_avalibility_date and labels success "job_seeker_date".
     */
    fun job_seeker_availibility_date(auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.job_seeker_avalibility_date(auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"job_seeker_date"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

    /**
     * sendData comes first here and is forwarded first, before the auth values, unlike most
     * methods, where the body comes last. Success is labelled "save_job_seeker_date".
     */
    fun save_job_seeker_availibility_date(sendData: JSONObject,auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.save_job_seeker_avalibility_date(sendData,auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"save_job_seeker_date"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

    /**
     * Also puts sendData first. Success is labelled "save_week_day_rate".
     */
    fun save_weekend_week_day_rate(sendData: JSONObject,auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.save_weekend_week_day_rate(sendData,auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"save_week_day_rate"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

    /**
     * Bodiless request. Success is labelled "isActive".
     */
    fun isActive(auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.isActive(auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"isActive"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

    /**
     * Bodiless request. Success is labelled "get_references", while both save_references and
     * update_references label theirs "save_references".
     */
    fun get_references(auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.get_references(auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"get_references"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

    /**
     * Internal, and called only from the location callback, which passes non-null fixes, so the !!
     * below does not throw on that path. A fix at 51.5, -0.12 logs "Updated Location: 51.5,-0.12".
     */
    internal fun onLocationChanged(location: Location?) {
        // New location has now been determined
        this.location = location
        val msg = "Updated Location: " + location!!.latitude +
                "," + location.longitude

        Log.d("location_updates:::",msg)

        // Only the first location fix is reported to observers
        if(!location_fetched)
        {
            // The success value carries no response. The coordinates exist only in the location
            // field, which later fixes keep overwriting after this one-time signal.
            liveData?.postValue(AsyncResponse.success(null,"location_recived"))
            location_fetched=true
        }


    }

    /**
     * Bodiless request. Success is labelled "expense_detail_list".
     */
    fun expense_detail_list(auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.expense_detail_list(auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"expense_detail_list"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

    /**
     * Bodiless request. Success is labelled "expense_category_list".
     */
    fun expense_category_list(auth_token:String,devie_token: String,devie_type:String)
    {
        liveData?.postValue(AsyncResponse.loading())
        repository.expense_category_list(auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"expense_category_list"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

     /**
      * id, amount, date and description are forwarded unchanged with the list of file parts. An
      * empty list is forwarded as is. Success is labelled "expense_detail_save".
      */
     fun expense_detail_save(auth_token:String,devie_token:String,devie_type:String,id:Int,amount:String,date:String,description:String,expenseFile:ArrayList<MultipartBody.Part>) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.expense_detail_save(auth_token,devie_token,devie_type,id,amount,date,description,expenseFile)

         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response,"expense_detail_save"))
                 }else {
                     customError = response.code().toString() +
                             "$" + response.message()
                     liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                 }
             }

             override fun onFailure(call: Call<JsonElement>?, error: Throwable?) {
                 if (error is IOException) {
                     liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                 } else {
                     liveData?.postValue(AsyncResponse.error(Throwable(error?.localizedMessage)))
                 }
             }
         })
     }

     /**
      * isJob_seeker is forwarded as given. Success is labelled "job_seeker_notification" whatever
      * the flag's value.
      */
     fun job_seeker_notification(auth_token:String,devie_token:String,devie_type:String,isJob_seeker:Boolean) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.job_seeker_notification(auth_token,devie_token,devie_type,isJob_seeker)

         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response,"job_seeker_notification"))
                 }else {
                     customError = response.code().toString() +
                             "$" + response.message()
                     liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                 }
             }

             override fun onFailure(call: Call<JsonElement>?, error: Throwable?) {
                 if (error is IOException) {
                     liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                 } else {
                     liveData?.postValue(AsyncResponse.error(Throwable(error?.localizedMessage)))
                 }
             }
         })
     }

     /**
      * The boolean is forwarded unchanged. Success is labelled "notification_on_off", and failure
      * follows the IOException split.
      */
     fun notification_on_off(auth_token:String,devie_token:String,devie_type:String,is_notification_on:Boolean) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.notification_on_off(auth_token,devie_token,devie_type,is_notification_on)

         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response,"notification_on_off"))
                 }else {
                     customError = response.code().toString() +
                             "$" + response.message()
                     liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                 }
             }

             override fun onFailure(call: Call<JsonElement>?, error: Throwable?) {
                 if (error is IOException) {
                     liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                 } else {
                     liveData?.postValue(AsyncResponse.error(Throwable(error?.localizedMessage)))
                 }
             }
         })
     }

     /**
      * Sends the JSONObject and userId together. Failure posts the fixed connectivity message, not
      * the IOException split used by its neighbours.
      */
     fun Delete_account(auth_token:String,devie_token:String,devie_type:String, data: JSONObject, userId: Int) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.Delete_account(auth_token,devie_token,devie_type, data, userId)
         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call:  Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response, "Delete_account"))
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
      * Passes the JSONObject itself. Success is labelled "job_seeker_payout", and any failure
      * posts the fixed message.
      */
     fun job_seeker_payout(auth_token:String,devie_token:String,devie_type:String, data: JSONObject) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.job_seeker_payout(auth_token,devie_token,devie_type, data)
         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call:  Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response, "job_seeker_payout"))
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
      * Passes the JSONObject itself. Success is labelled "add_account_no".
      */
     fun add_account_no(auth_token:String,devie_token:String,devie_type:String, data: JSONObject) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.add_account_no(auth_token,devie_token,devie_type, data)
         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call:  Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response, "add_account_no"))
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
      * Success is labelled "save_references". update_references posts the same label.
      */
     fun save_references(auth_token:String,devie_token:String,devie_type:String, data: JSONObject) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.save_references(auth_token,devie_token,devie_type, data)
         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call:  Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response, "save_references"))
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
      * Builds its Call with the repository's update_references, but its success value carries the
      * "save_references" label.
      */
     fun update_references(auth_token:String,devie_token:String,devie_type:String, data: JSONObject) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.update_references(auth_token,devie_token,devie_type, data)
         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call:  Call<JsonElement>?, response: Response<JsonElement>) {
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response, "save_references"))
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
      * Requires userLocationCallback to be initialized; both callers check isInitialized before
      * calling. It unregisters only the current callback object.
      */
     private fun stopUpdateLocation() {

         mFusedLocationClient?.removeLocationUpdates(userLocationCallback)
     }

     /**
      * Unregisters location updates before super.onCleared(), so the provider stops calling into
      * this instance once it is cleared. If updates were never started, there is nothing to
      * remove.
      */
     override fun onCleared() {
         if (::userLocationCallback.isInitialized) stopUpdateLocation()
         super.onCleared()
     }

     @get:JvmName("dashLiveDataProperty") val dashLiveData: MutableLiveData<AsyncResponse> get() = getDashLiveData()

     /**
      * Returns the same liveData object, not a copy, so values posted through it reach every
      * liveData observer. The cast throws if liveData has been set to null.
      */
     fun getDashLiveData(): MutableLiveData<AsyncResponse> {
         return liveData as MutableLiveData<AsyncResponse>
     }
}
