/*
 * Forwards requests to a backend through one Retrofit-generated ApiInterface, wrapped in a single
 * lazily created Repository. Each method passes its arguments to one interface method and returns
 * that method's Call<JsonElement> unexecuted, so callers must enqueue or execute it and read the
 * JSON themselves. The only shared state is the apiInterface proxy, built once in the constructor,
 * plus the singleton reference in the companion object. Callers get the instance through
 * getRepositoryInstance(), because the constructor is private. A few methods change an argument on
 * the way: org.json JSONObject bodies become strings, a nullable id is asserted non-null, and a
 * nullable job role id becomes text.
 */
package app.com.locumotive.repository

import app.com.locumotive.network.ApiClient
import app.com.locumotive.network.ApiInterface
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import org.json.JSONObject
import retrofit2.Call

/**
 * The private constructor means getRepositoryInstance() is the only way to get an instance. No
 * per-user data is kept here: auth_token, devie_token and devie_type are passed in on every call
 * instead of being stored, so one instance can serve any session.
 */
class Repository private constructor() {

    /**
     * Built once when the single Repository is constructed, from the client that
     * ApiClient.getClient() returns. Retrofit's create() returns a proxy whose methods build Call
     * objects from the annotations on ApiInterface, so every forward in this class shares this
     * proxy and the client's configuration. Nothing in this class reassigns it after construction.
     */
    private var apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)

    /**
     * Takes no auth token, unlike most methods below. The three strings go to the interface in the
     * order given, and data must already be serialized text. The Call that comes back has not run
     * yet. A Retrofit Call can be executed or enqueued only once, so retrying means calling
     * clone() on it or calling this method again.
     */
    fun signIn(
        token: String,
        devie_type: String,
        data:String
    ): Call<JsonElement> {
        return apiInterface.signIn(token, devie_type, data)
    }


    /**
     * Same shape and argument order as signIn. The only difference is which interface method
     * builds the request.
     */
    fun signInViaFB(
        token: String,
        devie_type: String,
        data:String
    ): Call<JsonElement> {
        return apiInterface.signInViaFB(token, devie_type, data)
    }

    /**
     * Sends only the data string, with no token or device type from this layer.
     */
    fun check_signInViaFB(

        data:String
    ): Call<JsonElement> {
        return apiInterface.check_signInViaFB(data)
    }


    /**
     * Like check_signInViaFB, only a pre-serialized data string is forwarded.
     */
    fun resendVerificationEmail(

        data:String
    ): Call<JsonElement> {
        return apiInterface.resendVerificationEmail(data)
    }

    /**
     * Account creation starts from one data string. The profile-completion calls further down take
     * their fields one by one.
     */
    fun signUp(

        data:String
    ): Call<JsonElement> {
        return apiInterface.signUp(data)
    }

    /**
     * Takes no arguments and forwards to getRefferedBy, whose name differs from this method's.
     */
    fun refferedBy(

    ): Call<JsonElement> {
        return apiInterface.getRefferedBy()
    }

    /**
     * Order is auth_token, token, devie_type, userId, data. userId is a String here, while most
     * other user ids in this class are Int, so the caller has to convert it first.
     */
    fun jobRole(
        auth_token: String,
        token: String,
        devie_type: String,
        userId:String,
        data:String,
    ): Call<JsonElement> {
        return apiInterface.jobRole(auth_token,token, devie_type,userId,data)
    }




    /**
     * Forwards to getjobRoleList. This method and the lookup-list methods down to
     * getTestingTimeList take no parameters, so they send nothing that identifies a session from
     * this layer.
     */
    fun getJobRole(
    ): Call<JsonElement> {
        return apiInterface.getjobRoleList()

    }

    fun getSkillList(
        jobroleId:String?
    ): Call<JsonElement> {
        // Kotlin's toString() on a null String? returns the text "null". A null jobroleId is
        // therefore forwarded as the four characters "null" rather than being left out, while "5"
        // is forwarded as "5".
        return apiInterface.getSkillList(jobroleId.toString())

    }

    fun getEquipmentList(
    ): Call<JsonElement> {
        return apiInterface.getEquipmentList()

    }

    fun getExperienceList(
    ): Call<JsonElement> {
        return apiInterface.getExperienceList()

    }


    fun getSystemList(
    ): Call<JsonElement> {
        return apiInterface.getSystemList()

    }

    fun getTestingTimeList(
    ): Call<JsonElement> {
        return apiInterface.getTestingTimeList()

    }




    /**
     * Takes no devie_token, unlike most authenticated calls. The three strings are auth_token,
     * devie_type and data, in that order.
     */
    fun forgotPsw(
        auth_token: String,
        devie_type: String,
        data:String
    ): Call<JsonElement> {
        return apiInterface.forgotPsw(auth_token, devie_type, data)

    }

    /**
     * Same argument list as forgotPsw. The interface method it reaches is named verificationCode,
     * not after this method.
     */
    fun verification_forgotPsw(
        auth_token: String,
        devie_type: String,
        data: String
    ): Call<JsonElement> {
        return apiInterface.verificationCode(auth_token, devie_type, data)

    }

    /**
     * Here the second argument is devie_token, and the interface method is the lower-case logout.
     */
    fun Logout(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ): Call<JsonElement> {
        return apiInterface.logout(auth_token, devie_token, devie_type)
    }

    /**
     * Page number comes before page size, and both are Int, so swapping them still compiles.
     * seekerJob_Feeds(a, b, c, 2, 20) asks for page 2 with 20 per page, while (20, 2) would ask
     * for page 20 with 2 per page.
     */
    fun seekerJob_Feeds(
        auth_token: String, devie_token: String, devie_type: String, pageNumber: Int, perPage: Int
    ): Call<JsonElement> {
        return apiInterface.seekerJob_Feeds(auth_token, devie_token, devie_type, pageNumber, perPage)

    }

    fun getMatchedJob(
        auth_token: String, devie_token: String, devie_type: String, pageNumber: Int, perPage: Int
    ): Call<JsonElement> {
        return apiInterface.getMatchedJob(auth_token, devie_token, devie_type)

    }

    /**
     * The body is a Gson JsonObject and is forwarded as the object itself. Methods further down
     * take org.json's JSONObject and turn it into a string first. The two types differ only in
     * letter case and are not interchangeable.
     */
    fun seekerJob_Fav(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.seekerJob_Fav(auth_token, devie_token, devie_type,data)

    }

    /**
     * Forwards to searchJOb, whose letter case differs from this method's name.
     */
    fun searchJob(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.searchJOb(auth_token, devie_token, devie_type,data)

    }

    /**
     * Only the three session strings are sent. Any search criteria must come from the interface
     * definition or the server.
     */
    fun searchStore(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.searchStore(auth_token, devie_token, devie_type)

    }

    /**
     * Same four-argument shape as seekerJob_Fav: three session strings, then a Gson JsonObject
     * passed through unchanged.
     */
    fun StoreJob_Fav(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.StoreJob_Fav(auth_token, devie_token, devie_type,data)

    }

    /**
     * This method, addPrice and acceptPriceByLocum share the shape of seekerJob_Fav: three session
     * strings, then a Gson JsonObject forwarded as is.
     */
    fun seekerJob_apply(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.seekerJob_apply(auth_token, devie_token, devie_type,data)

    }

    fun addPrice(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.addPrice(auth_token, devie_token, devie_type,data)

    }

    fun acceptPriceByLocum(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.acceptPriceByLocum(auth_token, devie_token, devie_type,data)

    }

    /**
     * Only the session strings are sent. Which list comes back depends on the server, not on
     * anything passed here.
     */
    fun seeker_favorite_job_list(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.seeker_favorite_job_list(auth_token, devie_token, devie_type)

    }



    /**
     * userId is an Int and is forwarded unchanged after the three session strings.
     */
    fun getLocumUserProfile(
        auth_token: String, devie_token: String, devie_type: String, userId:Int
    ): Call<JsonElement> {
        return apiInterface.getLocumUserProfile(auth_token, devie_token, devie_type, userId)

    }


    /**
     * Takes no user id. The profile it returns is chosen from the session values alone.
     */
    fun getStoreProfile(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.getStoreProfile(auth_token, devie_token, devie_type)

    }

    /**
     * Only the three session strings are forwarded.
     */
    fun Locum_reasonList(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.Locum_reasonList(auth_token, devie_token, devie_type)

    }



    /**
     * The org.json JSONObject is turned into its compact JSON text with toString() before
     * forwarding, so a JSONObject holding key "a" with value 1 is sent as the string {"a":1}.
     * userId follows the serialized body.
     */
    fun Store_EditProfile(
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject, userId:Int,

    ):
            Call<JsonElement> {
        return apiInterface.Store_EditProfile(auth_token, devie_token, devie_type, data.toString(), userId)

    }

    /**
     * The job id is a non-null Int forwarded as the fourth argument.
     */
    fun store_remove_job(
        auth_token: String, devie_token: String, devie_type: String, id:Int,

    ):
            Call<JsonElement> {
        return apiInterface.store_remove_job(auth_token, devie_token, devie_type, id)

    }

    /**
     * The JSONObject body is serialized with toString(), as in Store_EditProfile.
     */
    fun Locum_create_reason(
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject,

    ):
            Call<JsonElement> {
        return apiInterface.Locum_create_reason(auth_token, devie_token, devie_type, data.toString())

    }


    /**
     * The JSONObject body is serialized with toString() before it is forwarded.
     */
    fun Locum_job_cancel(
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject,

        ):
            Call<JsonElement> {
        return apiInterface.Locum_job_cancel(auth_token, devie_token, devie_type, data.toString())

    }




    /**
     * data arrives as a string, so the caller serializes it. No conversion happens here.
     */
    fun appliedJob_locum(
        auth_token: String, devie_token: String, devie_type: String, data:String,

    ):
            Call<JsonElement> {
        return apiInterface.appliedJob_locum(auth_token, devie_token, devie_type, data)

    }
    /**
     * Page size comes before page number here, the reverse of seekerJob_Feeds. The call (…, data,
     * 10, 1) means 10 per page on page 1. Both are Int, so a swapped pair compiles without
     * complaint.
     */
    fun prefrencesFilter_locum(
        auth_token: String, devie_token: String, devie_type: String, data:String, per_page: Int, pageNumber: Int,

    ):
            Call<JsonElement> {
        return apiInterface.prefrencesFilter_locum(auth_token, devie_token, devie_type, data, per_page, pageNumber)

    }
    /**
     * This filter and the two filter methods that follow take pre-serialized string data with the
     * usual three session strings.
     */
    fun moneyRecieved_Filter_locum(
        auth_token: String, devie_token: String, devie_type: String, data:String

    ):
            Call<JsonElement> {
        return apiInterface.moneyRecieved_Filter_locum(auth_token, devie_token, devie_type, data)

    }

    fun expene_Filter_locum(
        auth_token: String, devie_token: String, devie_type: String, data:String

    ):
            Call<JsonElement> {
        return apiInterface.expene_Filter_locum(auth_token, devie_token, devie_type, data)

    }



    /**
     * isInvoice is the first argument, ahead of the auth token, and is forwarded in that position.
     */
    fun buy_package(
        isInvoice: Boolean, auth_token: String, devie_token: String, devie_type: String, data: String,

        ):
            Call<JsonElement> {
        return apiInterface.buy_package(isInvoice,auth_token, devie_token, devie_type, data)

    }

    /**
     * Same four-string shape as the filter methods: session strings, then data.
     */
    fun referral_check(
        auth_token: String, devie_token: String, devie_type: String, data: String,

    ):
            Call<JsonElement> {
        return apiInterface.referral_check( auth_token, devie_token, devie_type, data)

    }




    /**
     * Filter data is a plain string passed straight through.
     */
    fun PredicatEarning_Filter_locum(
        auth_token: String, devie_token: String, devie_type: String, data:String

    ):
            Call<JsonElement> {
        return apiInterface.PredicatEarning_Filter_locum(auth_token, devie_token, devie_type, data)

    }

    /**
     * This method and the list methods down to package_list forward only the three session
     * strings, in the same order.
     */
    fun money_received_locum(
        auth_token: String, devie_token: String, devie_type: String

    ):
            Call<JsonElement> {
        return apiInterface.money_received_locum(auth_token, devie_token, devie_type)

    }
    fun predicted_earning_locum(
        auth_token: String, devie_token: String, devie_type: String

    ):
            Call<JsonElement> {
        return apiInterface.predicted_earning_locum(auth_token, devie_token, devie_type)

    }

    fun store_favoritLocum(
        auth_token: String, devie_token: String, devie_type: String

    ):
            Call<JsonElement> {
        return apiInterface.store_favoritLocum(auth_token, devie_token, devie_type)

    }
    fun store_cancel_job_list(
        auth_token: String, devie_token: String, devie_type: String

    ):
            Call<JsonElement> {
        return apiInterface.store_cancel_job_list(auth_token, devie_token, devie_type)

    }



    fun locum_cancel_job_list(
        auth_token: String, devie_token: String, devie_type: String

    ):
            Call<JsonElement> {
        return apiInterface.locum_cancel_job_list(auth_token, devie_token, devie_type)

    }

    /**
     * Same parameters as locum_cancel_job_list but a separate interface method. Which request each
     * one builds is decided by the interface's annotations.
     */
    fun locum_cancel_job_list2(
        auth_token: String, devie_token: String, devie_type: String

        ):
                Call<JsonElement> {
        return apiInterface.locum_cancel_job_list2(auth_token, devie_token, devie_type)

    }




    fun free_job_left(
        auth_token: String, devie_token: String, devie_type: String

    ):
            Call<JsonElement> {
        return apiInterface.free_job_left(auth_token, devie_token, devie_type)

    }
    fun package_list(
        auth_token: String, devie_token: String, devie_type: String

    ):
            Call<JsonElement> {
        return apiInterface.package_list(auth_token, devie_token, devie_type)

    }




    /**
     * The details request body is a Gson JsonObject, passed through unchanged.
     */
    fun seekerJob_details(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.seekerJob_details(auth_token, devie_token, devie_type,data)

    }

    /**
     * isPending is nullable and forwarded unchanged, null included. The interface method it
     * reaches is getMyJob_Pending.
     */
    fun MyJob_Pending(
        auth_token: String, devie_token: String, devie_type: String, isPending: Boolean?
    ): Call<JsonElement> {
        return apiInterface.getMyJob_Pending(auth_token, devie_token, devie_type,isPending)

    }




    fun paidUnpaid(
        auth_token: String, devie_token: String, devie_type: String,id:String, jsonObject:JsonObject
    ): Call<JsonElement> {
        return apiInterface.paidUnpaid(auth_token, devie_token, devie_type,jsonObject)

    }



    /**
     * Same shape as MyJob_Pending, including the nullable isPending, routed to
     * getMyJob_BookedJobList.
     */
    fun MyJob_BookedJobList(
        auth_token: String, devie_token: String, devie_type: String, isPending: Boolean?
    ): Call<JsonElement> {
        return apiInterface.getMyJob_BookedJobList(auth_token, devie_token, devie_type,isPending)

    }



    /**
     * Same shape again, routed to getMyJob_WorkHistoryList.
     */
    fun MyJob_WorkHistoryList(
        auth_token: String, devie_token: String, devie_type: String, isPending: Boolean?
    ): Call<JsonElement> {
        return apiInterface.getMyJob_WorkHistoryList(auth_token, devie_token, devie_type,isPending)

    }


    /**
     * Forwards 25 positional arguments to create_account_JobSeeker_Optometrist. Many neighbouring
     * parameters share a type, for example the three adjacent Booleans is_goc_attachment,
     * is_insurance_attachment and is_worked_uk. Swapping them compiles silently, so the order must
     * match the interface line for line.
     */
    fun create_seeker_account(
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int, testingTimeId: Int, gender: String,
        about: String, equipmentId: Int, skillId: String, gocNumber: String, opl_number: String, is_goc_attachment: Boolean,
        is_insurance_attachment: Boolean, is_worked_uk: Boolean, dbsCertificateMumber: String,
        profileFile: ArrayList<MultipartBody.Part>

        ):
            Call<JsonElement> {
        // blockBooking is an Int and comes first, before the tokens. The list of multipart parts
        // is always last.
        return apiInterface.create_account_JobSeeker_Optometrist(
            blockBooking,
       auth_token,
            token,
        devie_type,
        uId,
        userName, lastName, location, country,
        city, postCode, dob, experienceId, testingTimeId, gender,
        about, equipmentId, skillId, gocNumber,opl_number, is_goc_attachment,
        is_insurance_attachment, is_worked_uk, dbsCertificateMumber,
            profileFile
        )

    }




    /**
     * Same as create_seeker_account without opl_number, so it takes 24 parameters. The name of the
     * DBS field here is spelled dbsCertificateNumber.
     */
    fun create_account_JobSeeker_contact_14(
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int, testingTimeId: Int, gender: String,
        about: String, equipmentId: Int, skillId: String, gocNumber: String,  is_goc_attachment: Boolean,
        is_insurance_attachment: Boolean, is_worked_uk: Boolean, dbsCertificateNumber: String,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.create_account_JobSeeker_contact_14(
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName, lastName, location, country,
            city, postCode, dob, experienceId, testingTimeId, gender,
            about, equipmentId, skillId, gocNumber,  is_goc_attachment,
            is_insurance_attachment, is_worked_uk, dbsCertificateNumber,
            profileFile
        )

    }



    /**
     * Drops testingTimeId and equipmentId from the contact_14 list, leaving 22 parameters. gender
     * now directly follows experienceId.
     */
    fun create_account_JobSeeker_15(
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int,  gender: String,
        about: String,  skillId: String, gocNumber: String,  is_goc_attachment: Boolean,
        is_insurance_attachment: Boolean, is_worked_uk: Boolean, dbsCertificateNumber: String,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.create_account_JobSeeker_15(
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName, lastName, location, country,
            city, postCode, dob, experienceId,  gender,
            about,  skillId, gocNumber,  is_goc_attachment,
            is_insurance_attachment, is_worked_uk, dbsCertificateNumber,
            profileFile
        )

    }





    /**
     * Also drops gocNumber, is_goc_attachment and is_insurance_attachment, leaving 19 parameters.
     * is_worked_uk is the only Boolean left.
     */
    fun create_account_JobSeeker_16(
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int,  gender: String,
        about: String,  skillId: String,   is_worked_uk: Boolean,  dbsCertificateNumber: String,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.create_account_JobSeeker_16(
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName, lastName, location, country,
            city, postCode, dob, experienceId,  gender,
            about,  skillId,   is_worked_uk, dbsCertificateNumber,
            profileFile
        )

    }




    /**
     * Its parameter list is identical to create_account_JobSeeker_16. Only the interface method,
     * and so the request it builds, differs.
     */
    fun create_account_JobSeeker_17(
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int,  gender: String,
        about: String,  skillId: String,  is_worked_uk: Boolean,  dbsCertificateNumber: String,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.create_account_JobSeeker_17(
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName, lastName, location, country,
            city, postCode, dob, experienceId,  gender,
            about,  skillId,   is_worked_uk, dbsCertificateNumber,
            profileFile
        )

    }





    /**
     * Adds is_insurance_attachment back just before is_worked_uk, making 20 parameters. The two
     * Booleans are adjacent, so their order matters.
     */
    fun create_account_JobSeeker_18(
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int,  gender: String,
        about: String,  skillId: String,  is_insurance_attachment: Boolean, is_worked_uk: Boolean,  dbsCertificateNumber: String,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.create_account_JobSeeker_18(
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName, lastName, location, country,
            city, postCode, dob, experienceId,  gender,
            about,  skillId,   is_insurance_attachment,is_worked_uk, dbsCertificateNumber,
            profileFile
        )

    }




    /**
     * Its parameter list is identical to create_account_JobSeeker_18. It forwards to a different
     * interface method.
     */
    fun create_account_JobSeeker_19(
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int,  gender: String,
        about: String,  skillId: String,  is_insurance_attachment: Boolean, is_worked_uk: Boolean,  dbsCertificateNumber: String,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.create_account_JobSeeker_19(
            blockBooking,
            auth_token,
            token,
            devie_type,
            uId,
            userName, lastName, location, country,
            city, postCode, dob, experienceId,  gender,
            about,  skillId,   is_insurance_attachment,is_worked_uk, dbsCertificateNumber,
            profileFile
        )

    }


    /**
     * Takes each upload as its own nullable part rather than as a list, and has no blockBooking.
     * experienceId, testingTimeId and equipmentId are Int? and forwarded unchanged. uId comes
     * fourth and userId comes last; both are Int and both are sent.
     */
    fun Locum_EditProfile(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        opl_number: String,
        profileFile: MultipartBody.Part?,
        gocFile: MultipartBody.Part?,
        oplFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId:Int

        ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile(auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber, companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            gocFile,
            oplFile,
            insuranceFile,
            is_goc_attachment,
            is_worked_uk,
            userId)

    }





    /**
     * isGocSwitch comes first. There is no profile-image part, but it keeps the other three
     * nullable parts in the same goc, opl, insurance order as Locum_EditProfile.
     */
    fun Locum_EditProfileWithOutProfile(
        isGocSwitch: Boolean,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String,
        country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?,
        gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String,
        insuranceNumber: String,
        opl_number: String,

        gocFile: MultipartBody.Part?,
        oplFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?,


        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int

        ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfileWithOutProfile(
            isGocSwitch,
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
            companyName,
            insuranceNumber,
            opl_number,

            gocFile,
            oplFile,
            insuranceFile,


            is_goc_attachment,
            is_worked_uk,
            userId
        )

    }


    /**
     * Same text fields as Locum_EditProfile, but only the profile and goc parts are sent.
     */
    fun Locum_EditProfile_For_Goc(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        opl_number: String,
        profileFile: MultipartBody.Part?,
        gocFile: MultipartBody.Part?,

        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId:Int

        ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_For_Goc(auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            gocFile,

            is_goc_attachment,
            is_worked_uk,
            userId)

    }
    /**
     * Same text fields as Locum_EditProfile, but only the profile and opl parts are sent.
     */
    fun Locum_EditProfile_For_Opl(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        opl_number: String,
        profileFile: MultipartBody.Part?,
        oplFile: MultipartBody.Part?,


        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId:Int

        ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_For_Opl(auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            oplFile,

            is_goc_attachment,
            is_worked_uk,
            userId)

    }


    /**
     * Same text fields as Locum_EditProfile, but only the profile and insurance parts are sent.
     */
    fun Locum_EditProfile_For_Insurance(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        opl_number: String,
        profileFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?,

        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId:Int

        ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_For_Insurance(auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber,
            companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            insuranceFile,
            is_goc_attachment,
            is_worked_uk,
            userId)

    }



    /**
     * Sends no multipart parts at all. It forwards to Locum_Locum_EditProfile_WithoutProfileImg,
     * whose name repeats Locum.
     */
    fun Locum_EditProfile_WithoutProfileImg(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        opl_number: String,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId:Int

        ):
            Call<JsonElement> {
        return apiInterface.Locum_Locum_EditProfile_WithoutProfileImg(auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber, companyName,
            insuranceNumber,
            opl_number,
            is_goc_attachment,
            is_worked_uk,
            userId)

    }



    /**
     * Same as the method above plus one nullable profileFile part, which is forwarded before
     * is_goc_attachment.
     */
    fun Locum_EditProfile_WithProfileImg(
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        opl_number: String,
        profileFile: MultipartBody.Part?,

        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId:Int

        ):
            Call<JsonElement> {
        return apiInterface.Locum_Locum_EditProfile_WithProfileImg(auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber, companyName,
            insuranceNumber,
            opl_number,
            profileFile,
            is_goc_attachment,
            is_worked_uk,
            userId)

    }


    /**
     * Takes the parts as a list instead of named single parts, and adds blockBooking and
     * DBSCertificateNumber. DBSCertificateNumber comes before opl_number. As with the other long
     * methods, argument order must match the interface.
     */
    fun Locum_EditProfile_Aryan(
     isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String,
        opl_number: String,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>

        ):
            Call<JsonElement> {
        // isGocSwitch and blockBooking are forwarded before auth_token. userId comes after the two
        // Booleans, and the part list is the final argument.
        return apiInterface.Locum_EditProfile_Aryan(
            isGocSwitch,
        blockBooking,
            auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber, companyName,
            insuranceNumber,
            DBSCertificateNumber,
            opl_number,
            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )

    }


    /**
     * Same as Locum_EditProfile_Aryan without opl_number, so DBSCertificateNumber is followed
     * directly by is_goc_attachment.
     */
    fun Locum_EditProfile_14(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?, testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?, skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String,

        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_14(
            isGocSwitch,
            blockBooking,
            auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            testingTimeId, gender, about, equipmentId, skillId, gocNumber, companyName,
            insuranceNumber,
            DBSCertificateNumber,

            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )

    }




    /**
     * Drops testingTimeId and equipmentId from the _14 list. experienceId stays nullable, and
     * gender follows it directly.
     */
    fun Locum_EditProfile_15(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,  gender: String,
        about: String,  skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String,

        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_15(
            isGocSwitch,
            blockBooking,
            auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            gender, about,  skillId, gocNumber, companyName,
            insuranceNumber,
            DBSCertificateNumber,

            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )

    }





    /**
     * Also drops gocNumber, companyName, insuranceNumber and is_goc_attachment, so
     * DBSCertificateNumber follows skillId directly and is_worked_uk is the only Boolean left.
     */
    fun Locum_EditProfile_16(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,  gender: String,
        about: String,  skillId: String,  DBSCertificateNumber: String,

        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_16(
            isGocSwitch,
            blockBooking,
            auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            gender, about,  skillId, DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        )

    }



    /**
     * Its parameter list is identical to Locum_EditProfile_16. It reaches a different interface
     * method.
     */
    fun Locum_EditProfile_17(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,  gender: String,
        about: String,  skillId: String,  DBSCertificateNumber: String,

        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_17(
            isGocSwitch,
            blockBooking,
            auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            gender, about,  skillId, DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        )

    }



    /**
     * companyName and insuranceNumber come back in, between skillId and DBSCertificateNumber. All
     * three are Strings, so their order is only checked by reading it.
     */
    fun Locum_EditProfile_18(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,  gender: String,
        about: String,  skillId: String,  companyName: String,insuranceNumber: String, DBSCertificateNumber: String,

        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_18(
            isGocSwitch,
            blockBooking,
            auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            gender, about,  skillId, companyName,insuranceNumber, DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        )

    }




    /**
     * Its parameter list is identical to Locum_EditProfile_18. It forwards to a different
     * interface method.
     */
    fun Locum_EditProfile_19(
        isGocSwitch: Boolean,
        blockBooking: Int,
        auth_token: String,
        token: String,
        devie_type: String,
        uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,  gender: String,
        about: String,  skillId: String,  companyName: String,insuranceNumber: String, DBSCertificateNumber: String,

        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.Locum_EditProfile_19(
            isGocSwitch,
            blockBooking,
            auth_token, token, devie_type, uId,userName,
            lastName, location, country, city, postCode, dob, experienceId,
            gender, about,  skillId, companyName,insuranceNumber, DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        )

    }



    /**
     * The store account body is an org.json JSONObject, serialized to compact JSON text before
     * forwarding.
     */
    fun create_account_Store(
        auth_token: String,
        token: String,
        devie_type: String,
        data:JSONObject
    ):
            Call<JsonElement> {
        return apiInterface.create_account_Store(auth_token, token, devie_type, data.toString())

    }

    /**
     * Only the three session strings are forwarded.
     */
    fun Store_MyFeeds(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.Store_MyFeeds(auth_token, devie_token, devie_type)

    }


    /**
     * The nullable id is forwarded as is, null included. deleteCards below instead asserts that
     * its id is non-null.
     */
    fun getInteresetLocumList(
        auth_token: String, devie_token: String, devie_type: String, id:Int?,
    ): Call<JsonElement> {
        return apiInterface.getInteresetLocumList(auth_token, devie_token, devie_type,id)

    }


    /**
     * Same shape as getInteresetLocumList, with a nullable id passed through unchanged.
     */
    fun getJobRate(
        auth_token: String, devie_token: String, devie_type: String, id:Int?,
    ): Call<JsonElement> {
        return apiInterface.getJobRate(auth_token, devie_token, devie_type,id)

    }


    /**
     * Only the three session strings are forwarded.
     */
    fun Store_filterJobList(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.Store_filterJobList(auth_token, devie_token, devie_type)

    }

    /**
     * Forwards to Store_JobAcceptAndReject. The accept or reject choice travels inside the
     * caller's data string.
     */
    fun JobAcceptAndReject(
        auth_token: String, devie_token: String, devie_type: String,data: String
    ): Call<JsonElement> {
        return apiInterface.Store_JobAcceptAndReject(auth_token, devie_token, devie_type,data)

    }


    /**
     * jobId comes before userId, and both are Int. Calling with (userId, jobId) compiles but sends
     * the values swapped.
     */
    fun RejectDelete(
        auth_token: String, devie_token: String, devie_type: String,jobId: Int,userId: Int
    ): Call<JsonElement> {
        return apiInterface.RejectDelete(auth_token, devie_token, devie_type,jobId,userId)

    }


    /**
     * Search criteria arrive as a pre-serialized string.
     */
    fun Store_favSearch(
        auth_token: String, devie_token: String, devie_type: String, data:String
    ): Call<JsonElement> {
        return apiInterface.Store_favSearch(auth_token, devie_token, devie_type,data)

    }


    /**
     * The new job is described by a Gson JsonObject, forwarded unchanged.
     */
    fun Store_Create_job_feed(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.Store_Create_job_feed(auth_token, devie_token, devie_type,data)

    }


    /**
     * booked and is_complet are both non-null Booleans, forwarded in that order.
     */
    fun getStoreMyJob_bookedJobList(
        auth_token: String, devie_token: String, devie_type: String, booked: Boolean, is_complet: Boolean,
    ): Call<JsonElement> {
        return apiInterface.getStoreMyJob_bookedJobList(auth_token, devie_token, devie_type,booked,is_complet)

    }


    /**
     * id is nullable and forwarded unchanged. is_complet follows it.
     */
    fun getStoreMyJob_MarkCompleteData(
        auth_token: String, devie_token: String, devie_type: String, id:Int?, is_complet: Boolean,
    ): Call<JsonElement> {
        return apiInterface.getStoreMyJob_MarkCompleteData(auth_token, devie_token, devie_type,id,is_complet)

    }




    /**
     * The review body is a Gson JsonObject passed straight through.
     */
    fun Store_Create_review(
        auth_token: String, devie_token: String, devie_type: String, data:JsonObject
    ): Call<JsonElement> {
        return apiInterface.Store_Create_review(auth_token, devie_token, devie_type,data)

    }
    /**
     * Takes the auth token, token and device type, with no body.
     */
    fun JobSeekerChat(
        auth_token: String, token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.JobSeekerChat(auth_token, token, devie_type)

    }



    /**
     * sendData is a Gson JsonObject forwarded unchanged.
     */
    fun getConversation_id(
        auth_token: String, devie_token: String, devie_type: String, sendData:JsonObject
    ): Call<JsonElement> {
        return apiInterface.getConversation_id(auth_token, devie_token, devie_type,sendData)

    }


    /**
     * The cancellation details go as a Gson JsonObject, passed through unchanged.
     */
    fun store_bookedCancelJob(
        auth_token: String, devie_token: String, devie_type: String, sendData:JsonObject
    ): Call<JsonElement> {
        return apiInterface.store_bookedCancelJob(auth_token, devie_token, devie_type,sendData)

    }

    /**
     * The body comes first, then per_page, then page. The call (…, body, 30, 2) asks for page 2
     * with 30 per page.
     */
    fun getUserConversation(
        auth_token: String, devie_token: String, devie_type: String, sendData:JsonObject,per_page: Int, page:Int
    ): Call<JsonElement> {
        return apiInterface.getUserConversation(auth_token, devie_token, devie_type,sendData,per_page,page)

    }


    /**
     * per_page comes before page, as in getUserConversation.
     */
    fun getUserList(
        auth_token: String, devie_token: String, devie_type: String,per_page: Int, page:Int
    ): Call<JsonElement> {
        return apiInterface.getUserList(auth_token, devie_token, devie_type,per_page,page)

    }


    /**
     * The message content is a Gson JsonObject forwarded unchanged.
     */
    fun sendMessage(
        auth_token: String, devie_token: String, devie_type: String, sendData:JsonObject
    ): Call<JsonElement> {
        return apiInterface.sendMessage(auth_token, devie_token, devie_type,sendData)

    }

  /**
   * type is a free string and is_complet a non-null Boolean, forwarded after the session strings.
   */
  fun getbookedJobs(
        auth_token: String, devie_token: String, devie_type: String, type:String, is_complet: Boolean
    ): Call<JsonElement> {
        return apiInterface.getbookedJobs(auth_token, devie_token, devie_type,type,is_complet)

    }




    /**
     * page comes before per_page, the reverse of getUserList. store_chatList(…, 1, 20) means page
     * 1 with 20 per page, but the same two numbers given to getUserList mean 1 per page on page
     * 20.
     */
    fun store_chatList(
        auth_token: String, devie_token: String, devie_type: String, page: Int, per_page: Int
    ): Call<JsonElement> {
        return apiInterface.store_chatList(auth_token, devie_token, devie_type,page,per_page)

    }



    /**
     * Only the three session strings are forwarded.
     */
    fun store_TotalPayment(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.store_TotalPayment(auth_token, devie_token, devie_type)

    }

    /**
     * Filter data is a string, and is_main_feed is a non-null Boolean appended after it.
     */
    fun Store_main_feedfilter(
        auth_token: String, devie_token: String, devie_type: String, data: String, is_main_feed: Boolean
    ): Call<JsonElement> {
        return apiInterface.Store_main_feedfilter(auth_token, devie_token, devie_type, data,is_main_feed)

    }



    /**
     * Same shape as Store_main_feedfilter, including the is_main_feed flag.
     */
    fun Store_pendingSearchfilter(
        auth_token: String, devie_token: String, devie_type: String, data: String, is_main_feed: Boolean
    ): Call<JsonElement> {
        return apiInterface.Store_pendingSearchfilter(auth_token, devie_token, devie_type, data,is_main_feed)

    }


    /**
     * Takes only the session strings and the filter string, with no flag.
     */
    fun total_payment_searchFilter(
        auth_token: String, devie_token: String, devie_type: String, data: String
    ): Call<JsonElement> {
        return apiInterface.total_payment_searchFilter(auth_token, devie_token, devie_type, data)

    }


    /**
     * Filter string, then is_booked, forwarded in that order.
     */
    fun Store_BookedJobfilter(
        auth_token: String, devie_token: String, devie_type: String, data: String, is_booked: Boolean
    ): Call<JsonElement> {
        return apiInterface.Store_BookedJobfilter(auth_token, devie_token, devie_type, data,is_booked)

    }


    /**
     * Same shape as Store_BookedJobfilter, routed to a different interface method.
     */
    fun Store_total_jobJob_filter(
        auth_token: String, devie_token: String, devie_type: String, data: String, is_booked: Boolean
    ): Call<JsonElement> {
        return apiInterface.Store_total_jobJob_filter(auth_token, devie_token, devie_type, data,is_booked)


    }


    /**
     * Takes a caller-built url string and no session values. The string is forwarded untouched, so
     * any query text must already be in it.
     */
    fun getpostalCodeAndCityName(
        url: String
    ): Call<JsonElement> {
        return apiInterface.getpostalCodeAndCityName(url)

    }



    /**
     * Only the three session strings are forwarded.
     */
    fun cardList(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.cardList(auth_token, devie_token, devie_type)

    }



    /**
     * This method and the two that follow forward only the three session strings.
     */
    fun CET_courses(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.CET_courses(auth_token, devie_token, devie_type)

    }



    fun CET_event_list(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.CET_event_list(auth_token, devie_token, devie_type)

    }


    fun magazine_list(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.magazine_list(auth_token, devie_token, devie_type)

    }







    /**
     * card_token is forwarded as the fourth argument without change.
     */
    fun addCard(
        auth_token: String, devie_token: String, devie_type: String, card_token: String
    ): Call<JsonElement> {
        return apiInterface.addCard(auth_token, devie_token, devie_type,card_token )

    }


    /**
     * The fourth parameter is named card_token here as well. Its value is forwarded unchanged as
     * the fourth argument, and the same holds for feed_back and report_problem.
     */
    fun ContactUs(
        auth_token: String, devie_token: String, devie_type: String, card_token: String
    ): Call<JsonElement> {
        return apiInterface.ContactUs(auth_token, devie_token, devie_type,card_token )

    }


    /**
     * Same four-string shape as ContactUs.
     */
    fun feed_back(
        auth_token: String, devie_token: String, devie_type: String, card_token: String
    ): Call<JsonElement> {
        return apiInterface.feed_back(auth_token, devie_token, devie_type,card_token )

    }


    /**
     * Same four-string shape as ContactUs.
     */
    fun report_problem(
        auth_token: String, devie_token: String, devie_type: String, card_token: String
    ): Call<JsonElement> {
        return apiInterface.report_problem(auth_token, devie_token, devie_type,card_token )

    }



    /**
     * The JSONObject body becomes a string with toString(), and url is appended last.
     */
    fun pay_locum(
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject, url : String
    ): Call<JsonElement> {
        return apiInterface.pay_locum(auth_token, devie_token, devie_type,data.toString(),url )

    }


    /**
     * Same conversion and argument order as pay_locum, routed to pay_cash.
     */
    fun pay_cash (
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject, url : String
    ): Call<JsonElement> {
        return apiInterface.pay_cash(auth_token, devie_token, devie_type,data.toString(),url )

    }



    /**
     * id must not be null. The !! operator throws NullPointerException inside this method, before
     * any Call exists, so the error reaches the caller directly rather than through a Retrofit
     * callback. An id of 7 is forwarded as 7.
     */
    fun deleteCards(
        auth_token: String, devie_token: String, devie_type: String, id: Int?
    ): Call<JsonElement> {
        return apiInterface.deleteCards(auth_token, devie_token, devie_type, id!! )
    }


    /**
     * Only the three session strings are forwarded.
     */
    fun expense_detail_list(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.expense_detail_list(auth_token, devie_token, devie_type)

    }


    /**
     * Only the three session strings are forwarded.
     */
    fun expense_category_list(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.expense_category_list(auth_token, devie_token, devie_type)

    }





    /**
     * id is a non-null Int. amount, date and description are plain strings, and any attached files
     * travel as the final list of multipart parts.
     */
    fun expense_detail_save(
        auth_token: String,
        token: String,
        devie_type: String,
        id: Int,
        amount: String,
        date: String,
        description: String,
        expenseFile : ArrayList<MultipartBody.Part>

    ):
            Call<JsonElement> {
        return apiInterface.expense_detail_save(auth_token, token, devie_type,id,amount,date,description, expenseFile)

    }



    /**
     * isJob_seeker is a non-null Boolean forwarded after the three strings.
     */
    fun job_seeker_notification(
        auth_token: String,
        token: String,
        devie_type: String,
        isJob_seeker: Boolean
    ): Call<JsonElement> {
        return apiInterface.job_seeker_notification(auth_token, token, devie_type,isJob_seeker)

    }


    /**
     * is_notification_on is forwarded as given after the three strings.
     */
    fun notification_on_off(
        auth_token: String,
        token: String,
        devie_type: String,
        is_notification_on: Boolean
    ): Call<JsonElement> {
        return apiInterface.notification_on_off(auth_token, token, devie_type,is_notification_on)

    }



    /**
     * Only the three session strings are forwarded.
     */
    fun total_paymentHistory(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.total_paymentHistory(auth_token, devie_token, devie_type)

    }

    /**
     * Only the three session strings are forwarded.
     */
    fun locum_payment_history(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.locum_payment_history(auth_token, devie_token, devie_type)

    }


    /**
     * Only the three session strings are forwarded.
     */
    fun job_seeker_balance(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.job_seeker_balance(auth_token, devie_token, devie_type)

    }


    /**
     * Only the three session strings are forwarded.
     */
    fun job_seeker_avalibility_date(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.job_seeker_avalibility_date(auth_token, devie_token, devie_type)

    }


    /**
     * sendData comes first in both this signature and the forwarded call. It is serialized with
     * toString() and placed before auth_token.
     */
    fun save_job_seeker_avalibility_date(sendData: JSONObject,
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.save_job_seeker_avalibility_date(sendData.toString(),auth_token, devie_token, devie_type)

    }

    /**
     * Same layout as save_job_seeker_avalibility_date: the serialized body first, then the three
     * session strings.
     */
    fun save_weekend_week_day_rate(sendData: JSONObject,
                                   auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.save_weekend_week_day_rate(sendData.toString(),auth_token, devie_token, devie_type)

    }


    fun isActive(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.isActive(auth_token, devie_token, devie_type)

    }


    /**
     * Only the three session strings are forwarded.
     */
    fun get_references(
        auth_token: String, devie_token: String, devie_type: String
    ): Call<JsonElement> {
        return apiInterface.get_references(auth_token, devie_token, devie_type)

    }


    /**
     * The JSONObject body is serialized with toString() before forwarding.
     */
    fun save_references(
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject
    ):
            Call<JsonElement> {
        return apiInterface.save_references(auth_token, devie_token, devie_type, data.toString())

    }

    /**
     * Same conversion as save_references, routed to update_references.
     */
    fun update_references(
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject
    ):
            Call<JsonElement> {
        return apiInterface.update_references(auth_token, devie_token, devie_type, data.toString())

    }


    /**
     * The serialized body comes before userId, which is a non-null Int.
     */
    fun Delete_account(
        auth_token: String, devie_token: String, devie_type: String, data:JSONObject, userId:Int
    ):
            Call<JsonElement> {
        return apiInterface.Delete_account(auth_token, devie_token, devie_type,data.toString(), userId)

    }
    /**
     * The JSONObject body is serialized to text before it is forwarded.
     */
    fun job_seeker_payout(
        auth_token: String, devie_token: String, devie_type: String,data:JSONObject
    ):
            Call<JsonElement> {
        return apiInterface.job_seeker_payout(auth_token, devie_token, devie_type,data.toString())

    }

    /**
     * The JSONObject body is serialized to text before it is forwarded.
     */
    fun add_account_no(
        auth_token: String, devie_token: String, devie_type: String,data:JSONObject
    ):
            Call<JsonElement> {
        return apiInterface.add_account_no(auth_token, devie_token, devie_type,data.toString())

    }


    /**
     * Takes a url string with no body, forwarded as the last argument.
     */
    fun pay_couponCode (
        auth_token: String, devie_token: String, devie_type: String, url : String
    ): Call<JsonElement> {
        return apiInterface.pay_couponCode(auth_token, devie_token, devie_type,url )

    }


    /**
     * Same shape as pay_couponCode, routed to a different interface method.
     */
    fun pay_as_go_couponCode (
        auth_token: String, devie_token: String, devie_type: String, url : String
    ): Call<JsonElement> {
        return apiInterface.pay_as_go_couponCode(auth_token, devie_token, devie_type,url )

    }


    /**
     * Holds the one shared instance. Its lifetime is that of the loaded class, so it is never
     * cleared from here.
     */
    companion object {

        /**
         * Stays null until the first call to getRepositoryInstance. After that it keeps the same
         * Repository, and nothing here sets it back to null.
         */
        private var repositoryInstance: Repository? = null

        @Synchronized
        fun getRepositoryInstance(): Repository {
            if (repositoryInstance == null) {
                repositoryInstance = Repository()
            }
            // Cannot be null at this point, because it was checked or assigned just above while
            // the same lock was held.
            return repositoryInstance!!
        }
    }

}
