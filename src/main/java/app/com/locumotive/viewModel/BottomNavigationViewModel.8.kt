package app.com.locumotive.viewModel

import android.location.Location
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository
import com.google.gson.JsonElement
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Every request method follows one pattern: post loading, enqueue the call, then post a result
 * tagged with a string observers use to tell requests apart.
 */
class BottomNavigationViewModel : ViewModel() {
    /**
     * Must be assigned before any request method runs, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: Repository
    /**
     * Every post goes through a null-safe call, so while this is null all loading, success and
     * error updates are dropped without notice.
     */
    internal var liveData: MutableLiveData<AsyncResponse>?=null
    // HTTP status code and message of the last failed response, joined by "$"
    private var customError: String? = null
    var location: Location? =null
    private var location_fetched:Boolean=false

    fun job_seeker_balance(auth_token:String,devie_token: String,devie_type:String)
    {
        // Posted before enqueueing so observers can show progress even if the call fails at once.
        liveData?.postValue(AsyncResponse.loading())
        repository.job_seeker_balance(auth_token,devie_token, devie_type).enqueue(object: Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // Any IOException, such as a timeout or no connectivity, is reported with the
                // fixed message "network failure" rather than its own text.
                if(t is IOException) {
                    liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                } else {

                    // localizedMessage may be null, giving an error whose message is null.
                    liveData?.postValue(AsyncResponse.error(Throwable(t.localizedMessage)))
                }

            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

                // This untagged success is posted for every HTTP response, failed ones included.
                // Because postValue keeps only the newest pending value until the main thread
                // runs, observers may see just the value posted after it.
                liveData?.postValue(AsyncResponse.success(response,null))
                if (response.isSuccessful) {

                    // Only 2xx responses reach this tag.
                    liveData?.postValue(AsyncResponse.success(response,"job_seeker_balance"))
                } else {
                    // A 404 with message "Not Found" becomes "404$Not Found". Observers can split
                    // on "$" to get the code back.
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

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

                liveData?.postValue(AsyncResponse.success(response,null))
                if (response.isSuccessful) {

                    // The tag is "job_seeker_date", not the method name, and observers match on
                    // the tag.
                    liveData?.postValue(AsyncResponse.success(response,"job_seeker_date"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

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

                liveData?.postValue(AsyncResponse.success(response,null))
                if (response.isSuccessful) {

                    // The tag is "save_job_seeker_date", not the method name.
                    liveData?.postValue(AsyncResponse.success(response,"save_job_seeker_date"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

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

                liveData?.postValue(AsyncResponse.success(response,null))
                if (response.isSuccessful) {

                    // The tag is "save_week_day_rate", not the method name.
                    liveData?.postValue(AsyncResponse.success(response,"save_week_day_rate"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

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

                liveData?.postValue(AsyncResponse.success(response,null))
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"isActive"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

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

                liveData?.postValue(AsyncResponse.success(response,null))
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
     * Stores every fix, but notifies observers only once for each ViewModel instance.
     */
    internal fun onLocationChanged(location: Location?) {
        // New location has now been determined
        this.location = location
        // A null location throws NullPointerException here, after the field has already been set
        // to null.
        val msg = "Updated Location: " + location!!.latitude +
                "," + location.longitude

        Log.d("location_updates:::",msg)

        // Only the first location fix is reported to observers
        if(!location_fetched)
        {
            // The success carries no response. Observers must read the fix from the location
            // property.
            liveData?.postValue(AsyncResponse.success(null,"location_recived"))
            // Never reset, so later fixes update location quietly without posting.
            location_fetched=true
        }


    }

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

                liveData?.postValue(AsyncResponse.success(response,null))
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"expense_detail_list"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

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

                liveData?.postValue(AsyncResponse.success(response,null))
                if (response.isSuccessful) {

                    liveData?.postValue(AsyncResponse.success(response,"expense_category_list"))
                } else {
                    customError = response.code().toString() + "$" + response.message()

                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

        })
    }

}
