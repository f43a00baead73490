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
 * Starts repository requests and posts their loading, success and error states
 * to the live data.
 */
class BottomNavigationViewModel() : ViewModel() {
    /**
     * Callers must assign this before starting a request. While it is null, every loading, success
     * and error post is dropped. All requests share it, so observers tell results apart by the tag
     * given to AsyncResponse.success.
     */
    var liveData: MutableLiveData<AsyncResponse>? = null
    private var repository: Repository
    private var customError: String = ""

    init {
        // Each view model builds its own Repository, created once per instance.
        repository = Repository()
    }


    /**
     * Posts loading, then exactly one success or error. postValue may merge posts made before the
     * main thread runs, so a fast reply can replace loading before observers see it.
     */
    fun getConversation_id(auth_token: String, devie_token: String, devie_type: String, sendData: JsonObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.getConversation_id(auth_token, devie_token, devie_type,sendData).enqueue(object : Callback<JsonElement> {
            // Every failure, including timeouts and other transport errors, maps to the same fixed
            // message. The Throwable t is not passed on.
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                // isSuccessful only covers codes 200 to 299. Every other code goes to the error
                // branch.
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"getConversation_id"))
                }else{
                    // The error text is "code$message". For example, 404 with message "Not Found"
                    // becomes "404$Not Found", so observers can split on '$'.
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }
    /**
     * The paging values are forwarded as per_page then page.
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
     * The JSONObject is passed as is, not as a string, unlike contactUs and feed_back.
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
     * Unlike the other requests, this posts no loading state. Observers see only a success tagged
     * "getpostalCodeAndCityName" or an error. The full request URL is built here and handed to the
     * repository.
     */
    fun getpostalCodeAndCityName(addressString: String) {
        val sendData = JSONObject()
        val maps_api_key = "YOUR_MAPS_API_KEY"
        val url = "https://maps.googleapis.com/maps/api/geocode/json?key=$maps_api_key&address=$addressString&sensor=true"
        repository.getpostalCodeAndCityName(url).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    liveData?.postValue(AsyncResponse.success(response,"getpostalCodeAndCityName"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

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
     * The paging values are forwarded as page then per_page, the reverse of getUserConversation.
     * The success tag is "locum_chatList" even though repository.store_chatList is called.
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
     * The JSONObject is serialized with toString() before it reaches the repository.
     */
    fun contactUs(auth_token: String, devie_token: String, devie_type: String,sendData:JSONObject) {
        liveData?.postValue(AsyncResponse.loading())
        repository.ContactUs(auth_token, devie_token, devie_type,sendData.toString()).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful){
                    // The tag is "ContactUs", not the method name. Observers must match this
                    // literal.
                    liveData?.postValue(AsyncResponse.success(response,"ContactUs"))
                }else{
                    customError = response.code().toString()+"$"+response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * As in contactUs, the body goes to the repository as a JSON string.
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
}
