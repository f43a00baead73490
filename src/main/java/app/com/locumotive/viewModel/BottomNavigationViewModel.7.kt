package app.com.locumotive.viewModel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.JsonElement

import java.io.IOException

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BottomNavigationViewModel : ViewModel() {
    /**
     * While this is null, every postValue below is skipped through the safe call, and the request
     * results are lost.
     */
    var liveData: MutableLiveData<AsyncResponse>? = null
    /**
     * This must be assigned before any request method runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository : Repository
    lateinit var mLocationRequest: LocationRequest
    private val UPDATE_INTERVAL = (2 * 1000).toLong()
    private val FASTEST_INTERVAL : Long =2000 /* 2 sec */
    private var activity: Activity?=null
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * This is shared by all requests, so concurrent error responses overwrite each other's text.
     * Each post reads it right after it is set.
     */
    private var customError: String? = ""

    fun report_problem(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        sendData: JSONObject
    ) {
        // Loading is posted before the call is enqueued, so observers see it before any result.
        // The same order holds in every request method.
        liveData?.postValue(AsyncResponse.loading())
        // The whole JSON body is sent to the repository as a single string.
        val header = sendData.toString()
        repository.report_problem(auth_token, devie_token, devie_type, header)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    if (response!!.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response, "report_problem"))
                    } else {
                        // The error text is the HTTP code and the message joined by "$". For
                        // example, 404 with "Not Found" gives "404$Not Found", so observers can
                        // split on "$" to recover the code.
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    // Every failure posts this one message, including non-network errors. The
                    // other requests handle IOException separately.
                    liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            })
    }


    // Set up the fused location client for the given activity
    fun getFusedlocation(context: Activity) {
        this.activity=context
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
    }

    fun startLocationUpdates(context: Context) {
        // A new request is built on every call, replacing mLocationRequest. Each call also
        // registers another callback without removing the earlier ones.
        mLocationRequest = LocationRequest()
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // UPDATE_INTERVAL and FASTEST_INTERVAL are both 2000 ms (2 * 1000). Updates therefore
        // arrive at most once every 2 seconds.
        mLocationRequest.interval = UPDATE_INTERVAL
        mLocationRequest.fastestInterval = FASTEST_INTERVAL
        // An update is delivered only after the device has moved at least this far, even once the
        // interval has passed.
        mLocationRequest.smallestDisplacement = 2f // 2 meters
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest)
        val locationSettingsRequest = builder.build()
        val settingsClient = LocationServices.getSettingsClient(context)
        val task = settingsClient.checkLocationSettings(locationSettingsRequest)
        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                // Location settings are satisfied, so updates can be requested once permission is granted
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // mFusedLocationClient is lateinit, so getFusedlocation must run before this
                    // point or the access throws. This listener runs on the main thread, so
                    // Looper.myLooper() here is the main looper.
                    mFusedLocationClient.requestLocationUpdates(
                        mLocationRequest,
                        object : LocationCallback() {},
                        Looper.myLooper()
                    )
                }
            }
        })
        // activity is null until getFusedlocation has run, and startResolutionForResult needs it
        // to show the dialog. The result comes back to that activity under request code 101.
        task.addOnFailureListener { ex ->
            if ((ex as ApiException).statusCode == 6) {
                // Location settings are not satisfied: show the dialog by calling
                // startResolutionForResult(), and check the result in onActivityResult().
                (ex as ResolvableApiException).startResolutionForResult(activity, 101)
            }
        }
    }

    fun CET_courses(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.CET_courses(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    // postValue is called twice here. LiveData keeps only the latest value posted
                    // before the main thread runs, so observers may see only the tagged success
                    // below and miss this untagged one.
                    liveData?.postValue(AsyncResponse.success(response!!, null))
                    if (response!!.isSuccessful) {
                        liveData?.postValue(AsyncResponse.success(response, "CET_courses"))
                    } else {
                        customError = response.code().toString() + "$" + response.message()
                        liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }

                override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                    // Retrofit reports transport problems as IOException. Other failures keep
                    // their own message, which may be null and so give a Throwable with no
                    // message.
                    if (t is IOException)
                        liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                    else
                        liveData?.postValue(AsyncResponse.error(Throwable(t?.localizedMessage)))
                }
            })
    }

    fun CET_event_list(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.CET_event_list(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    liveData?.postValue(AsyncResponse.success(response!!, null))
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

    fun magazine_list(auth_token: String, devie_token: String, devie_type: String) {
        liveData?.postValue(AsyncResponse.loading())
        repository.magazine_list(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    liveData?.postValue(AsyncResponse.success(response!!, null))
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
                    liveData?.postValue(AsyncResponse.success(response!!, null))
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

    fun locum_cancel_job_list2(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.locum_cancel_job_list2(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    liveData?.postValue(AsyncResponse.success(response!!, null))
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

    fun locum_payment_history(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.locum_payment_history(auth_token, devie_token, devie_type)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>?) {
                    liveData?.postValue(AsyncResponse.success(response!!, null))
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
}
