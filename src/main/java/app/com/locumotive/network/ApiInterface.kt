/*
 * Declares the app's HTTP calls as a Retrofit service. Each method maps to one endpoint and
 * returns an unexecuted Call, which the caller must enqueue or execute before anything is sent.
 * Most calls take Auth-Token, Device-Token and Device-Type as per-call headers, so the caller
 * needs a session token before using them. The calls without Auth-Token, such as signIn, signUp
 * and the list lookups, can run before that. Bodies are caller-built JSON Strings, Gson
 * JsonObjects, or multipart form fields and file parts. Every reply except the geocoding lookup
 * comes back as an untyped JsonElement for the caller to parse.
 */
package app.com.locumotive.network

import app.com.locumotive.model.AddressResult
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

public interface ApiInterface {

    /**
     * Takes no Auth-Token or device headers, so it can run before any session exists. The caller
     * passes the JSON body already serialized to a String.
     */
    @Headers("Content-Type: application/json")
    @POST("/users/check_social_user")
    fun check_signInViaFB(@Body body: String): Call<JsonElement>

    /**
     * Sends Device-Token and Device-Type but no Auth-Token, since this call is what starts a
     * session. The .json suffix is part of the path.
     */
    @Headers("Content-Type: application/json")
    @POST("/users/sign_in.json")
    fun signIn(
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Body body: String
    ): Call<JsonElement>

    /**
     * Sends the same header pair as signIn but to a different endpoint. The body is whatever JSON
     * String the caller assembled, and the JsonElement reply is left for the caller to read.
     */
    @Headers("Content-Type: application/json")
    @POST("/users/social_network_login")
    fun signInViaFB(@Header("Device-Token") device_token: String,
                    @Header("Device-Type") device_type: String,
                    @Body body: String):  Call<JsonElement>

    /**
     * Carries no headers beyond Content-Type, so registration needs neither a device token nor a
     * session.
     */
    @Headers("Content-Type: application/json")
    @POST("/users")
    fun signUp(@Body body: String): Call<JsonElement>

    /**
     * Uses the same /users/password.json path as verificationCode. The two requests differ only in
     * HTTP method, POST here and PUT there, and in the body the caller supplies.
     */
    @Headers("Content-Type: application/json")
    @POST("/users/password.json")
    fun forgotPsw(@Header("Device-Token") device_token: String, @Header("Device-Type") device_type: String,@Body body: String): Call<JsonElement>

    /**
     * PUT to the path that forgotPsw POSTs to. No Auth-Token is sent, so it works without a
     * session.
     */
    @Headers("Content-Type: application/json")
    @PUT("/users/password.json")
    fun verificationCode(@Header("Device-Token") device_token: String, @Header("Device-Type") device_type: String,@Body body: String): Call<JsonElement>

    /**
     * The userid String is URL-encoded into the path, so "42" yields PUT /users/42. addPhoneNo,
     * jobRole and Delete_account all PUT to this same path; what they change depends only on the
     * JSON body.
     */
    @Headers("Content-Type: application/json")
    @PUT("/users/{userid}")
    fun addPhoneNo(@Header("Auth-Token") auth_token: String,
                   @Header("Device-Token") device_token: String,
                   @Header("Device-Type") device_type: String,
                   @Path("userid") userid: String,
                   @Body body: String):  Call<JsonElement>

    /**
     * Builds a request of the same shape as addPhoneNo. Which user fields change depends entirely
     * on the body String.
     */
    @Headers("Content-Type: application/json")
    @PUT("/users/{userid}")
    fun jobRole(@Header("Auth-Token") auth_token: String,
                @Header("Device-Token") device_token: String,
                @Header("Device-Type") device_type: String,
                @Path("userid") userid: String,
                @Body body: String):  Call<JsonElement>

    /**
     * Issues a PUT, not a DELETE, to /users/{userid} with the caller's body. The Int userid
     * becomes its decimal text, so 7 gives /users/7.
     */
    @Headers("Content-Type: application/json")
    @PUT("/users/{userid}")
    fun Delete_account(@Header("Auth-Token") auth_token: String,
                       @Header("Device-Token") device_token: String,
                       @Header("Device-Type") device_type: String,
                       @Body body: String,
                       @Path("userid") userid: Int):  Call<JsonElement>

    /**
     * The path has no leading slash, so it is appended to the base URL's own path instead of
     * replacing it, unlike the /users/... calls.
     */
    @Headers("Content-Type: application/json")
    @POST("users/create_contact_us")
    fun ContactUs(@Header("Auth-Token") auth_token: String,
                  @Header("Device-Token") device_token: String,
                  @Header("Device-Type") device_type: String,
                  @Body body: String):  Call<JsonElement>


    /**
     * A POST with no body argument: Retrofit sends an empty body under the declared Content-Type.
     * per_page and page are added in parameter order, so 20 and 2 give
     * /chat_list?per_page=20&page=2. JobSeekerChat and store_chatList reach the same path with
     * GET.
     */
    @Headers("Content-Type: application/json")
    @POST("/chat_list")
    fun getUserList(@Header("Auth-Token") auth_token: String,
                    @Header("Device-Token") device_token: String,
                    @Header("Device-Type") device_type: String,
                    @Query("per_page") per_page: Int,
                    @Query("page") page: Int):  Call<JsonElement>

    /**
     * A DELETE carrying only the three headers. No Content-Type is declared because nothing goes
     * in a body.
     */
    @DELETE("/users/sign_out")
    fun logout(@Header("Auth-Token") auth_token: String,
               @Header("Device-Token") device_token: String,
               @Header("Device-Type") device_type: String):  Call<JsonElement>


    /**
     * The only input is the three session headers; no user id is passed.
     */
    @GET("/users/active_user")
    fun isActive(@Header("Auth-Token") auth_token: String,
                 @Header("Device-Token") device_token: String,
                 @Header("Device-Type") device_type: String):  Call<JsonElement>


    /**
     * GET /users/{userid} with an Int id, reading the record that the PUT calls on the same path
     * change. The declared Content-Type is still sent as a header even though the GET has no body.
     */
    @Headers("Content-Type: application/json")
    @GET("/users/{userid}")
    fun getLocumUserProfile(@Header("Auth-Token") auth_token: String,
                       @Header("Device-Token") device_token: String,
                       @Header("Device-Type") device_type: String,@Path("userid") path: Int):  Call<JsonElement>

