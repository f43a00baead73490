/*
 * Wraps the outcome of a Retrofit call that returns JSON in one of three states, each built by a
 * companion factory. Loading carries only a tag. Success carries the response and a tag. Error
 * carries only the throwable.
 */
package app.com.locumotive.asyncResponse

import com.google.gson.JsonElement
import retrofit2.Response

class AsyncResponse (
     var responseStatus: ResponseStatus,
     var result: Response<JsonElement>?,
     var error: Throwable?,
     var successTag :String?
) {

    companion object {

        /**
         * When the caller gives no tag, it defaults to "NA".
         */
        fun loading(successTag:String="NA"): AsyncResponse {
            return AsyncResponse(ResponseStatus.LOADING, null, null, successTag)
        }

        fun success(data: Response<out JsonElement?>?, apiName: String?): AsyncResponse {
            // Response<JsonElement?> and Response<JsonElement> are the same class at run time.
            @Suppress("UNCHECKED_CAST")
            return AsyncResponse(ResponseStatus.SUCCESS, data as Response<JsonElement>?, null, apiName)
        }

        fun error(error: Throwable): AsyncResponse {
            return AsyncResponse(ResponseStatus.ERROR, null, error, null)
        }
    }
}
