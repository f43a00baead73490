/*
 * Runs the app's sign-in, sign-up, password-reset, lookup-list, profile-creation and referral
 * requests, each as one asynchronous Retrofit call obtained from the Repository. Nearly every
 * request method first posts AsyncResponse.loading() to liveData and then enqueues its call. The
 * callback posts AsyncResponse.success with the whole Response and a tag string, or
 * AsyncResponse.error with a Throwable whose message is either the transport failure's toString()
 * or "code$message". All requests share that one liveData, so an observer tells successes apart
 * only by the tag, while errors carry no tag at all. A terms-agreement flag with its LiveData, a
 * Bundle LiveData and two Rx subjects sit alongside for observers to share.
 */
package app.com.locumotive.viewModel

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository
import app.com.locumotive.utility.Constants

import com.google.gson.JsonElement

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

import java.net.URLEncoder
import java.util.ArrayList

import okhttp3.MultipartBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * As a ViewModel this object outlives configuration changes, so a call started before a rotation
 * still posts into the same liveData that the recreated screen observes again. Enqueued calls are
 * not stored anywhere here, so each runs to completion and posts whenever it finishes.
 */
class MainActivityViewModel : ViewModel() {

    /**
     * Single result channel for every request below. postValue is used throughout so callbacks may
     * post from any thread. If several values are posted before the main thread dispatches them,
     * observers see only the last, so a loading value followed quickly by a result can be skipped.
     * The setter is private, but the object itself is mutable, so outside code can still post to
     * it.
     */
    var liveData = MutableLiveData<AsyncResponse>()
        private set

    /**
     * Source of every Call enqueued in this class; the methods here only convert their arguments,
     * mostly turning JSONObject bodies into strings, and pass them on.
     */
    private var repository: Repository = Repository.getRepositoryInstance()

    /**
     * A ReplaySubject keeps every item it receives and re-emits all of them to each new
     * subscriber, so a late subscriber still sees earlier values.
     */
    var listenData1: ReplaySubject<Any> = ReplaySubject.create()
    /**
     * A PublishSubject delivers only items emitted after a subscriber joins; unlike listenData1,
     * anything sent earlier is lost to that subscriber.
     */
    var listenData: PublishSubject<Any> = PublishSubject.create()
    /**
     * Scratch slot for the text of the latest non-success response. Each failure branch assigns it
     * just before reading it, so the lateinit is never read uninitialised. Every later failing
     * response overwrites it, so its value only means something inside the branch that set it.
     */
    private lateinit var customError: String
    /**
     * Starts with a null value and stays null until a value is set or posted.
     */
    var bundleLiveData: MutableLiveData<Bundle> = MutableLiveData<Bundle>()