    /**
     * Needs no headers, so the list can be fetched before sign-in. getEquipmentList,
     * getExperienceList, getTestingTimeList, getSystemList, getSkillList and getRefferedBy follow
     * the same pattern.
     */
    @Headers("Content-Type: application/json")
    @GET("/job_role_list")
    fun getjobRoleList():  Call<JsonElement>

    /**
     * No store id is passed; the request carries only the session headers.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/store_detail")
    fun getStoreProfile(@Header("Auth-Token") auth_token: String,
                        @Header("Device-Token") device_token: String,
                        @Header("Device-Type") device_type: String):  Call<JsonElement>

    /**
     * Header-only GET whose reply is returned as raw JSON.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/courses")
    fun CET_courses(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Same header-only shape as CET_courses, against /event_list.
     */
    @Headers("Content-Type: application/json")
    @GET("/event_list")
    fun CET_event_list(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Public list call with no headers beyond Content-Type.
     */
    @Headers("Content-Type: application/json")
    @GET("/equipment_list")
    fun getEquipmentList():  Call<JsonElement>

    /**
     * Unlike every other method, it returns a typed AddressResult rather than raw JSON, so the
     * Retrofit instance serving it needs a converter that can build that class. The argument named
     * types is sent as the latlng query parameter, and key as key. Because the path starts with a
     * slash, the base URL's host decides which server answers. Both the Call and its body type are
     * declared nullable, so callers have to null-check them.
     */
    @GET("/maps/api/geocode/json")
    fun getFormattedAddress(
        @Query("latlng") types: String,
        @Query("key") key: String):  Call<AddressResult?>?

    @Headers("Content-Type: application/json")
    @GET("/app/job_seekers/job_apply_user_list")
    fun getInteresetLocumList(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Query("id") id: Int?
    ):  Call<JsonElement>

    /**
     * type_of_staff_id is nullable. Retrofit skips null query values, so a null id sends bare
     * /app/store/find_time_and_price with no parameter.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/find_time_and_price")
    fun getJobRate(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Query("type_of_staff_id") id: Int?
    ):  Call<JsonElement>

    /**
     * A GET that carries the on/off choice as is_notification_on. true gives
     * ?is_notification_on=true, false gives =false, and null omits the parameter.
     */
    @Headers("Content-Type: application/json")
    @GET("/users/notification_on_off")
    fun notification_on_off(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Query("is_notification_on") id: Boolean?
    ):  Call<JsonElement>

    /**
     * GET on the path that save_job_seeker_avalibility_date POSTs to. Only the headers go out, and
     * no Content-Type is declared.
     */
    @GET("/app/locum_availabilities")
    fun job_seeker_avalibility_date(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Header-only GET; the balance reply is returned as raw JSON.
     */
    @GET("/app/job_seekers/job_seeker_balance")
    fun job_seeker_balance(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>


    /**
     * The Boolean passed as user_id is sent as the job_seeker query flag, not as an id. true gives
     * ?job_seeker=true, and null leaves the flag out.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/job_seekers/job_seeker_notification")
    fun job_seeker_notification(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Query("job_seeker") user_id: Boolean?
    ):  Call<JsonElement>

    /**
     * The body parameter comes first in the signature, but Retrofit places each argument by its
     * annotation, so parameter order has no effect on the request.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/locum_availabilities")
    fun save_job_seeker_avalibility_date(@Body sendData: String,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * PUT with a caller-built JSON String. The headers are declared after the body, which again
     * has no effect on where they go.
     */
    @Headers("Content-Type: application/json")
    @PUT("/app/job_seekers/add_weekday_price")
    fun save_weekend_week_day_rate(@Body sendData: String,
                                         @Header("Auth-Token") auth_token: String,
                                         @Header("Device-Token") device_token: String,
                                         @Header("Device-Type") device_type: String
    ):  Call<JsonElement>


    /**
     * getMyJob_WorkHistoryList, getMyJob_BookedJobList and getMyJob_Pending all GET
     * /app/job_seekers/my_jobs and differ only in which flag they add: workhistory, booked or
     * pending. Passing true gives, for example, ?workhistory=true. Passing null sends no flag, so
     * all three then build the same bare request.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/job_seekers/my_jobs")
    fun getMyJob_WorkHistoryList(@Header("Auth-Token") auth_token: String,
                                 @Header("Device-Token") device_token: String,
                                 @Header("Device-Type") device_type: String,
                                 @Query("workhistory") user_id: Boolean?
    ):  Call<JsonElement>


    /**
     * Sends the booked flag; see getMyJob_WorkHistoryList for how the three my_jobs calls share
     * one path.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/job_seekers/my_jobs")
    fun getMyJob_BookedJobList(@Header("Auth-Token") auth_token: String,
                               @Header("Device-Token") device_token: String,
                               @Header("Device-Type") device_type: String,
                               @Query("booked") user_id: Boolean?
    ):  Call<JsonElement>

    /**
     * Sends the pending flag. A null argument leaves the request without any flag.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/job_seekers/my_jobs")
    fun getMyJob_Pending(@Header("Auth-Token") auth_token: String,
                         @Header("Device-Token") device_token: String,
                         @Header("Device-Type") device_type: String,
                         @Query("pending") user_id: Boolean?
    ):  Call<JsonElement>

    /**
     * GET /chat_list with no paging parameters, unlike store_chatList and the POST-based
     * getUserList on the same path.
     */
    @Headers("Content-Type: application/json")
    @GET("/chat_list")
    fun JobSeekerChat(@Header("Auth-Token") auth_token: String,
               @Header("Device-Token") device_token: String,
               @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * page is added before per_page here, the reverse of getUserList. Either may be null, and a
     * null one is left out, so page 1 with a null per_page gives /chat_list?page=1.
     */
    @Headers("Content-Type: application/json")
    @GET("/chat_list")
    fun store_chatList(@Header("Auth-Token") auth_token: String,
                     @Header("Device-Token") device_token: String,
                     @Header("Device-Type") device_type: String,
                       @Query("page") page: Int?,
                       @Query("per_page") per_page: Int?
    ):  Call<JsonElement>

    /**
     * The body is a Gson JsonObject rather than a String, so the caller builds the tree and
     * Retrofit's converter writes it out.
     */
    @Headers("Content-Type: application/json")
    @POST("/chat/conversations")
    fun getConversation_id(@Header("Auth-Token") auth_token: String,
                           @Header("Device-Token") device_token: String,
                           @Header("Device-Type") device_type: String,
                           @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * DELETE with the conversation id URL-encoded into the path. The declared Content-Type is sent
     * as a header even though there is no body.
     */
    @Headers("Content-Type: application/json")
    @DELETE("/chat/conversations/{id}")
    fun deleteConversation(@Header("Auth-Token") auth_token: String,
                           @Header("Device-Token") device_token: String,
                           @Header("Device-Type") device_type: String,
                           @Path("id") id: String
    ):  Call<JsonElement>

    /**
     * POST of one message as a JsonObject; the reply is returned as raw JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/chat/messages")
    fun sendMessage(@Header("Auth-Token") auth_token: String,
                    @Header("Device-Token") device_token: String,
                    @Header("Device-Type") device_type: String,
                    @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Deletion goes through a POST with a JsonObject body rather than an HTTP DELETE, so whatever
     * identifies the message travels in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/chat/messages/delete_message")
    fun chatMessageDelete(@Header("Auth-Token") auth_token: String,
                          @Header("Device-Token") device_token: String,
                          @Header("Device-Type") device_type: String,
                          @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Combines a JsonObject body with per_page and page query parameters. Both are non-null Ints
     * and always sent, so 50 and 3 append ?per_page=50&page=3 to the POST URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/chat/messages/user_chat_list")
    fun getUserConversation(@Header("Auth-Token") auth_token: String,
                            @Header("Device-Token") device_token: String,
                            @Header("Device-Type") device_type: String,
                            @Body body: JsonObject,
                            @Query("per_page") per_page: Int,
                            @Query("page") page: Int
    ):  Call<JsonElement>

    /**
     * No leading slash, so the path is appended to the base URL's path. No Content-Type is
     * declared, and there is no body.
     */
    @GET("app/job_seekers/match_jobs")
    fun getMatchedJob(@Header("Auth-Token") auth_token: String,
                      @Header("Device-Token") device_token: String,
                      @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Builds the same GET /app/store/total_payment request as total_paymentHistory.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/total_payment")
    fun store_TotalPayment(@Header("Auth-Token") auth_token: String,
                        @Header("Device-Token") device_token: String,
                        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>


    /**
     * The whole target comes from url. An absolute URL replaces the base URL entirely, while a
     * relative one is resolved against it. No session headers are sent, so the server that url
     * names receives only Content-Type.
     */
    @GET
    @Headers("Content-Type: application/json")
    fun getpostalCodeAndCityName(@Url url: String): Call<JsonElement>


    /**
     * Header-less list call, usable before sign-in.
     */
    @Headers("Content-Type: application/json")
    @GET("/referral_user_list")
    fun getRefferedBy():  Call<JsonElement>

    /**
     * POST with a JsonObject body and no declared Content-Type, so the body keeps the media type
     * the converter gives it. The path is relative to the base URL's path.
     */
    @POST("app/job_seekers/job_search")
    fun searchJOb(@Header("Auth-Token") auth_token: String,
                  @Header("Device-Token") device_token: String,
                  @Header("Device-Type") device_type: String,
                  @Body body: JsonObject):  Call<JsonElement>

    /**
     * Takes no filter values; only the session headers go out, on a relative path.
     */
    @Headers("Content-Type: application/json")
    @GET("app/job_seekers/partner_filter")
    fun searchStore(@Header("Auth-Token") auth_token: String,
                    @Header("Device-Token") device_token: String,
                    @Header("Device-Type") device_type: String
    ):  Call<JsonElement>



    /**
     * Header-only GET with no paging, unlike seekerJob_Feeds.
     */
    @GET("/app/store/my_job_feed")
    fun Store_MyFeeds(@Header("Auth-Token") auth_token: String,
                  @Header("Device-Token") device_token: String,
                  @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * A paged feed in which page and per_page are each dropped when null. (2, 10) gives
     * ?page=2&per_page=10, and (null, null) gives the bare path.
     */
    @GET("/app/job_seekers/seeker_job_list")
    fun seekerJob_Feeds(@Header("Auth-Token") auth_token: String,
                      @Header("Device-Token") device_token: String,
                      @Header("Device-Type") device_type: String,
                        @Query("page") page: Int?,
                        @Query("per_page") per_page: Int?
    ):  Call<JsonElement>


    /**
     * The job is identified inside the JsonObject body rather than in the URL, which is relative
     * to the base URL's path.
     */
    @POST("app/job_seekers/job_feed_details")
    fun seekerJob_details(@Header("Auth-Token") auth_token: String,
               @Header("Device-Token") device_token: String,
               @Header("Device-Type") device_type: String,
                          @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Uses the same relative path as appliedJob_locum. This version takes a JsonObject and
     * declares no Content-Type, while appliedJob_locum sends a JSON String with an explicit one.
     */
    @POST("app/job_seekers/job_apply")
    fun seekerJob_apply(@Header("Auth-Token") auth_token: String,
               @Header("Device-Token") device_token: String,
               @Header("Device-Type") device_type: String,
                          @Body body: JsonObject
    ):  Call<JsonElement>


    /**
     * Creates a job post from a JsonObject. The path starts with a slash, unlike addPrice and
     * acceptPriceByLocum.
     */
    @POST("/app/store/create_job_feed")
    fun Store_Create_job_feed(@Header("Auth-Token") auth_token: String,
                          @Header("Device-Token") device_token: String,
                          @Header("Device-Type") device_type: String,
                              @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Relative path, appended to the base URL's own path; the price travels in the JsonObject
     * body.
     */
    @POST("app/store/store_new_price")
    fun addPrice(@Header("Auth-Token") auth_token: String,
                 @Header("Device-Token") device_token: String,
                 @Header("Device-Type") device_type: String,
                 @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Relative path like addPrice; the acceptance data travels in the JsonObject body.
     */
    @POST("app/store/is_new_price_accepted")
    fun acceptPriceByLocum(@Header("Auth-Token") auth_token: String,
                           @Header("Device-Token") device_token: String,
                           @Header("Device-Type") device_type: String,
                           @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * DELETE that carries its two ids as query parameters. job_id 12 and user_id 5 give
     * ?job_id=12&user_id=5; both are non-null Ints, so both are always sent.
     */
    @Headers("Content-Type: application/json")
    @DELETE("/app/job_seekers/reject_negotiate")
    fun RejectDelete(@Header("Auth-Token") auth_token: String,
                     @Header("Device-Token") device_token: String,
                     @Header("Device-Type") device_type: String,
                     @Query("job_id") job_id: Int,
                     @Query("user_id") user_id: Int
    ):  Call<JsonElement>


    /**
     * The search criteria go in a caller-built JSON String; nothing is added to the URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/favorite_search")
    fun Store_favSearch(@Header("Auth-Token") auth_token: String,
                    @Header("Device-Token") device_token: String,
                    @Header("Device-Type") device_type: String,
                        @Body body: String):  Call<JsonElement>

    /**
     * Store_main_feedfilter, Store_pendingSearchfilter, Store_total_jobJob_filter,
     * Store_BookedJobfilter and Locum_Cancel_Job all POST to /app/store/store_filter with a JSON
     * String body. They differ only in the Boolean query flag: main_feed, pending_job, total_job
     * or booked_job. A true argument adds, for example, ?main_feed=true, and null drops the flag,
     * leaving just the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/store_filter")
    fun Store_main_feedfilter(@Header("Auth-Token") auth_token: String,
                    @Header("Device-Token") device_token: String,
                    @Header("Device-Type") device_type: String,
                              @Body body: String,
                              @Query("main_feed") user_id: Boolean?
    ):  Call<JsonElement>

    /**
     * Sends pending_job as the flag; see Store_main_feedfilter.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/store_filter")
    fun Store_pendingSearchfilter(@Header("Auth-Token") auth_token: String,
                              @Header("Device-Token") device_token: String,
                              @Header("Device-Type") device_type: String,
                              @Body body: String,
                              @Query("pending_job") user_id: Boolean?
    ):  Call<JsonElement>

    /**
     * Sends total_job as the flag; see Store_main_feedfilter.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/store_filter")
    fun Store_total_jobJob_filter(@Header("Auth-Token") auth_token: String,
                              @Header("Device-Token") device_token: String,
                              @Header("Device-Type") device_type: String,
                              @Body body: String,
                              @Query("total_job") user_id: Boolean?
    ):  Call<JsonElement>


    /**
     * Header-only GET; the cancel list is returned as raw JSON.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/job_seekers/cancel_list")
    fun Locum_reasonList(@Header("Auth-Token") auth_token: String,
                        @Header("Device-Token") device_token: String,
                        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * String-body counterpart of seekerJob_apply on the same relative path, sent under an explicit
     * JSON Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("app/job_seekers/job_apply")
    fun appliedJob_locum(@Header("Auth-Token") auth_token: String,
                         @Header("Device-Token") device_token: String,
                         @Header("Device-Type") device_type: String,
                         @Body body: String
    ):  Call<JsonElement>

    /**
     * A String filter body plus per_page and page. Both are non-null Ints and so always appended,
     * for example ?per_page=10&page=1.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/filter")
    fun prefrencesFilter_locum(@Header("Auth-Token") auth_token: String,
                               @Header("Device-Token") device_token: String,
                               @Header("Device-Type") device_type: String,
                               @Body body: String,
                               @Query("per_page") per_page: Int,
                               @Query("page") page: Int
    ):  Call<JsonElement>




    /**
     * Header-only GET under /app/store, returned as raw JSON.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/store_job_cancel_list")
    fun store_cancel_job_list(@Header("Auth-Token") auth_token: String,
                         @Header("Device-Token") device_token: String,
                         @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Declares Content-Type explicitly and sends a JsonObject body, which then goes out under that
     * declared type.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/store_cancel_job_apply")
    fun store_bookedCancelJob(@Header("Auth-Token") auth_token: String,
                              @Header("Device-Token") device_token: String,
                              @Header("Device-Type") device_type: String,
                              @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Removal is done with a GET that passes the job id as the id query parameter, so 33 gives
     * /app/store/job_destroy?id=33. Nothing is sent in a body.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/job_destroy")
    fun store_remove_job(@Header("Auth-Token") auth_token: String,
                         @Header("Device-Token") device_token: String,
                         @Header("Device-Type") device_type: String,
                         @Query("id") id: Int
    ):  Call<JsonElement>

    @Headers("Content-Type: application/json")
    @POST
    fun pay_cash(@Header("Auth-Token") auth_token: String,
                 @Header("Device-Token") device_token: String,
                 @Header("Device-Type") device_type: String,
                 @Body body: String,
                 @Url url: String
    ):  Call<JsonElement>

    /**
     * Same shape as pay_cash: a caller-built URL, the session headers and a JSON String body.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun pay_locum(@Header("Auth-Token") auth_token: String,
                @Header("Device-Token") device_token: String,
                @Header("Device-Type") device_type: String,
                @Body body: String,
                  @Url url: String
    ):  Call<JsonElement>

    /**
     * GET with a caller-built URL, so any code or query must already be part of url.
     * pay_couponCode has the identical shape.
     */
    @Headers("Content-Type: application/json")
    @GET
    fun pay_as_go_couponCode(@Header("Auth-Token") auth_token: String,
                  @Header("Device-Token") device_token: String,
                  @Header("Device-Type") device_type: String,
                             @Url url: String
    ):  Call<JsonElement>
    /**
     * Identical in shape to pay_as_go_couponCode; only the URL the caller passes differs.
     */
    @Headers("Content-Type: application/json")
    @GET
    fun pay_couponCode(@Header("Auth-Token") auth_token: String,
                  @Header("Device-Token") device_token: String,
                  @Header("Device-Type") device_type: String,
                             @Url url: String
    ):  Call<JsonElement>
    /**
     * POST of a JSON String body with the session headers; nothing is sent in the URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/add_account_no")
    fun add_account_no(@Header("Auth-Token") auth_token: String,
                         @Header("Device-Token") device_token: String,
                         @Header("Device-Type") device_type: String,
                         @Body body: String
    ):  Call<JsonElement>

    /**
     * The path sits under /payment rather than /app, beside the card calls, and the body String
     * holds the payout request.
     */
    @Headers("Content-Type: application/json")
    @POST("/payment/payout")
    fun job_seeker_payout(@Header("Auth-Token") auth_token: String,
                          @Header("Device-Token") device_token: String,
                          @Header("Device-Type") device_type: String,
                          @Body body: String
    ):  Call<JsonElement>



    /**
     * Builds exactly the same request as Store_main_feedfilter for the same inputs: store_filter
     * with the main_feed flag.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/store_filter")
    fun Locum_Cancel_Job(@Header("Auth-Token") auth_token: String,
                   @Header("Device-Token") device_token: String,
                   @Header("Device-Type") device_type: String,
                         @Body body: String,
                   @Query("main_feed") user_id: Boolean?
    ):  Call<JsonElement>

    /**
     * Sends booked_job as the flag; see Store_main_feedfilter.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/store_filter")
    fun Store_BookedJobfilter(@Header("Auth-Token") auth_token: String,
                         @Header("Device-Token") device_token: String,
                         @Header("Device-Type") device_type: String,
                         @Body body: String,
                         @Query("booked_job") user_id: Boolean?
    ):  Call<JsonElement>

    /**
     * The String passed as user_id is sent as type and is always present, while is_complet is
     * dropped when null. ("booked", true) gives ?type=booked&is_complet=true.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/total_job_post")
    fun  getbookedJobs (@Header("Auth-Token") auth_token: String,
                        @Header("Device-Token") device_token: String,
                        @Header("Device-Type") device_type: String,
                        @Query("type") user_id: String,
                        @Query("is_complet") is_complet: Boolean?
    ):  Call<JsonElement>

    /**
     * A GET that passes id and is_complet as query parameters, each left out when null. id 8 and
     * true give ?id=8&is_complet=true.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/update_complite_job")
    fun getStoreMyJob_MarkCompleteData(@Header("Auth-Token") auth_token: String,
                       @Header("Device-Token") device_token: String,
                       @Header("Device-Type") device_type: String,
                                    @Query("id") id: Int?,
                                       @Query("is_complet") user_id: Boolean?
    ):  Call<JsonElement>


    /**
     * Both flags are nullable and independent. (true, false) gives ?booked=true&is_complet=false,
     * and (null, true) gives only ?is_complet=true.
     */
    @Headers("Content-Type: application/json")
    @GET("/app/store/work_activity")
    fun getStoreMyJob_bookedJobList(@Header("Auth-Token") auth_token: String,
                              @Header("Device-Token") device_token: String,
                              @Header("Device-Type") device_type: String
    ,
                                    @Query("booked") user_id: Boolean?,
                                    @Query("is_complet") is_complet: Boolean?
    ):  Call<JsonElement>


    /**
     * Header-only GET whose list is returned as raw JSON.
     */
    @GET("/app/store/store_prof_list")
    @Headers("Content-Type: application/json")
    fun Store_filterJobList (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * POST with a JsonObject and no declared Content-Type. The path is relative to the base URL's
     * path, unlike StoreJob_Fav.
     */
    @POST("app/job_seekers/favorite_job")
    fun seekerJob_Fav(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Takes the same JsonObject body shape as seekerJob_Fav, but this path starts with a slash.
     */
    @POST("/app/store/favorite_locum")
    fun StoreJob_Fav(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Body body: JsonObject
    ):  Call<JsonElement>

    /**
     * Creates a reason record from a JSON String body sent with the session headers.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/create_reason")
    fun Locum_create_reason(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
                             @Body body: String

    ):  Call<JsonElement>

    /**
     * Cancels through a POST with a JSON String body. No id appears in the URL, so any job id has
     * to travel in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/job_cancel")
    fun Locum_job_cancel(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Body body: String

    ):  Call<JsonElement>

    /**
     * Feedback goes as a JSON String body with the session headers.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/feed_back")
    fun feed_back(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
                @Body body: String

    ):  Call<JsonElement>

    /**
     * Header-only GET; the favorites list is returned as raw JSON.
     */
    @GET("/app/store/favorite_locum_list")
    @Headers("Content-Type: application/json")
    fun store_favoritLocum(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Needs no device or session headers; only the JSON String body is sent.
     */
    @Headers("Content-Type: application/json")
    @POST("/users/user_mailer")
    fun resendVerificationEmail(
        @Body body: String
    ):  Call<JsonElement>


    /**
     * Relative path and no declared Content-Type; header-only GET.
     */
    @GET("app/job_seekers/get_favorite_job_list")
    fun seeker_favorite_job_list(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>
    /**
     * Header-only GET; save_references and update_references POST to sibling paths under
     * /app/job_seekers.
     */
    @GET("/app/job_seekers/lest_loc_reference")
    fun get_references(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Header-only GET whose answer is returned as raw JSON.
     */
    @GET("/app/store/free_job_left")
    @Headers("Content-Type: application/json")
    fun free_job_left(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>
    /**
     * Header-only GET on /app/job_seekers/locum_job_cancel_list.
     */
    @GET("/app/job_seekers/locum_job_cancel_list")
    @Headers("Content-Type: application/json")
    fun locum_cancel_job_list(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>
    /**
     * Builds the same request as locum_cancel_job_list.
     */
    @GET("/app/job_seekers/locum_job_cancel_list")
    @Headers("Content-Type: application/json")
    fun locum_cancel_job_list2(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>


    /**
     * GET /payment/cards. addCard POSTs to this path, and deleteCards DELETEs individual ids
     * beneath it.
     */
    @GET("/payment/cards")
    @Headers("Content-Type: application/json")
    fun cardList (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Header-only GET of the payment history; expene_Filter_locum offers a filtered POST.
     */
    @GET("/app/job_seekers/locum_payment_history")
    @Headers("Content-Type: application/json")
    fun locum_payment_history (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Header-only GET; moneyRecieved_Filter_locum is the filtered POST counterpart.
     */
    @GET("/app/job_seekers/money_received")
    @Headers("Content-Type: application/json")
    fun money_received_locum (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Same request as store_TotalPayment. total_payment_searchFilter sends filter criteria to a
     * sibling path.
     */
    @GET("/app/store/total_payment")
    @Headers("Content-Type: application/json")
    fun total_paymentHistory (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Header-only GET; PredicatEarning_Filter_locum is the filtered POST counterpart.
     */
    @GET("/app/job_seekers/predicted_earning")
    @Headers("Content-Type: application/json")
    fun predicted_earning_locum (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * The filter criteria go in a JSON String body, POSTed to a sibling of the total_payment GET.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/total_payment_search")
    fun total_payment_searchFilter(@Header("Auth-Token") auth_token: String,
                              @Header("Device-Token") device_token: String,
                              @Header("Device-Type") device_type: String,
                              @Body body: String
    ):  Call<JsonElement>

    /**
     * Filtered POST counterpart of money_received_locum, with the criteria in a JSON String.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/money_recived_search")
    fun moneyRecieved_Filter_locum(@Header("Auth-Token") auth_token: String,
                                 @Header("Device-Token") device_token: String,
                                 @Header("Device-Type") device_type: String,
                                 @Body body: String
    ):  Call<JsonElement>

    /**
     * Filtered POST with a JSON String body; no query parameters are added.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/expene_earning_search")
    fun expene_Filter_locum(@Header("Auth-Token") auth_token: String,
                                   @Header("Device-Token") device_token: String,
                                   @Header("Device-Type") device_type: String,
                                   @Body body: String
    ):  Call<JsonElement>

    /**
     * Filtered POST counterpart of predicted_earning_locum.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/predicted_earning_search")
    fun  PredicatEarning_Filter_locum(@Header("Auth-Token") auth_token: String,
                              @Header("Device-Token") device_token: String,
                              @Header("Device-Type") device_type: String,
                              @Body body: String
    ):  Call<JsonElement>

    /**
     * The status change is sent as a JsonObject under the declared JSON Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/update_payment_status")
    fun paidUnpaid(@Header("Auth-Token") auth_token: String,
                   @Header("Device-Token") device_token: String,
                   @Header("Device-Type") device_type: String,
                   @Body body: JsonObject):Call<JsonElement>

    /**
     * POST to the path that cardList reads; the card details travel in the JSON String body.
     */
    @Headers("Content-Type: application/json")
    @POST("/payment/cards")
    fun addCard(@Header("Auth-Token") auth_token: String,
                @Header("Device-Token") device_token: String,
                @Header("Device-Type") device_type: String,
                @Body body: String):Call<JsonElement>

    /**
     * DELETE with the card's Int id in the path, so 9 gives /payment/cards/9. There is no body or
     * Content-Type.
     */
    @DELETE("/payment/cards/{id}")
    fun deleteCards(@Header("Auth-Token") auth_token: String,
                    @Header("Device-Token") device_token: String,
                    @Header("Device-Type") device_type: String,
                    @Path("id") id:Int
    ): Call<JsonElement>

    /**
     * Header-only GET of expense entries; expense_detail_save adds new ones.
     */
    @GET("/app/job_seekers/expense_detail_list")
    @Headers("Content-Type: application/json")
    fun expense_detail_list (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Header-only GET. Its entries supply the expense_category_id that expense_detail_save sends.
     */
    @GET("/app/job_seekers/expense_category_list")
    @Headers("Content-Type: application/json")
    fun expense_category_list (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>
    /**
     * Public list call with no session headers.
     */
    @GET("/experience_list")
    @Headers("Content-Type: application/json")
    fun  getExperienceList():  Call<JsonElement>

    /**
     * Public list call with no session headers.
     */
    @GET("/testing_time")
    @Headers("Content-Type: application/json")
    fun  getTestingTimeList():  Call<JsonElement>

    /**
     * Unlike the public list calls, this one needs the session headers.
     */
    @GET("/magazine_list")
    @Headers("Content-Type: application/json")
    fun  magazine_list (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * Header-only GET; buy_package posts a choice back.
     */
    @GET("/app/store/package_list")
    @Headers("Content-Type: application/json")
    fun  package_list (
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String
    ):  Call<JsonElement>

    /**
     * monthly_package is declared first but lands in the query string: true gives
     * /app/store/buy_package?monthly_package=true, and null omits it. The JSON String body goes
     * alongside.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/buy_package")
    fun  buy_package (
        @Query("monthly_package") user_id: Boolean?,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,@Body body: String
    ):  Call<JsonElement>

    /**
     * PUT under /app/store/ rather than /users/, with the Int userid in the path and a JSON String
     * body.
     */
    @Headers("Content-Type: application/json")
    @PUT("/app/store/{userid}")
    fun Store_EditProfile(@Header("Auth-Token") auth_token: String,
                          @Header("Device-Token") device_token: String,
                          @Header("Device-Type") device_type: String,
                          @Body body: String,
                          @Path("userid") userid: Int
    ): Call<JsonElement>

    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("opl_number") opl_number: String,
        @Part file1: MultipartBody.Part?,
        @Part file2: MultipartBody.Part?,
        @Part file3: MultipartBody.Part?,
        @Part file4: MultipartBody.Part?,
        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int
    ): Call<JsonElement>

    /**
     * Adds goc_switch, block_booking and dbs_certificate_number to the fields of Locum_EditProfile
     * and replaces the four single file parts with one list. Each list element is added as its own
     * part, so an empty list sends no files. The Boolean and Int parts declared before the headers
     * still land in the form, since argument order does not matter.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_Aryan(
        @Part("goc_switch") goc_switch: Boolean,
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part("opl_number") opl_number: String,

        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int,
        @Part files: MutableList<MultipartBody.Part>


    ): Call<JsonElement>

    /**
     * Like Locum_EditProfile plus goc_switch, but without file1. Only file2 to file4 can be
     * attached, each skipped when null.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfileWithOutProfile(
        @Part("goc_switch") goc_switch: Boolean,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("opl_number") opl_number: String,
        @Part file2: MultipartBody.Part?,
        @Part file3: MultipartBody.Part?,
        @Part file4: MultipartBody.Part?,
        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int
    ): Call<JsonElement>

    /**
     * Same as Locum_EditProfile_Aryan except that no opl_number field is sent.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_14(
        @Part("goc_switch") goc_switch: Boolean,
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("dbs_certificate_number") dbs_certificate_number: String,

        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int,
        @Part files: MutableList<MultipartBody.Part>


    ): Call<JsonElement>
    /**
     * Drops testing_time_id and equipment_id from the Locum_EditProfile_14 field set. That leaves
     * experience_id as the only nullable id, omitted from the form when null.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_15(
        @Part("goc_switch") goc_switch: Boolean,
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,

        @Part("gender") gender: String,
        @Part("about") about: String,

        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("dbs_certificate_number") dbs_certificate_number: String,

        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int,
        @Part files: MutableList<MultipartBody.Part>


    ): Call<JsonElement>

    /**
     * A narrower set that does not send goc_number, company_name, insurance_number or
     * is_goc_attachment. It keeps the personal details, skill_id, dbs_certificate_number,
     * is_worked_uk and the file list.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_16(
        @Part("goc_switch") goc_switch: Boolean,
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,

        @Part("gender") gender: String,
        @Part("about") about: String,

        @Part("skill_id") skill_id: String,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int,
        @Part files: MutableList<MultipartBody.Part>


    ): Call<JsonElement>

    /**
     * Declares exactly the same fields as Locum_EditProfile_16, so both build identical requests
     * for the same arguments.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_17(
        @Part("goc_switch") goc_switch: Boolean,
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,

        @Part("gender") gender: String,
        @Part("about") about: String,

        @Part("skill_id") skill_id: String,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int,
        @Part files: MutableList<MultipartBody.Part>


    ): Call<JsonElement>

    /**
     * The Locum_EditProfile_16 field set plus company_name and insurance_number.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_18(
        @Part("goc_switch") goc_switch: Boolean,
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,

        @Part("gender") gender: String,
        @Part("about") about: String,

        @Part("skill_id") skill_id: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int,
        @Part files: MutableList<MultipartBody.Part>


    ): Call<JsonElement>
    /**
     * Declares the same fields as Locum_EditProfile_18, giving identical requests for identical
     * arguments.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_19(
        @Part("goc_switch") goc_switch: Boolean,
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,

        @Part("gender") gender: String,
        @Part("about") about: String,

        @Part("skill_id") skill_id: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int,
        @Part files: MutableList<MultipartBody.Part>


    ): Call<JsonElement>

    /**
     * The full Locum_EditProfile field set, but only file1 and file3 may be attached, each skipped
     * when null.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_For_Opl(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("opl_number") opl_number: String,
        @Part file1: MultipartBody.Part?,
        @Part file3: MultipartBody.Part?,
        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int
    ): Call<JsonElement>

    /**
     * The full field set, with file1 and file2 as the optional attachments.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_For_Goc(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("opl_number") opl_number: String,
        @Part file1: MultipartBody.Part?,
        @Part file2: MultipartBody.Part?,

        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int
    ): Call<JsonElement>

    /**
     * Has the same signature as Locum_EditProfile_For_Goc, so the two produce identical requests
     * for the same arguments.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_EditProfile_For_Insurance(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("opl_number") opl_number: String,
        @Part file1: MultipartBody.Part?,
        @Part file2: MultipartBody.Part?,
        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int
    ): Call<JsonElement>

    /**
     * The full field set with a single optional file part, file1.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_Locum_EditProfile_WithProfileImg(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("opl_number") opl_number: String,
        @Part file1: MultipartBody.Part?,
        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int
    ): Call<JsonElement>

    /**
     * No file parts at all, so the multipart body holds only form fields.
     */
    @Multipart
    @PUT("/app/update_job_seeker_details/{userid}")
    fun Locum_Locum_EditProfile_WithoutProfileImg(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") UID: Int,
        @Part("user_name") name: String,
        @Part("last_name") lname: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int?,
        @Part("testing_time_id") testing_time_id: Int?,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int?,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("company_name") company_name: String,
        @Part("insurance_number") insurance_number: String,
        @Part("opl_number") opl_number: String,
        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,@Path("userid") userid: Int
    ): Call<JsonElement>



    /**
     * Multipart POST of one expense. amount and expense_date are Strings already formatted by the
     * caller, and expense_category_id is an Int. Each entry in files becomes its own part, so an
     * empty list leaves just the four fields.
     */
    @Multipart
    @POST("/app/job_seekers/expense_detail_save")
    fun expense_detail_save(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("expense_category_id") expense_category_id: Int,
        @Part("amount") amount: String,
        @Part("expense_date") expense_date: String,
        @Part("description") description: String,
        @Part files: MutableList<MultipartBody.Part>
    ): Call<JsonElement>


    /**
     * The String id is URL-encoded into the path, so "3" gives /skill_list/3. No session headers
     * are needed.
     */
    @GET("/skill_list/{id}")
    @Headers("Content-Type: application/json")
    fun getSkillList(
        @Path("id") id: String
    ): Call<JsonElement>


    /**
     * Header-less list call, usable before sign-in.
     */
    @GET("/system_list")
    @Headers("Content-Type: application/json")
    fun getSystemList(): Call<JsonElement>

    /**
     * Creates the job seeker record as a multipart POST. Unlike the edit calls, experience_id,
     * testing_time_id and equipment_id are non-null Ints here and are always sent, as is
     * block_booking. The Auth-Token header means the caller must already hold a token. user_id
     * travels as a form field because the path carries no id. Every element of files is added as a
     * separate part.
     */
    @Multipart
    @POST("/app/job_seekers")
    fun create_account_JobSeeker_contact_14(
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") u_id: Int,
        @Part("user_name") user_name: String,
        @Part("last_name") last_name: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int,
        @Part("testing_time_id") testing_time_id: Int,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,

        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_insurance_attachment") is_insurance_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,
        @Part("dbs_certificate_number") dbs_certificate_number: String,

        @Part files: MutableList<MultipartBody.Part>
        ):  Call<JsonElement>


    /**
     * Same as create_account_JobSeeker_contact_14 plus an opl_number field.
     */
    @Multipart
    @POST("/app/job_seekers")
    fun create_account_JobSeeker_Optometrist(
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") u_id: Int,
        @Part("user_name") user_name: String,
        @Part("last_name") last_name: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int,
        @Part("testing_time_id") testing_time_id: Int,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("equipment_id") equipment_id: Int,
        @Part("skill_id") skill_id: String,
        @Part("goc_number") goc_number: String,
        @Part("opl_number") opl_number: String,
        @Part("is_goc_attachment") is_goc_attachment: Boolean,
        @Part("is_insurance_attachment") is_insurance_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part files: MutableList<MultipartBody.Part>
    ):  Call<JsonElement>


    /**
     * A slimmer field set with no testing_time_id, equipment_id, goc_number or is_goc_attachment,
     * though is_insurance_attachment is kept.
     */
    @Multipart
    @POST("/app/job_seekers")
    fun create_account_JobSeeker_18(
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") u_id: Int,
        @Part("user_name") user_name: String,
        @Part("last_name") last_name: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("skill_id") skill_id: String,
        @Part("is_insurance_attachment") is_insurance_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part files: MutableList<MultipartBody.Part>
    ):  Call<JsonElement>

    /**
     * Declares the same fields as create_account_JobSeeker_18, so both build identical requests
     * for identical arguments.
     */
    @Multipart
    @POST("/app/job_seekers")
    fun create_account_JobSeeker_19(
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") u_id: Int,
        @Part("user_name") user_name: String,
        @Part("last_name") last_name: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int,
        @Part("gender") gender: String,
        @Part("about") about: String,
        @Part("skill_id") skill_id: String,
        @Part("is_insurance_attachment") is_insurance_attachment: Boolean,
        @Part("is_worked_uk") is_worked_uk: Boolean,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part files: MutableList<MultipartBody.Part>
    ):  Call<JsonElement>

    /**
     * Like create_account_JobSeeker_18 without is_insurance_attachment. It keeps the personal
     * details, skill_id, is_worked_uk, dbs_certificate_number and the files.
     */
    @Multipart
    @POST("/app/job_seekers")
    fun create_account_JobSeeker_16(
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") u_id: Int,
        @Part("user_name") user_name: String,
        @Part("last_name") last_name: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int,

        @Part("gender") gender: String,
        @Part("about") about: String,

        @Part("skill_id") skill_id: String,

        @Part("is_worked_uk") is_worked_uk: Boolean,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part files: MutableList<MultipartBody.Part>
    ):  Call<JsonElement>



    /**
     * Declares the same fields as create_account_JobSeeker_16, producing identical requests.
     */
    @Multipart
    @POST("/app/job_seekers")
    fun create_account_JobSeeker_17(
        @Part("block_booking") block_booking: Int,
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Part("user_id") u_id: Int,
        @Part("user_name") user_name: String,
        @Part("last_name") last_name: String,
        @Part("location") location: String,
        @Part("country") country: String,
        @Part("city") city: String,
        @Part("post_code") post_code: String,
        @Part("dob") dob: String,
        @Part("experience_id") experience_id: Int,

        @Part("gender") gender: String,
        @Part("about") about: String,

        @Part("skill_id") skill_id: String,

        @Part("is_worked_uk") is_worked_uk: Boolean,
        @Part("dbs_certificate_number") dbs_certificate_number: String,
        @Part files: MutableList<MultipartBody.Part>
    ):  Call<JsonElement>
    /**
     * Adds goc_number, is_goc_attachment and is_insurance_attachment to the
     * create_account_JobSeeker_16 fields, but omits testing_time_id and equipment_id.
     */
    @Multipart
    @POST("/app/job_seekers")
    fun create_account_JobSeeker_15(
        @Part("block_booking") block_booking: Int,
    @Header("Auth-Token") auth_token: String,
    @Header("Device-Token") device_token: String,
    @Header("Device-Type") device_type: String,
    @Part("user_id") u_id: Int,
    @Part("user_name") user_name: String,
    @Part("last_name") last_name: String,
    @Part("location") location: String,
    @Part("country") country: String,
    @Part("city") city: String,
    @Part("post_code") post_code: String,
    @Part("dob") dob: String,
    @Part("experience_id") experience_id: Int,
    @Part("gender") gender: String,
    @Part("about") about: String,

    @Part("skill_id") skill_id: String,
    @Part("goc_number") goc_number: String,

    @Part("is_goc_attachment") is_goc_attachment: Boolean,
    @Part("is_insurance_attachment") is_insurance_attachment: Boolean,
    @Part("is_worked_uk") is_worked_uk: Boolean,
    @Part("dbs_certificate_number") dbs_certificate_number: String,
    @Part files: MutableList<MultipartBody.Part>
    ):  Call<JsonElement>

    /**
     * JSON String POST with the session headers; the referral data is in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store/referral_check")
    fun referral_check(
            @Header("Auth-Token") auth_token: String,
            @Header("Device-Token") device_token: String,
            @Header("Device-Type") device_type: String,
            @Body body: String ):  Call<JsonElement>


    /**
     * The review is sent as a JsonObject named card. No Content-Type is declared, so the body
     * keeps the converter's media type.
     */
    @POST("/app/store/create_review")
    fun Store_Create_review(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Body card: JsonObject
    ):  Call<JsonElement>


    /**
     * The accept or reject choice travels in the JSON String body, POSTed under /app/job_seekers.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/job_accept_reject")
    fun Store_JobAcceptAndReject(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Body body: String ):  Call<JsonElement>


    /**
     * The .json suffix is part of the path. The store details go as a JSON String, and the session
     * headers are required.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/store.json")
    fun create_account_Store(
        @Header("Auth-Token") auth_token: String,
        @Header("Device-Token") device_token: String,
        @Header("Device-Type") device_type: String,
        @Body body:String):  Call<JsonElement>

    /**
     * The problem report goes as a JSON String body with the session headers.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/report_problem")
    fun report_problem(
            @Header("Auth-Token") auth_token: String,
            @Header("Device-Token") device_token: String,
            @Header("Device-Type") device_type: String,
            @Body body: String):  Call<JsonElement>


   /**
    * Creates a reference from a JSON String body; get_references reads the list back.
    */
   @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/create_loc_reference")
    fun save_references(
            @Header("Auth-Token") auth_token: String,
            @Header("Device-Token") device_token: String,
            @Header("Device-Type") device_type: String,
            @Body body: String):  Call<JsonElement>

    /**
     * Updates a reference through a POST, not a PUT, so any reference id has to travel in the JSON
     * String body.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/job_seekers/update_loc_reference")
    fun  update_references(
            @Header("Auth-Token") auth_token: String,
            @Header("Device-Token") device_token: String,
            @Header("Device-Type") device_type: String,
            @Body body: String):  Call<JsonElement>

}
