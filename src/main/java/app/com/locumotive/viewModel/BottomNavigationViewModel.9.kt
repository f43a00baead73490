package app.com.locumotive.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.gson.JsonElement

import java.io.IOException

import okhttp3.MultipartBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// View model that sends requests through the repository and posts their results
// to the live data, stops location updates and exposes the dashboard live data.
class BottomNavigationViewModel : ViewModel() {


     /**
      * stopUpdateLocation removes updates by callback, so userLocationCallback must be the same
      * object that was registered with this client.
      */
     var mFusedLocationClient: FusedLocationProviderClient? = null
     var userLocationCallback: LocationCallback? = null
     var liveData: MutableLiveData<AsyncResponse>? = null
     private var customError: String? = null
     private var repository: Repository

     fun expense_detail_save(auth_token:String,devie_token:String,devie_type:String,id:Int,amount:String,date:String,description:String,expenseFile:ArrayList<MultipartBody.Part>) {

         // Every request posts into this one shared liveData, so the tag passed to success is what
         // tells observers which request finished. postValue works from any thread, but values
         // posted before the main thread handles them are merged, and observers get only the
         // latest.
         liveData?.postValue(AsyncResponse.loading())
         // The repository call only builds the request. Nothing is sent until enqueue, which runs
         // it asynchronously and calls back once.
         val source: Call<JsonElement> = repository.expense_detail_save(auth_token,devie_token,devie_type,id,amount,date,description,expenseFile)

         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>) {

                 liveData?.postValue(AsyncResponse.success(response, null))
                 // isSuccessful is true only for status codes 200 to 299. Every other code,
                 // including unfollowed redirects, takes the else branch.
                 if (response.isSuccessful) {
                     liveData?.postValue(AsyncResponse.success(response,"expense_detail_save"))
                 }else {
                     // The error text is the HTTP status code and reason joined by "$", so a 404
                     // with message "Not Found" becomes "404$Not Found". customError is a shared
                     // field, but it is read straight after being set in the same callback.
                     customError = response.code().toString() +
                             "$" + response.message()
                     liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                 }
             }

             override fun onFailure(call: Call<JsonElement>?, error: Throwable?) {
                 // IOException covers transport problems such as no connection or a timeout and is
                 // reported with a fixed message. Any other throwable passes on its localized
                 // message, which may be null.
                 if (error is IOException) {
                     liveData?.postValue(AsyncResponse.error(Throwable("network failure")))
                 } else {
                     liveData?.postValue(AsyncResponse.error(Throwable(error?.localizedMessage)))
                 }
             }
         })
     }

     fun job_seeker_notification(auth_token:String,devie_token:String,devie_type:String,isJob_seeker:Boolean) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.job_seeker_notification(auth_token,devie_token,devie_type,isJob_seeker)

         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>) {

                 liveData?.postValue(AsyncResponse.success(response, null))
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

     fun notification_on_off(auth_token:String,devie_token:String,devie_type:String,is_notification_on:Boolean) {

         liveData?.postValue(AsyncResponse.loading())
         val source: Call<JsonElement> = repository.notification_on_off(auth_token,devie_token,devie_type,is_notification_on)

         source.enqueue(object : Callback<JsonElement> {
             override fun onResponse(call: Call<JsonElement>?, response: Response<JsonElement>) {

                 liveData?.postValue(AsyncResponse.success(response, null))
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
             // Every failure here, including ones that are not network errors, is reported as a
             // missing connection.
             override fun onFailure(call: Call<JsonElement>?, t: Throwable?) {
                 liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
             }
         })
     }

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
     private fun stopUpdateLocation() {

         // This does nothing while mFusedLocationClient is null.
         mFusedLocationClient?.removeLocationUpdates(userLocationCallback)
     }

     fun getDashLiveData(): MutableLiveData<AsyncResponse> {
         // The cast throws if liveData is still null, so liveData must be assigned before this is
         // called. The returned object is the same one every request posts into.
         return liveData as MutableLiveData<AsyncResponse>
     }
}
