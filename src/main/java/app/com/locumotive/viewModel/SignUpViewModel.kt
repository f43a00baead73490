/*
 * Runs sign-up, referral lookup and verification-email resend requests through the shared
 * repository and reports each outcome on one live data stream. Every call first posts a loading
 * state, then either a success carrying the raw Retrofit response with a tag naming the call, or
 * an error. Because all three calls share liveData, observers tell results apart by the tag, and
 * overlapping calls interleave their states. Agreement with the terms is tracked separately in its
 * own live data.
 */
package app.com.locumotive.viewModel

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository

import com.google.gson.JsonElement

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpViewModel : ViewModel() {
    private lateinit var customError: String
    /**
     * Only this class can replace the stream; postValue works from any thread, and several posts
     * before the main thread reads can collapse to the last one.
     */
    var liveData: MutableLiveData<AsyncResponse> = MutableLiveData()
       private set
    private var repository: Repository = Repository.getRepositoryInstance()
    var listenData1: ReplaySubject<Any> = ReplaySubject.create<Any>()
    var listenData:PublishSubject<Any>  = PublishSubject.create<Any>()
    var bundleLiveData: MutableLiveData<Bundle> = MutableLiveData()
    private var agreeWithTerms:Boolean=false
    var agreeWithTermsMLiveData:MutableLiveData<Boolean> = MutableLiveData()

    init {
        repository = Repository.getRepositoryInstance()
    }

    fun setagreeWithTermsValue(boolean: Boolean) {
        agreeWithTerms=boolean
        // Assigning value must happen on the main thread.
        agreeWithTermsMLiveData.value=agreeWithTerms
    }
    fun signUp(sendData: JSONObject) {
        // Loading is posted before enqueue, so observers see it even when the request fails at
        // once.
        liveData.postValue(AsyncResponse.loading())
        repository.signUp(sendData.toString()).enqueue(object : Callback<JsonElement> {

            override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                if (response!!.isSuccessful) {
                    liveData.postValue(AsyncResponse.success(response,"signUp"))
                } else {
                    // Joins HTTP code and message with '$', e.g. 401 and 'Unauthorized' give
                    // '401$Unauthorized', which observers can split on '$'.
                    customError =  response.code().toString() + "$" + response.message()
                    liveData.postValue( AsyncResponse.error(Throwable(customError)))
                }

            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                // Any transport failure gets this fixed message; the Throwable t is discarded.
                liveData.postValue( AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })
    }

    fun refferedBy() {
        liveData.postValue(AsyncResponse.loading())
        repository.refferedBy().enqueue(object : Callback<JsonElement> {

            override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                if (response!!.isSuccessful) {
                    liveData.postValue(AsyncResponse.success(response,"refferedBy"))
                } else {
                    customError =  response.code().toString() + "$" + response.message()
                    liveData.postValue( AsyncResponse.error(Throwable(customError)))
                }

            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                liveData.postValue( AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })
    }
    fun resendVerificationEmail(sendData: JSONObject) {
        liveData.postValue(AsyncResponse.loading())
        repository.resendVerificationEmail(sendData.toString()).enqueue(object : Callback<JsonElement> {

            override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                if (response!!.isSuccessful) {
                    liveData.postValue(AsyncResponse.success(response,"resend_email"))
                } else {
                    customError =  response.code().toString() + "$" + response.message()
                    liveData.postValue( AsyncResponse.error(Throwable(customError)))
                }

            }

            override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                // Unlike the other two calls, this reports the failure's own text instead of the
                // fixed no-internet message.
                liveData.postValue( AsyncResponse.error(Throwable(t.toString())))
            }
        })
    }
}