    /**
     * Plain copy of the terms choice, kept in step with agreeWithTermsMLiveData by
     * setagreeWithTermsValue; it is false until that method is first called.
     */
    private var agreeWithTerms: Boolean = false
    /**
     * Observable form of the same flag. Unlike agreeWithTerms, its value is null rather than false
     * before the first setagreeWithTermsValue call, so observers reading it early must handle
     * null.
     */
    var agreeWithTermsMLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        repository = Repository.getRepositoryInstance()
    }

    /**
     * Updates the private flag and its LiveData together. It assigns value directly instead of
     * posting, so it must run on the main thread, and active observers are notified before the
     * call returns.
     */
    fun setagreeWithTermsValue(value: Boolean) {
        agreeWithTerms = value
        agreeWithTermsMLiveData.value = value

    }

    /**
     * Sends the JSON body as a string to repository.signIn with the token and device type, and
     * reports the outcome under the tag "signIn". This is the only request in the class that reads
     * the server's error body, and it does so only for a 401 status.
     */
    fun signIn(
        token: String, devie_type: String, sendData: JSONObject
    ) {
        // Posted before the call is enqueued so observers can show progress; the final success or
        // error then replaces it.
        liveData.postValue(AsyncResponse.loading())
        // enqueue returns at once. The Callback runs later, with exactly one of onFailure or
        // onResponse for this call.
        repository.signIn(token, devie_type, sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            // Reached when no HTTP response arrived, for example on a timeout or with no
            // connection. Throwable.toString() gives the exception class name followed by its
            // message, such as "java.net.SocketTimeoutException: timeout", so this error text does
            // not follow the "code$message" form used for HTTP failures.
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // isSuccessful is true for status codes 200 to 299. The whole Response, not only
                // its body, is passed on, so the observer parses the body and can also read the
                // headers.
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signIn"
                        )
                    )

                else {
                    // The status is an Int, so for ordinary three-digit HTTP codes its string
                    // contains "401" only when the code is exactly 401.
                    if (response.code().toString().contains("401")) {
                        // Any exception from reading or parsing the error body drops to the catch
                        // below, so a 401 always ends in one error post and never crashes the
                        // callback.
                        try {
                            // errorBody().string() consumes the body, which can be read only once.
                            // A null body or non-JSON text makes the JSONObject constructor throw,
                            // which the catch handles.
                            val jObjError = JSONObject(response.errorBody()?.string())
                            // Joins Constants.alert and the server's "error" field with a "$".
                            // optString returns an empty string when the field is missing, so a
                            // body of {} yields the alert prefix followed by "$" and nothing else.
                            customError = Constants.alert + "$" + jObjError.optString("error")
                        } catch (e: Exception) {
                            // Fallback when the 401 body cannot be parsed, for example
                            // "401$Unauthorized". The message part is the HTTP reason phrase and
                            // may be empty if the server sends none, giving just "401$".
                            customError = response.code().toString() + "$" + response.message()
                        }

                    } else {
                        // Every other failing status becomes "code$message". For example, 500 with
                        // the reason "Internal Server Error" gives "500$Internal Server Error",
                        // and the code is the text before the first "$".
                        customError = response.code().toString() + "$" + response.message()
                    }

                    // Both 401 outcomes and all other statuses reach this single post, so each
                    // failing response produces exactly one error value.
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Follows the signIn flow against repository.signInViaFB with the tag "signInViaFB". Every
     * non-success status, 401 included, is reported as "code$message" without the error body being
     * read.
     */
    fun signInViaFB(
        token: String, device_type: String, sendData: JSONObject
    ) {
        // Loading goes out before the request, as in signIn, so a progress indicator tied to
        // liveData covers this call too.
        liveData.postValue(AsyncResponse.loading())
        repository.signInViaFB(token, device_type, sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // The tag is not included in failures, so an observer waiting on several requests
                // cannot tell from this value which one failed.
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)

                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaFB"
                        )
                    )
                else {
                    // A 404 with reason "Not Found" arrives at the observer as "404$Not Found".
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Calls the same repository.signInViaFB endpoint with the same arguments as signInViaFB. Only
     * the success tag "signInViaFB_withEmail" differs, and that tag is the only way the observer
     * can tell the two replies apart.
     */
    fun signInViaFB_withEmail(
        token: String, device_type: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // The request itself is built exactly as in signInViaFB, so any difference on the server
        // side can only come from what the caller puts in sendData.
        repository.signInViaFB(token, device_type, sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)

                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaFB_withEmail"
                        )
                    )
                else {
                    // Failures look the same as in signInViaFB, so the error value cannot show
                    // which of the two methods was called.
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Also goes through repository.signInViaFB. Apart from whatever the caller puts in sendData,
     * this request differs from the Facebook ones only by the tag "signInViaGoogle".
     */
    fun signInViaGoogle(
        token: String, device_type: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // Each call enqueues a new request, so calling this twice quickly sends two requests, and
        // both results land on liveData in whatever order they complete.
        repository.signInViaFB(token, device_type, sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)

                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaGoogle"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Same endpoint and arguments again, reported under "signInViaGoogle_withEmail". Four of the
     * sign-in methods share this one repository call, and the tag separates them.
     */
    fun signInViaGoogle_withEmail(
        token: String, device_type: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // The device type and token are passed exactly as received; nothing here checks them for
        // empty values.
        repository.signInViaFB(token, device_type, sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)

                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaGoogle_withEmail"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Sends only the JSON body, with no token or device type, to repository.check_signInViaFB.
     * Success is tagged "signInViaFB_check", which is not the method's name, so observers must
     * match that exact string.
     */
    fun check_signInViaFB(sendData: JSONObject) {
        liveData.postValue(AsyncResponse.loading())
        repository.check_signInViaFB(sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // A transport failure here reaches observers the same way as for the sign-in
                // calls, as loading followed by an untagged error.
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)

                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaFB_check"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Shares the check_signInViaFB endpoint. Success carries "signInViaGoogle_check", so on the
     * result channel the two checks differ only by tag.
     */
    fun check_signInViaGoogle(sendData: JSONObject) {
        liveData.postValue(AsyncResponse.loading())
        // The arguments have the same form as in check_signInViaFB, a single string made from
        // sendData.
        repository.check_signInViaFB(sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)

                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaGoogle_check"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Takes no token, only the JSON body, and passes it as a string to
     * repository.resendVerificationEmail; success is tagged "resend_email".
     */
    fun resendVerificationEmail(
        sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        repository.resendVerificationEmail(sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // resend_email Function
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "resend_email"
                        )
                    )
                else {

                    // A rejected resend, for example status 422 with reason "Unprocessable
                    // Entity", is reported as "422$Unprocessable Entity".
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Sends the registration JSON to repository.signUp under the tag "signUp". Unlike signIn, a
     * 401 here is reported as plain "401$message" with no server error text.
     */
    fun signUp(
        sendData: JSONObject
    ) {
        // The loading value may be collapsed with the result if both are posted before the main
        // thread dispatches, as described on liveData.
        liveData.postValue(AsyncResponse.loading())
        repository.signUp(sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // signUp Function
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signUp"
                        )
                    )
                else {

                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Passes the auth token, token, device type and user id alongside the JSON body to
     * repository.jobRole; success is tagged "jobRole".
     */
    fun jobRole(
        auth_token: String, token: String, devie_type: String, userId: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // sendData is serialised with toString(), which gives compact JSON with no whitespace.
        repository.jobRole(auth_token, token, devie_type, userId, sendData.toString()).enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // jobRole Function
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "jobRole"
                        )
                    )
                else {
                    // Authentication failures such as 401 get no special handling here and arrive
                    // as "401$" plus the reason phrase.
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Sends the same request as jobRole. Only the tag "jobRoleNew" differs, and it has a capital N
     * that the method name lacks, so an observer matching on the method name would miss it.
     */
    fun jobRolenew(
        auth_token: String, token: String, devie_type: String, userId: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // Because the endpoint and arguments match jobRole, the server cannot tell these two calls
        // apart; the distinction exists only in the tag posted back.
        repository.jobRole(auth_token, token, devie_type, userId, sendData.toString()).enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // jobRole Function
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "jobRoleNew"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Again repository.jobRole with identical arguments, reported as "jobRoleForFb".
     */
    fun jobRoleForFb(
        auth_token: String, token: String, devie_type: String, userId: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // The five arguments are forwarded in declaration order; auth_token and token are both
        // Strings, so swapping them at a call site still compiles.
        repository.jobRole(auth_token, token, devie_type, userId, sendData.toString()).enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // jobRole Function
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "jobRoleForFb"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Same jobRole request, tagged "signInViaFB_withEmailjobRoleForFb". The tag is the method name
     * joined without a separator, so observers must compare it in full.
     */
    fun signInViaFB_withEmailjobRoleForFb(
        auth_token: String, token: String, devie_type: String, userId: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // Overlapping calls to this and the other jobRole variants each post their own loading and
        // result, and the latest post wins on liveData.
        repository.jobRole(auth_token, token, devie_type, userId, sendData.toString()).enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // jobRole Function


                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaFB_withEmailjobRoleForFb"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Same jobRole request, reported under "signInViaGoogleForJobRole".
     */
    fun signInViaGoogleForJobRole(
        auth_token: String, token: String, devie_type: String, userId: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // The userId is a String here, while the profile-creation methods below take the user id
        // as an Int named uId.
        repository.jobRole(auth_token, token, devie_type, userId, sendData.toString()).enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // jobRole Function
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaGoogleForJobRole"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Same jobRole request, reported under "signInViaGoogle_withEmailForJobRole". Seven methods in
     * this class use repository.jobRole, each with its own tag.
     */
    fun signInViaGoogle_withEmailForJobRole(
        auth_token: String, token: String, devie_type: String, userId: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        repository.jobRole(auth_token, token, devie_type, userId, sendData.toString()).enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // jobRole Function


                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "signInViaGoogle_withEmailForJobRole"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Fetches the job role list with no arguments or tokens and reports it as "jobRoleList".
     */
    fun jobRoleList() {
        liveData.postValue(AsyncResponse.loading())
        // Every call starts a new request; nothing here caches the list between calls.
        repository.getJobRole().enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "jobRoleList"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * jobroleId is nullable and is passed on unchanged, so what a null id sends is decided by the
     * repository. Success is tagged "SkillList", with no "job" prefix.
     */
    fun jobSkillList(jobroleId: String?) {
        liveData.postValue(AsyncResponse.loading())
        // Unlike the JSON-body requests, this one carries only the id, so nothing is serialised
        // here.
        repository.getSkillList(jobroleId).enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "SkillList"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Fetches the equipment list with no arguments; success is tagged "EquipmentList".
     */
    fun jobEquipmentList() {
        liveData.postValue(AsyncResponse.loading())
        repository.getEquipmentList().enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "EquipmentList"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Fetches the experience list with no arguments; success is tagged "ExperienceList".
     */
    fun jobExperienceList() {
        liveData.postValue(AsyncResponse.loading())
        repository.getExperienceList().enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "ExperienceList"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Fetches the system list with no arguments. Success is tagged "SystemList", with no "Store_"
     * prefix from the method name.
     */
    fun Store_getSystemList() {
        liveData.postValue(AsyncResponse.loading())
        repository.getSystemList().enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "SystemList"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }


    /**
     * Fetches the testing-time list with no arguments; success is tagged "TestingTimeList".
     */
    fun jobTestingTimeList(
    ) {
        liveData.postValue(AsyncResponse.loading())
        repository.getTestingTimeList().enqueue(object :
            Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "TestingTimeList"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Sends the auth token, device type and JSON body to repository.forgotPsw; success is tagged
     * "forgotPsw".
     */
    fun forgotPsw(auth_token: String, devie_type: String, sendData: JSONObject) {
        liveData.postValue(AsyncResponse.loading())
        // No token beyond auth_token is passed, unlike jobRole, which also takes a second token.
        repository.forgotPsw(auth_token, devie_type, sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // forgot password
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "forgotPsw"
                        )
                    )
                else {

                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Sends the same three kinds of argument as forgotPsw to repository.verification_forgotPsw,
     * but success is tagged "Verification_Otp", so observers must match that string, not the
     * method name.
     */
    fun Verification_forgotPsw(
        auth_token: String, devie_type: String, sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        repository.verification_forgotPsw(auth_token, devie_type, sendData.toString()).enqueue(object :
            Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement>, response: Response<JsonElement>
            ) {
                // forgot password
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response, "Verification_Otp"
                        )
                    )
                else {

                    // A wrong code rejected with, say, status 400 and reason "Bad Request" arrives
                    // as "400$Bad Request".
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }
        })
    }


    /**
     * Passes the profile fields and the list of multipart file parts, in declaration order, to
     * repository.create_seeker_account. Ids are Ints, most fields Strings and three flags
     * Booleans, so swapping two neighbouring arguments of the same type still compiles. Success is
     * tagged "Seeker_Account", a tag shared with six other creation methods, so observers cannot
     * tell from it which variant replied.
     */
    fun Create_seeker_account(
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
        experienceId: Int,
        testingTimeId: Int,
        gender: String,
        about: String,
        equipmentId: Int,
        skillId: String,
        gocNumber: String,
        opl_number: String,
        is_goc_attachment: Boolean,
        is_insurance_attachment: Boolean,
        is_worked_uk: Boolean,
        dbsCertificateMumber: String,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        // Loading is posted before the upload starts, and the multipart parts are only read when
        // the repository's call runs.
        liveData.postValue(AsyncResponse.loading())
        // The argument order must match the repository method's parameter order exactly, because
        // the call is positional.
        repository.create_seeker_account(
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
            opl_number,
            is_goc_attachment,
            is_insurance_attachment,
            is_worked_uk,
            dbsCertificateMumber,
            profileFile
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // A failed upload, for example one cut off mid-transfer, is reported only by its
                // exception text.
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Seeker_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Takes the same fields as Create_seeker_account minus opl_number and sends them to
     * repository.create_account_JobSeeker_contact_14, reporting success as "Seeker_Account".
     */
    fun create_account_JobSeeker_contact_14(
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
        experienceId: Int,
        testingTimeId: Int,
        gender: String,
        about: String,
        equipmentId: Int,
        skillId: String,
        gocNumber: String,
        is_goc_attachment: Boolean,
        is_insurance_attachment: Boolean,
        is_worked_uk: Boolean,
        dbsCertificateNumber: String,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData.postValue(AsyncResponse.loading())
        // dbsCertificateNumber takes the position that dbsCertificateMumber holds in
        // Create_seeker_account, just before profileFile.
        repository.create_account_JobSeeker_contact_14(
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
            is_goc_attachment,
            is_insurance_attachment,
            is_worked_uk,
            dbsCertificateNumber,
            profileFile
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Seeker_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Drops testingTimeId and equipmentId as well, keeping the GOC number and both attachment
     * flags, and calls repository.create_account_JobSeeker_15.
     */
    fun create_account_JobSeeker_15(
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
        experienceId: Int,
        gender: String,
        about: String,
        skillId: String,
        gocNumber: String,
        is_goc_attachment: Boolean,
        is_insurance_attachment: Boolean,
        is_worked_uk: Boolean,
        dbsCertificate: String,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData.postValue(AsyncResponse.loading())
        // Twenty-two arguments are forwarded here, against twenty-five in Create_seeker_account.
        repository.create_account_JobSeeker_15(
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
            is_goc_attachment,
            is_insurance_attachment,
            is_worked_uk,
            dbsCertificate,
            profileFile
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Seeker_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Further drops gocNumber and both attachment flags, keeping is_worked_uk and the DBS
     * certificate, and calls repository.create_account_JobSeeker_16.
     */
    fun create_account_JobSeeker_16(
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
        experienceId: Int,
        gender: String,
        about: String,
        skillId: String,
        is_worked_uk: Boolean,
        dbsCertificate: String,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData.postValue(AsyncResponse.loading())
        // With the GOC fields gone, the Boolean is_worked_uk sits directly after the String
        // skillId.
        repository.create_account_JobSeeker_16(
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
            is_worked_uk,
            dbsCertificate,
            profileFile
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Seeker_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Takes exactly the same parameters as create_account_JobSeeker_16 but calls
     * repository.create_account_JobSeeker_17. The posted tag is the same too, so only the endpoint
     * differs.
     */
    fun create_account_JobSeeker_17(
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
        experienceId: Int,
        gender: String,
        about: String,
        skillId: String,
        is_worked_uk: Boolean,
        dbsCertificate: String,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData.postValue(AsyncResponse.loading())
        // Swapping a call site between this method and create_account_JobSeeker_16 changes only
        // which repository method is used.
        repository.create_account_JobSeeker_17(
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
            is_worked_uk,
            dbsCertificate,
            profileFile
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Seeker_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Same fields as create_account_JobSeeker_16 plus is_insurance_attachment, which is placed
     * before is_worked_uk, and sent to repository.create_account_JobSeeker_18.
     */
    fun create_account_JobSeeker_18(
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
        experienceId: Int,
        gender: String,
        about: String,
        skillId: String,
        is_insurance_attachment: Boolean,
        is_worked_uk: Boolean,
        dbsCertificate: String,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData.postValue(AsyncResponse.loading())
        // Both Booleans are adjacent, so passing them in the wrong order would still compile.
        repository.create_account_JobSeeker_18(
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
            is_insurance_attachment,
            is_worked_uk,
            dbsCertificate,
            profileFile
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Seeker_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Same parameters as create_account_JobSeeker_18, sent to
     * repository.create_account_JobSeeker_19. Like every creation variant, it reports success as
     * "Seeker_Account".
     */
    fun create_account_JobSeeker_19(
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
        experienceId: Int,
        gender: String,
        about: String,
        skillId: String,
        is_insurance_attachment: Boolean,
        is_worked_uk: Boolean,
        dbsCertificate: String,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData.postValue(AsyncResponse.loading())
        // The multipart list is forwarded as the same ArrayList object, so the caller should not
        // change it before the call has been sent.
        repository.create_account_JobSeeker_19(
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
            is_insurance_attachment,
            is_worked_uk,
            dbsCertificate,
            profileFile
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Seeker_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Unlike the other JSON requests, this passes the JSONObject itself rather than its string, so
     * how it is serialised is up to the repository. Success is tagged "Store_Account".
     */
    fun create_account_Store(
        auth_token: String,
        token: String,
        devie_type: String,
        sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // The three header-like strings come first and the body last, in the same order as in the
        // other token-bearing methods.
        repository.create_account_Store(
            auth_token,
            token,
            devie_type,
            sendData
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "Store_Account"
                        )
                    )
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })
    }

    /**
     * Builds a geocoding URL on ApiClient.baseUrl and requests it. Unlike every other request
     * here, it posts no loading value first, so observers see only the final success or error.
     * Success is tagged "getpostalCodeAndCityName".
     */
    fun getpostalCodeAndCityName(addressString: String) {
        val sendData = JSONObject()
        // URLEncoder.encode applies form encoding, so spaces become "+" and reserved characters
        // are escaped; for example "a b&c" becomes "a+b%26c". This keeps an address containing &
        // or = from splitting into extra query parameters.
        val url =
            app.com.locumotive.network.ApiClient.baseUrl + "maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&address=" +
                URLEncoder.encode(addressString, "UTF-8") + "&sensor=true"

        // The complete URL is handed to the repository instead of separate parameters, so changing
        // the query means editing the string built above.
        repository.getpostalCodeAndCityName(url).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "getpostalCodeAndCityName"
                        )
                    )
                else {
                    // A failing geocode status is reported in the same "code$message" form as the
                    // app's own endpoints, so observers cannot tell from the text which service
                    // failed.
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })

    }

    /**
     * Passes the auth token, devie_token, device type and JSON body string to
     * repository.referral_check; success is tagged "referral_check".
     */
    fun referral_check(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        sendData: JSONObject
    ) {
        liveData.postValue(AsyncResponse.loading())
        // The parameter here is named devie_token where other methods use token, but it takes the
        // same second position in the repository call.
        repository.referral_check(
            auth_token,
            devie_token,
            devie_type,
            sendData.toString()
        ).enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful)
                    liveData.postValue(
                        AsyncResponse.success(
                            response,
                            "referral_check"
                        )
                    )
                else {
                    // An unrecognised referral that the server rejects with, say, 404 arrives as
                    // "404$" followed by the reason phrase, with no error body read.
                    customError = response.code().toString() + "$" + response.message()
                    liveData.postValue(
                        AsyncResponse.error(
                            Throwable(
                                customError
                            )
                        )
                    )
                }
            }

        })

    }

}
