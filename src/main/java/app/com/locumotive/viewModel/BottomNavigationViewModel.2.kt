package app.com.locumotive.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One shared stream carries loading, success and error states for every request below. Overlapping
 * calls interleave their states in whatever order the responses arrive.
 */
class BottomNavigationViewModel : ViewModel() {

    /**
     * Stays null until a caller assigns it. Every post uses ?. so results sent before then are
     * dropped without error.
     */
    var liveData: MutableLiveData<AsyncResponse>? = null
    /**
     * Must be assigned before any request method runs. Otherwise the first repository access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: Repository
    /**
     * A single field shared by all callbacks, so each failed response overwrites the text left by
     * the previous one.
     */
    private var customError: String? = null
    fun expene_Filter_locum(
        auth_token: String, devie_token: String, devie_type: String, sendData: JSONObject
    ) {
        // Posted before the call is queued so observers can enter a loading state first. postValue
        // keeps only the latest pending value, though. If the response is posted before the main
        // thread dispatches, observers may see only the result.
        liveData?.postValue(AsyncResponse.loading())

        // The org.json object is passed as its string form. The later methods instead pass a Gson
        // JsonObject straight through.
        val call = repository.expene_Filter_locum(auth_token, devie_token, devie_type, sendData.toString())
        call.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // Every transport or conversion failure gets this same fixed message, and t is not
                // forwarded. Observers cannot tell a timeout from a parse error.
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
            override fun onResponse(
                call: Call<JsonElement>,
                response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    // The tag is the only way observers tell which request succeeded. It must
                    // match the observer's check exactly, including case.
                    liveData?.postValue(AsyncResponse.success(response,"expene_Filter_locum"))
                else {
                    // Produces "code$message", for example 404 with "Not Found" gives "404$Not
                    // Found", so observers can split on '$'. Error results carry no request tag,
                    // so observers cannot tell which call failed.
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }



    /**
     * Same flow as expene_Filter_locum, with the success tag "PredicatEarning_Filter_locum".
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
     * No request body; only the auth token and device fields are sent.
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
     * userId is passed to the repository alongside the auth and device fields.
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
                    // The tag "LocumUserProfile" differs from the method name, so observers must
                    // check this exact string.
                    liveData?.postValue(AsyncResponse.success(response,"LocumUserProfile"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Takes a Gson JsonObject, which goes to the repository unconverted.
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
                    // The tag is lower-case "seekerJob_fav", unlike the method name's "Fav".
                    liveData?.postValue(AsyncResponse.success(response,"seekerJob_fav"))
                else {
                    customError = response.code().toString() + "$" + response.message();
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }


        })
    }

    /**
     * Calls repository.searchJob; success is tagged "search_job", not the method name.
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
     * No request body; success is tagged "search_store".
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
     * Calls repository.seekerJob_apply; the success tag keeps the method's capital "A".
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
     * Calls repository.addPrice; success is tagged "add_price".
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
     * Success is tagged "accept_price", not the method name.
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
}
