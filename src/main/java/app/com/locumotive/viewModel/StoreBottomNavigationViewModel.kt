/*
 * Runs the app's remote requests for the screens that use this view model and reports every
 * outcome through one observable stream. Most request methods first post a loading value, then
 * enqueue a Retrofit call taken from the shared repository. The callback posts either a success
 * holding the raw Response and a fixed name string, or an error whose text comes from the HTTP
 * status or from a fixed message when no response arrived. Because all requests write to the same
 * stream, observers obtained through getDashLiveData or dashLiveData must read the name on each
 * success to know which request it answers. Two separate LiveData fields carry a notification
 * count and a notification bundle, set directly on the main thread.
 */
package app.com.locumotive.viewModel

import android.os.Bundle
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.subjects.PublishSubject

import java.io.IOException

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoreBottomNavigationViewModel : ViewModel() {

    /**
     * Scratch text for the error branch of every callback. It is written as code, a dollar sign,
     * then the reason phrase, just before being wrapped in a Throwable; a 404 with message "Not
     * Found" gives "404$Not Found". Each callback reads it immediately after writing it, so no
     * method uses a value left behind by another. Being lateinit, it would throw if read before
     * the first failure, but no shown path reads it first.
     */
    private lateinit var customError: String
    /**
     * Holds the latest count given to setNotificationCount. It starts with no value, so an
     * observer receives nothing until the first call.
     */
    var notificationCount: MutableLiveData<Int> = MutableLiveData<Int>()
    /**
     * Holds the latest Bundle given to setNotificationData. Like notificationCount, it has no
     * initial value, so observers get nothing until the first call.
     */
    var notificationData: MutableLiveData<Bundle> = MutableLiveData<Bundle>()
    /**
     * This single stream serves every call in this class. It is set here and never reassigned, so
     * the null checks before each request always pass and getDashLiveData never meets a null.
     * postValue hands each value to the main thread on its own, so results of overlapping calls
     * (the four tabs load at once) all reach the observers instead of replacing one another.
     */
    private var liveData: MutableLiveData<AsyncResponse>? = object : MutableLiveData<AsyncResponse>() {
        override fun postValue(value: AsyncResponse?) { android.os.Handler(android.os.Looper.getMainLooper()).post { setValue(value) } }
    }
    /**
     * Every request below goes through this repository. Each of its methods returns a Retrofit
     * Call, which the view model enqueues so the network work runs off the calling thread.
     */
    private var repository: Repository = Repository.getRepositoryInstance()

    /**
     * A PublishSubject passes to each subscriber only the items emitted after that subscriber
     * joins. A subscriber that attaches late never sees earlier emissions.
     */
    var listenData: PublishSubject<Any> = PublishSubject.create()
    /**
     * Follows the same no-replay rule as listenData. The two subjects are independent, so an item
     * emitted on one never reaches subscribers of the other.
     */
    var listenData_itemName: PublishSubject<Any> = PublishSubject.create()

    init {
        // Runs after the field initializers, so this second getRepositoryInstance call replaces
        // the value assigned at declaration.
        repository = Repository.getRepositoryInstance()
    }

/*-------------Store_MyFeeds----------*/

    fun Store_MyFeeds(auth_token: String, devie_token: String, devie_type: String) {

        // Unlike most methods here, the loading value carries the string "HomeFragmentStore".
        // Store_main_feedfilter posts the same string, so while either request is loading,
        // observers see the same loading value.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading("HomeFragmentStore"))
        }


        // Only the three header strings are sent, with no body. The Call is enqueued rather than
        // executed, so this method returns at once, and the result reaches observers later through
        // the callback.
        repository.Store_MyFeeds(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            // Retrofit calls onFailure when no HTTP response came back, for example on a lost
            // connection or a timeout. Every such cause becomes the same fixed no-internet text,
            // and the Throwable t is not passed on.
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                // isSuccessful is true only for status codes 200 to 299. A 401 or a 500 takes the
                // else branch, even though the server answered.
                if (response.isSuccessful) {
                    // The whole Response goes to observers unparsed, tagged "Store_MyFeeds".
                    // Reading the body is left to the observer.
                    liveData?.postValue(AsyncResponse.success(response, apiName = "Store_MyFeeds"))
                } else {
                    // Worked example: code 500 with message "Internal Server Error" gives
                    // "500$Internal Server Error". When the server sends no reason phrase, the
                    // text ends at the dollar sign, as in "500$".
                    customError = "${response.code()}" + "$" + response.message()
                    // The error value is built from the Throwable alone, with no request name. An
                    // observer therefore cannot tell from this value which of the class's requests
                    // failed.
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Interested locum list----------*/

    fun getInteresetLocumList(
        auth_token: String,
        devie_token: String,
        devie_type: String, storeId: Int
    ) {

        // The plain loading value carries no name. Because every method writes to the one stream,
        // starting this request while another is in flight interleaves the two requests' loading
        // and result values.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // storeId travels as an Int after the three header strings. A success is tagged
        // "Store_InteresetLocumList" with its spelling as it stands, and observers must match that
        // string exactly.
        repository.getInteresetLocumList(auth_token, devie_token, devie_type, storeId)
            .enqueue(object :
                Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    // Same fixed text as every other onFailure here, so a failed list fetch looks
                    // the same as any other failed request.
                    liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }

                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    if (response.isSuccessful) {
                        liveData?.postValue(
                            AsyncResponse.success(
                                response,
                                "Store_InteresetLocumList"
                            )
                        )
                    } else {
                        // A non-2xx reply becomes "<code>$<message>"; for example, 403 with
                        // "Forbidden" gives "403$Forbidden".
                        customError = "${response.code()}" + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }

            })

    }

    /*-------------Get job rate----------*/

    fun getJobRate(auth_token: String, devie_token: String, devie_type: String, storeId: Int) {

        // A loading value goes out before the request starts. The custom postValue queues it on
        // the main looper before enqueue runs, so it reaches observers ahead of this request's
        // result.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends storeId with the header strings. A 2xx reply is tagged "JobRate", a name that
        // differs from the method name, so observers must match "JobRate" rather than
        // "getJobRate".
        repository.getJobRate(auth_token, devie_token, devie_type, storeId).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, "JobRate"))
                } else {
                    // Builds the same code-dollar-message error text as the other callbacks, then
                    // posts it untagged.
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }
/*-------------Store_FilterJobList----------*/

    fun Store_filterJobList(auth_token: String, devie_token: String, devie_type: String) {

        // Posts a plain loading value and then requests the job list using only the header
        // strings. No filter object is sent.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        repository.Store_filterJobList(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // The success tag "Store_filterJobList" uses a lowercase f, while the method
                    // itself is Store_filterJobList. Observers compare the tag string, so its
                    // exact case matters.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_filterJobList"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    //Notification counter
    fun setNotificationCount(count: Int){
        // setValue must run on the main thread, which LiveData enforces by throwing otherwise.
        // Active observers receive the new count during this call, and any count set earlier is
        // replaced.
        this.notificationCount.setValue(count)
    }

    fun setNotificationData(bundle: Bundle){
        // Follows the same main-thread rule as setNotificationCount. Each call replaces the Bundle
        // that observers see.
        this.notificationData.setValue(bundle)
    }


    /*-----------Store_main_feedfilter-----------*/

    fun Store_main_feedfilter(
        auth_token: String,
        devie_token: String,
        devie_type: String, outerJSONObject: JSONObject,is_complet: Boolean
    ) {

        if (null != liveData) {
            // Posts the "HomeFragmentStore" loading value, the same one Store_MyFeeds posts, so
            // both requests look identical on the stream while they load.
            liveData?.postValue(AsyncResponse.loading("HomeFragmentStore"))
        }

        // outerJSONObject is turned into compact JSON text with toString before it reaches the
        // repository. A filter holding "page" set to 1 goes out as {"page":1}. is_complet is
        // passed separately as a Boolean.
        repository.Store_main_feedfilter(
            auth_token,
            devie_token,
            devie_type,
            outerJSONObject.toString(),is_complet
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // Tagged "Store_main_feedfilter". A feed loaded through Store_MyFeeds is
                    // tagged "Store_MyFeeds" instead, so the two results stay distinct even though
                    // their loading values match.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_main_feedfilter"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }
    /*-----------Store pending search filter-----------*/

    fun Store_pendingSearchfilter(
        auth_token: String,
        devie_token: String,
        devie_type: String, outerJSONObject: JSONObject,is_complet: Boolean
    ) {

        // Posts a plain loading value, with no name, unlike the main feed filter above.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the filter as JSON text produced by toString, together with the is_complet flag.
        // An empty JSONObject goes out as {}.
        repository.Store_pendingSearchfilter(
            auth_token,
            devie_token,
            devie_type,
            outerJSONObject.toString(),is_complet
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A 2xx reply is tagged "Store_pendingSearchfilter". Any other status falls
                    // through to the code-dollar-message error.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_pendingSearchfilter"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-----------payment history   total_payment_searchFilter-----------*/

    fun total_payment_searchFilter(
        auth_token: String,
        devie_token: String,
        devie_type: String, outerJSONObject: JSONObject
    ) {

        // Loading first, then the payment-history filter request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Takes only the filter text, with no Boolean flag, unlike the pending and booked filters.
        // The JSONObject is sent as its toString form.
        repository.total_payment_searchFilter(
            auth_token,
            devie_token,
            devie_type,
            outerJSONObject.toString()
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "total_payment_searchFilter". The unfiltered history
                    // uses total_paymentHistory and arrives under its own tag.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "total_payment_searchFilter"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-----------Store_BookedJob_filter-----------*/

    fun Store_BookedJobfilter(
        auth_token: String,
        devie_token: String,
        devie_type: String, outerJSONObject: JSONObject,is_booked: Boolean
    ) {

        // Posts a plain loading value before the request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the filter as JSON text plus is_booked. Whether the flag is true or false, the
        // success tag is the same, so observers cannot tell the two cases apart from the tag
        // alone.
        repository.Store_BookedJobfilter(
            auth_token,
            devie_token,
            devie_type,
            outerJSONObject.toString(),is_booked
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_BookedJobfilter"
                        )
                    )
                } else {
                    // A failed status becomes, for example, "400$Bad Request", posted without a
                    // request name.
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


/*-----------Store_total_jobJob_filter----------*/

    fun Store_total_jobJob_filter(
        auth_token: String,
        devie_token: String,
        devie_type: String, outerJSONObject: JSONObject, is_booked: Boolean
    ) {

        // Posts a plain loading value, then sends the total-jobs filter.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Passes the filter text and is_booked in that order. A caller swapping in a different
        // JSONObject changes only the text built by toString.
        repository.Store_total_jobJob_filter(
            auth_token,
            devie_token,
            devie_type,
            outerJSONObject.toString(),
            is_booked
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "Store_total_jobJob_filter", with its spelling as it
                    // stands.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_total_jobJob_filter"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


/*-------------JobAcceptAndReject  api-----------*/

    fun JobAcceptAndReject(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JSONObject
    ) {

        // Posts a plain loading value, then sends sendData.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // sendData is flattened with toString, so accept and reject differ only by whatever fields
        // the caller placed in it. Both outcomes share the single tag "JobAcceptAndReject".
        repository.JobAcceptAndReject(
            auth_token,
            devie_token,
            devie_type,
            sendData.toString()
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "JobAcceptAndReject"
                        )
                    )
                } else {
                    // An HTTP error is reported as "<code>$<message>", for example
                    // "422$Unprocessable Entity".
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }




    /*------------RejectDelete -----------*/

    fun RejectDelete(
        auth_token: String,
        devie_token: String,
        devie_type: String, jobId: Int,userId: Int
    ) {

        // Posts a plain loading value before the removal request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends two Ints, jobId and then userId, after the header strings. Passing them in the
        // wrong order still compiles, because both are Int.
        repository.RejectDelete(
            auth_token,
            devie_token,
            devie_type,
            jobId,userId
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // The tag "rejectDelete" starts with a lowercase r, while the method is
                    // RejectDelete. Observers must use the tag string.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "rejectDelete"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Store MyFAv----------*/

    fun Store_favSearch(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JSONObject
    ) {

        // Loading first, then the favourites search.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The search criteria in sendData are sent as JSON text produced by toString.
        repository.Store_favSearch(
            auth_token,
            devie_token,
            devie_type,
            sendData.toString()
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "Store_favSearch". A failure posts the
                    // code-dollar-message text.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_favSearch"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Store Create Job feed----------*/

    fun Store_Create_job_feed(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject
    ) {

        // Posts a plain loading value before creating the job.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Unlike the methods that take an org.json JSONObject, this one passes a Gson JsonObject
        // to the repository as an object, without calling toString first.
        repository.Store_Create_job_feed(
            auth_token,
            devie_token,
            devie_type,
            sendData
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A successful creation is tagged "Store_Create_job_feed". An HTTP error such
                    // as 422 is posted as "422$<message>".
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_Create_job_feed"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Store Create Review----------*/

    fun Store_Create_review(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject
    ) {

        // Posts a plain loading value, then sends the review.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The review is a Gson JsonObject and goes to the repository as is.
        repository.Store_Create_review(
            auth_token,
            devie_token,
            devie_type,
            sendData
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "Store_Create_review".
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_Create_review"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------getStoreMyJob_bookedJob----------*/

    fun getStoreMyJob_bookedJobList(
        auth_token: String,
        devie_token: String,
        devie_type: String, booked: Boolean,is_complet: Boolean
    ) {

        // Posts a plain loading value before fetching the list.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // booked and is_complet are passed straight through. getStoreMyJob_CompleteList calls this
        // same repository method, and only the success tag differs between them.
        repository.getStoreMyJob_bookedJobList(
            auth_token,
            devie_token,
            devie_type,
            booked,is_complet
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // Tagged "StoreMyJob_bookedJob", so a booked-list result can be told apart
                    // from a complete-list result that came back from the same endpoint.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "StoreMyJob_bookedJob"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------getStoreMyJob_CompleteList----------*/

    fun getStoreMyJob_CompleteList(
        auth_token: String,
        devie_token: String,
        devie_type: String, booked: Boolean,is_complet: Boolean
    ) {

        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Calls getStoreMyJob_bookedJobList in the repository, the same method the booked list
        // uses. The caller's booked and is_complet values decide what comes back.
        repository.getStoreMyJob_bookedJobList(
            auth_token,
            devie_token,
            devie_type,
            booked,is_complet
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // The tag "StoreMyJob_Complete" is the only thing that separates this result
                    // from the booked-list result on the shared stream.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "StoreMyJob_Complete"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Store MyJob_MarkCompleteData----------*/

    fun getStoreMyJob_MarkCompleteData(
        auth_token: String,
        devie_token: String,
        devie_type: String, id: Int,is_complet: Boolean
    ) {

        // Posts a plain loading value before the mark-complete request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the job id and the is_complet flag. The success tag "MarkCompleteData" is the same
        // whichever way the flag is set.
        repository.getStoreMyJob_MarkCompleteData(
            auth_token,
            devie_token,
            devie_type,
            id,is_complet
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "MarkCompleteData"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Store job favourite API----------*/

    fun StoreJob_Fav(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject
    ) {

        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Passes the Gson JsonObject as is. Favouriting and any other action the body selects
        // share the single tag "StoreJob_Fav".
        repository.StoreJob_Fav(
            auth_token,
            devie_token,
            devie_type,
            sendData
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "StoreJob_Fav"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Logout  api-----------*/

    fun Logout(
        auth_token: String,
        devie_token: String,
        devie_type: String) {

        // Posts a plain loading value before logging out.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends only the header strings. What the server does with them cannot be seen from this
        // class.
        repository.Logout(
            auth_token,
            devie_token,
            devie_type
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "Logout_User", not "Logout", so observers must match the
                    // longer string.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Logout_User"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------Locum user profile api-----------*/

    fun getLocumUserProfile(
        auth_token: String,devie_token: String,devie_type: String,
        userId: Int) {

        // Posts a plain loading value before the profile request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // userId selects whose profile is fetched. The auth token is still sent with it.
        repository.getLocumUserProfile(
            auth_token,devie_token,devie_type,userId).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "LocumUserProfile", with a capital L.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "LocumUserProfile"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }



    /*-------------Store  SystemList----------*/

    fun Store_getSystemList() {

        // Posts a plain loading value before the list request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Takes no arguments, so no auth or device strings are passed to getSystemList.
        repository.getSystemList().enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // Uses the named apiName argument. The tag "SystemList" drops the Store_
                    // prefix from the method name.
                    liveData?.postValue(AsyncResponse.success(response, apiName = "SystemList"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Get Store Profile----------*/

    fun getStoreProfile(
        auth_token: String, devie_token: String,
        devie_type: String
    ) {

        // Posts a plain loading value before fetching the profile.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Requests the profile with the header strings only. A success is tagged "StoreProfile".
        repository.getStoreProfile(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, apiName = "StoreProfile"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Job role List----------*/

    fun jobRoleList() {

        // Posts a plain loading value before fetching the roles.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // getJobRole takes no arguments. The result is tagged "jobRoleList", which matches the
        // method name.
        repository.getJobRole().enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "jobRoleList"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*----------job seeker chat api-----------*/

    fun JobSeekerChat(auth_token: String, token: String, devie_type: String) {

        // Posts a plain loading value before the chat request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        // The second argument is named token here rather than devie_token, but it sits in the same
        // position as in the other calls.
        repository.JobSeekerChat(
            auth_token,
            token,
            devie_type
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                liveData?.postValue(
                    AsyncResponse.error(
                        Throwable(
                            "No internet. Please check your connection."
                        )
                    )
                )
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

                if (response.isSuccessful) {
                    // A success is tagged "JobSeekerChat". A failure uses the same no-internet
                    // text or code-dollar-message text as elsewhere.
                    liveData?.postValue(AsyncResponse.success(response, apiName = "JobSeekerChat"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /*-----------Get chat id------------*/

    fun getConversation_id(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject
    ) {

        // Posts a plain loading value before requesting the conversation id.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The Gson JsonObject is passed unchanged. A success is tagged "getConversation_id".
        repository.getConversation_id(
            auth_token,
            devie_token,
            devie_type,
            sendData
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "getConversation_id"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Store booked cancel job call----------*/

    fun store_bookedCancelJob(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject
    ) {

        // Posts a plain loading value before cancelling.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The cancellation details go as a Gson JsonObject. A success is tagged
        // "store_bookedCancelJob".
        repository.store_bookedCancelJob(
            auth_token,
            devie_token,
            devie_type,
            sendData
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "store_bookedCancelJob"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*--------------------Get conversation chat----------------*/

    fun getUserConversation(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject, per_page: Int, page: Int
    ) {

        // Posts a plain loading value before fetching the messages.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // per_page comes before page here, for example 20 and then 1 for the first twenty items.
        // store_chatList takes these in the opposite order.
        repository.getUserConversation(
            auth_token,
            devie_token,
            devie_type,
            sendData,
            per_page,
            page
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // Every page arrives under the same tag, "getUserConversation", so an observer
                    // must track which page it asked for.
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "getUserConversation"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*--------------------Send message  chat----------------*/

    fun sendMessage(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject
    ) {

        // A loading value is posted even for a single message send. An observer showing a spinner
        // on every loading value will show one here too.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The message body is a Gson JsonObject. A success is tagged "sendMessage".
        repository.sendMessage(
            auth_token,
            devie_token,
            devie_type,
            sendData
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "sendMessage"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }



    /*-----------Get chat user list------------*/

    fun getUserList(
        auth_token: String, devie_token: String,
        devie_type: String, per_page: Int, page: Int
    ) {

        // Posts a plain loading value before fetching the users.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Pagination is passed as per_page and then page, the same order as getUserConversation.
        repository.getUserList(
            auth_token,
            devie_token,
            devie_type,
            per_page,
            page
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // Each page of users is tagged "getUserList".
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "getUserList"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Get job skill List----------*/

    fun jobSkillList(jobroleId: String) {

        // Posts a plain loading value before fetching the skills.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Only jobroleId is sent, as a String, with no auth strings. A success is tagged
        // "SkillList".
        repository.getSkillList(jobroleId).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "SkillList"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Get jobs by type----------*/

    fun getJobs(
        auth_token: String, devie_token: String,
        devie_type: String, type: String,is_complet: Boolean
    ) {

        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // type picks both the list requested and the success tag. is_complet is passed through
        // unchanged.
        repository.getbookedJobs(auth_token, devie_token, devie_type, type,is_complet).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    // The tag is chosen by an exact, case-sensitive match on type: "booked_job"
                    // gives "booked_job", "pending_job" gives "pending_job", and "total_job_post"
                    // gives "total_job_post". Any other string, such as "Booked_Job", posts no
                    // success value at all, so the last value observers saw remains the loading
                    // value.
                    if(type.equals("booked_job")){
                        liveData?.postValue(
                            AsyncResponse.success(
                                response,
                                "booked_job"
                            )
                        )
                    }else if(type.equals("pending_job")){
                        liveData?.postValue(
                            AsyncResponse.success(
                                response,
                                "pending_job"
                            )
                        )
                    } else if(type.equals("total_job_post")){
                        liveData?.postValue(
                            AsyncResponse.success(
                                response,
                                "total_job_post"
                            )
                        )
                    }

                } else {
                    // Error replies are posted the same way whatever type was asked for.
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Get testing time List----------*/

    fun jobTestingTimeList() {

        // Posts a plain loading value before fetching the list.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // getTestingTimeList takes no arguments. A success is tagged "TestingTimeList".
        repository.getTestingTimeList().enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "TestingTimeList"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    //store Edit profile
     fun store_EditProfile(auth_token: String, devie_token: String, devie_type: String, data: JSONObject,userId: Int) {
        // Posts a plain loading value before saving the profile.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        // Unlike most methods here, the JSONObject is passed as an object rather than as text from
        // toString. userId is passed last.
        repository.Store_EditProfile(auth_token, devie_token, devie_type, data,userId).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

                if (response.isSuccessful) {
                    // A success is tagged "store_EditProfile", with a lowercase s.
                    liveData?.postValue(AsyncResponse.success(response, "store_EditProfile"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }





    /*-------------store_remove_job Job---------*/

    fun store_remove_job(
        auth_token: String, devie_token: String,
        devie_type: String, id: Int
    ) {

        // Posts a plain loading value before removing the job.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends only the job id with the header strings. A success is tagged "store_remove_job".
        repository.store_remove_job(
            auth_token, devie_token, devie_type,
            id).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "store_remove_job"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }




    /*-------------Store chat list----------*/

    fun store_chatList(
        auth_token: String, devie_token: String,
        devie_type: String, page: Int,per_page: Int
    ) {

        // Posts a plain loading value before fetching the chats.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Here page comes before per_page, the reverse of getUserList and getUserConversation.
        // Swapping the two Ints compiles but requests a different page.
        repository.store_chatList(
            auth_token, devie_token, devie_type,
            page,per_page).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    // Each page is tagged "store_chatList".
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "store_chatList"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }



    /*-------------Store Payment data call----------*/

    fun store_TotalPayment(
        auth_token: String, devie_token: String,
        devie_type: String
    ) {

        // Posts a plain loading value before fetching the totals.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the header strings only. A success is tagged "store_TotalPayment".
        repository.store_TotalPayment(
            auth_token, devie_token, devie_type).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "store_TotalPayment"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*---------------get postal code and city name from the geocode api-----------------*/

    fun getpostalCodeAndCityName(addressString: String){
        // Builds a full geocode address from ApiClient.baseUrl. The address text is URL-encoded as
        // UTF-8, so "12 High St" becomes "12+High+St" and characters such as & cannot break the
        // query string.
        val URL =app.com.locumotive.network.ApiClient.baseUrl + "maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&address=" + java.net.URLEncoder.encode(addressString, "UTF-8") + "&sensor=true"

        // No loading value is posted before this request, unlike most methods here. Observers see
        // only the result, tagged "getpostalCodeAndCityName", or an error.
        repository.getpostalCodeAndCityName(URL).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "getpostalCodeAndCityName"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }


    /*---------------get all cards-----------------------*/

    fun cardList(auth_token: String, devie_token: String, devie_type: String) {
        // Posts a plain loading value before fetching the cards.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        repository.cardList(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                // This onFailure separates I/O failures, such as a timeout or a dropped
                // connection, which become the fixed text "network failure", from every other
                // Throwable.
                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    // For any non-I/O failure, the Throwable's own localized message is forwarded.
                    // That text may be null, in which case the posted error has no message.
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "cardList".
                    liveData?.postValue(AsyncResponse.success(response, apiName = "cardList"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /*---------------Add a card through api-----------------------*/

    fun addCard(auth_token: String, devie_token: String, devie_type: String, card_token: String) {

        // No loading value is posted before adding a card, so observers see only the final success
        // or error.
        repository.addCard(auth_token, devie_token, devie_type, card_token).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                // An IOException becomes "network failure". Any other Throwable passes its
                // localized message, as in cardList.
                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // Writes a debug log line before posting the result. The log line has no
                    // effect on observers.
                    Log.d("rxbackpressCalled:times", "addCard")
                    // A success is tagged "addCard". card_token was passed straight to the
                    // repository.
                    liveData?.postValue(AsyncResponse.success(response, apiName = "addCard"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /*-------------Store  favorit Locum data get----------*/

    fun store_favoritLocum(
        auth_token: String, devie_token: String,
        devie_type: String
    ) {

        // Posts a plain loading value before fetching the favourites.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the header strings only. A success is tagged "store_favoritLocum", with its
        // spelling as it stands.
        repository.store_favoritLocum(
            auth_token, devie_token, devie_type).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "store_favoritLocum"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-----------Contact Us-----------*/

    fun ContactUs(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JSONObject) {

        // Posts a plain loading value before sending the message.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The message fields in sendData are sent as JSON text produced by toString.
        repository.ContactUs(
            auth_token,
            devie_token,
            devie_type,
            sendData.toString()
        )
            .enqueue(object :
                Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }

                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>) {
                    if (response.isSuccessful) {
                        // A success is tagged "ContactUs". Any error gets the shared error
                        // formatting.
                        liveData?.postValue(AsyncResponse.success(response, apiName = "ContactUs"))
                    } else {
                        customError = "${response.code()}" + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            })

    }


    /*------------Feed back Using call api-------------*/

    fun feed_back (
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JSONObject) {

        // Posts a plain loading value before sending the feedback.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // sendData goes out as JSON text. A success is tagged "feed_back".
        repository.feed_back(
            auth_token,
            devie_token,
            devie_type,
            sendData.toString()
        )
            .enqueue(object :
                Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }

                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>) {
                    if (response.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response, apiName = "feed_back"))
                    } else {
                        customError = "${response.code()}" + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            })

    }


/*------------Report problem  Using call api-------------*/

    fun report_problem (
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JSONObject) {

        // Posts a plain loading value before sending the report.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The report goes out as JSON text produced by toString. A success is tagged
        // "report_problem".
        repository.report_problem(
            auth_token,
            devie_token,
            devie_type,
            sendData.toString()
        )
            .enqueue(object :
                Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }

                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>) {
                    if (response.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response, apiName = "report_problem"))
                    } else {
                        customError = "${response.code()}" + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            })

    }



    /*-------------buy package api----------*/

    fun buy_package(
        isInvoice: Boolean,
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JSONObject
    ) {

        // Posts a plain loading value before the purchase request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // isInvoice comes first, before the auth strings, unlike every other method's argument
        // order. The purchase data goes out as JSON text.
        repository.buy_package(
            isInvoice,
            auth_token,
            devie_token,
            devie_type,
            sendData.toString()
        ).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // Invoice and non-invoice purchases share the single tag "buy_package".
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "buy_package"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Store cancel job list----------*/

    fun store_cancel_job_list(
        auth_token: String, devie_token: String,
        devie_type: String
    ) {

        // Posts a plain loading value before fetching the cancelled jobs.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the header strings only. A success is tagged "store_cancel_job_list".
        repository.store_cancel_job_list(
            auth_token, devie_token, devie_type).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "store_cancel_job_list"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Pay locum----------*/

    fun pay_locum(
        auth_token: String, devie_token: String,
        devie_type: String, data: JSONObject,url: String) {

        // Posts a plain loading value before the payment request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Both the JSONObject, passed as an object, and a caller-supplied url reach the
        // repository. This class does not build or check the url.
        repository.pay_locum(
            auth_token, devie_token, devie_type,data,url).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    // A successful payment is tagged "pay_locum". A rejected one is posted as, for
                    // example, "402$Payment Required".
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "pay_locum"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Pay cash----------*/

    fun pay_cash(
        auth_token: String, devie_token: String,
        devie_type: String, data: JSONObject,url: String) {

        // Posts a plain loading value before the cash payment request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Has the same shape as pay_locum, with data and url passed through, but calls the
        // repository's pay_cash. A success is tagged "pay_cash".
        repository.pay_cash(
            auth_token, devie_token, devie_type,data,url).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "pay_cash"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------Free Job flow api----------*/

    fun free_job_left(
        auth_token: String,
        devie_token: String,
        devie_type: String) {

        // Posts a plain loading value before the free-job request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // free_job_left_for_post and free_job_left_for_pay call this same repository method. The
        // three methods differ only in the success tag, so the caller picks the method whose tag
        // its observer expects.
        repository.free_job_left(
            auth_token,devie_token,devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "free_job_left".
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "free_job_left"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Free Job flow api----------*/

    fun free_job_left_for_post(
        auth_token: String,
        devie_token: String,
        devie_type: String) {

        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the same request as free_job_left. The result is tagged "free_job_left_for_post"
        // so that a posting screen can tell its own answer apart.
        repository.free_job_left(
            auth_token,devie_token,devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "free_job_left_for_post"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Active Store api----------*/

    fun isActive(
        auth_token: String,
        devie_token: String,
        devie_type: String) {

        // Posts a plain loading value before the active-status request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // isActive_JobPost sends this same repository request. Here a success is tagged
        // "isActive".
        repository.isActive(
            auth_token,devie_token,devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "isActive"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------Active Job Post api----------*/

    fun isActive_JobPost(
        auth_token: String,
        devie_token: String,
        devie_type: String) {

        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Calls repository.isActive, exactly as isActive does. Only the success tag,
        // "isActive_JobPost", differs.
        repository.isActive(
            auth_token,devie_token,devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "isActive_JobPost"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

/*-------------Free jobs left for payment api ----------*/

    fun free_job_left_for_pay(
        auth_token: String,
        devie_token: String,
        devie_type: String) {

        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the third copy of the free_job_left request. Its result is tagged
        // "free_job_left_for_pay".
        repository.free_job_left(
            auth_token,devie_token,devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "free_job_left_for_pay"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

    /*-------------package_list api----------*/

    fun package_list(
        auth_token: String,
        devie_token: String,
        devie_type: String) {

        // Posts a plain loading value before fetching the packages.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Sends the header strings only. A success is tagged "package_list".
        repository.package_list(
            auth_token,devie_token,devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "package_list"
                        )
                    )
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /*-------------pending job details----------*/

    fun pendingJob_details(
        auth_token: String,
        devie_token: String,
        devie_type: String, sendData: JsonObject
    ) {

        // Posts a plain loading value before fetching the details.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Calls the repository's seekerJob_details, not a method named after pending jobs. The
        // result is tagged "pendingJob_details" all the same.
        repository.seekerJob_details(
            auth_token, devie_token,
            devie_type, sendData).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "pendingJob_details"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }

/*-------------delete cards----------*/

    fun deleteCards(
        auth_token: String,
        devie_token: String,
        devie_type: String, id: Int) {

        // Posts a plain loading value before deleting the card.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // The card is identified by an Int id. A success is tagged "deleteCards".
        repository.deleteCards(
            auth_token, devie_token,
            devie_type, id).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "deleteCards"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }



    /**
     * Fetches the CET_courses list. Like cardList, its onFailure separates I/O failures ("network
     * failure") from other Throwables, which pass their localized message.
     */
    fun CET_courses(auth_token: String, devie_token: String, devie_type: String) {
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        repository.CET_courses(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "CET_courses".
                    liveData?.postValue(AsyncResponse.success(response, apiName = "CET_courses"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /**
     * Has the same shape as CET_courses but for the event list. A success is tagged
     * "CET_event_list".
     */
    fun CET_event_list(auth_token: String, devie_token: String, devie_type: String) {
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        repository.CET_event_list(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                // A timeout or lost connection, both of which are IOExceptions, gives "network
                // failure". Any other Throwable forwards its message.
                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, apiName = "CET_event_list"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /*------------magazine list api call ----------*/

    fun magazine_list( auth_token: String, devie_token: String,devie_type: String) {
        // Posts a plain loading value before fetching the magazines.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        // Sends the header strings only. A success is tagged "magazine_list", and failures use the
        // IOException split.
        repository.magazine_list(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, apiName = "magazine_list"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /*------------total payment history api call ----------*/

    fun total_paymentHistory( auth_token: String, devie_token: String,devie_type: String) {
        // Posts a plain loading value before fetching the history.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        // Fetches the unfiltered payment history. The filtered version is
        // total_payment_searchFilter, which has its own tag.
        repository.total_paymentHistory(auth_token, devie_token, devie_type).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // A success is tagged "total_paymentHistory".
                    liveData?.postValue(AsyncResponse.success(response, apiName = "total_paymentHistory"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /**
     * Reads notifications through the repository's job_seeker_notification, passing isJob_seeker
     * through. The result is always tagged "store_notification", whatever the flag is.
     */
    fun store_notification(auth_token: String, devie_token: String,devie_type: String,isJob_seeker: Boolean) {
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        repository.job_seeker_notification(auth_token, devie_token, devie_type,isJob_seeker).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                // I/O failures become "network failure". Other Throwables forward their localized
                // message.
                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, apiName = "store_notification"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }



    /**
     * Sends the caller's chosen notification setting. The same success tag, "notification_on_off",
     * comes back for on and off alike.
     */
    fun notification_on_off(auth_token: String, devie_token: String,devie_type: String, is_notification_on: Boolean) {
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        repository.notification_on_off(auth_token, devie_token, devie_type,is_notification_on).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                if (t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {
                    liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    // The tag does not say which setting was applied, so an observer must keep the
                    // value it asked for.
                    liveData?.postValue(AsyncResponse.success(response, apiName = "notification_on_off"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /*-------------Delete account----------*/

    fun Delete_account(
        auth_token: String, devie_token: String,
        devie_type: String, data: JSONObject,userId: Int) {

        // Posts a plain loading value before the delete request.
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }

        // Passes the JSONObject as an object, together with userId. A success is tagged
        // "Delete_account".
        repository.Delete_account(
            auth_token, devie_token, devie_type,data,userId).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {

                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Delete_account"
                        )
                    )

                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })

    }


    /**
     * Sends a caller-built url for the coupon. A success is tagged "pay_couponCode".
     */
    fun pay_couponCode(auth_token: String, devie_token: String,devie_type: String,url: String) {
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        repository.pay_couponCode(auth_token, devie_token, devie_type,url).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, apiName = "pay_couponCode"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }


    /**
     * Has the same shape as pay_couponCode but calls pay_as_go_couponCode in the repository. A
     * success is tagged "pay_as_go_couponCode".
     */
    fun pay_as_go_couponCode(auth_token: String, devie_token: String,devie_type: String,url: String) {
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        repository.pay_as_go_couponCode(auth_token, devie_token, devie_type,url).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, apiName = "pay_as_go_couponCode"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }


    /*----------add price api calling-----------------*/

    fun addLocumPrice(auth_token: String,devie_token: String,devie_type: String,sendData: JsonObject) {
        if (null != liveData) {
            liveData?.postValue(AsyncResponse.loading())
        }
        // Calls the repository's addPrice with a Gson JsonObject. The method is named
        // addLocumPrice, but the success tag is "add_price".
        repository.addPrice(auth_token, devie_token, devie_type,sendData).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

                if (response.isSuccessful) {
                    liveData?.postValue(AsyncResponse.success(response, apiName = "add_price"))
                } else {
                    customError = "${response.code()}" + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }



       /**
        * In Kotlin, a property named dashLiveData would compile to a JVM getter named
        * getDashLiveData, which clashes with the function below. Renaming the getter to
        * dashLiveDataProperty lets both exist, and both return the same stream.
        */
       @get:JvmName("dashLiveDataProperty") val dashLiveData: MutableLiveData<AsyncResponse> get() = getDashLiveData()

       /**
        * This is the one stream every request in this class posts to, so observers should
        * subscribe through it. Each success carries its request name, while errors and most
        * loading values carry none.
        */
       fun getDashLiveData(): MutableLiveData<AsyncResponse> {
            return liveData!!
        }


}
