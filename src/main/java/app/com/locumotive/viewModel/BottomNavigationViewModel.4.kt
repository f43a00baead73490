package app.com.locumotive.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository
import com.google.gson.JsonElement
import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Profile-editing requests: each one posts a loading state, starts a repository call,
// and maps the reply or failure into the live data.
class BottomNavigationViewModel : ViewModel() {
    /**
     * Must be assigned before any request method runs; reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: Repository
    /**
     * Shared by every request's callback, so when two requests overlap the last failure to arrive
     * overwrites the other; it is only read straight after being set.
     */
    private var customError: String? = null
    /**
     * While this is null every post is skipped silently but the request is still sent, so an
     * observer must assign it before calling any request method.
     */
    var liveData: MutableLiveData<AsyncResponse>? = null

    /**
     * Sends the profile fields with optional GOC, OPL and insurance files but no profile image
     * part; each file may be null.
     */
    fun Locum_EditProfileWithOutProfile(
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
        experienceId: Int?,
        testingTimeId: Int?,
        gender: String,
        about: String,
        equipmentId: Int?,
        skillId: String,
        gocNumber: String,
        companyName: String,
        insuranceNumber: String,
        opl_number: String,
        gocFile: MultipartBody.Part?,
        oplFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {
        // postValue may be called from any thread, but if the result is posted before the main
        // thread delivers this loading value, observers see only the result.
        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfileWithOutProfile(
            false,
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

        // The call runs asynchronously; nothing here keeps a handle to it, so it is never
        // cancelled when the view model is cleared.
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                // isSuccessful covers only 2xx codes; the whole Response is passed on, so the
                // observer still has to handle a null body.
                if (response.isSuccessful) {
                    // Every request in this class uses this same tag, so an observer cannot tell
                    // from it which variant produced the reply.
                    liveData?.postValue(AsyncResponse.success(response, "Update_Seeker_Account"))
                } else {
                    // The error text is the HTTP code and reason joined by a dollar sign, for
                    // example 404 and "Not Found" give "404$Not Found", so anything reading it
                    // must split on the first '$'.
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            // Every transport or conversion failure is reported with the same no-internet message,
            // and the Throwable itself is dropped.
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })
    }

    /**
     * Sends one optional profile image part and one optional GOC file instead of the OPL and
     * insurance files.
     */
    fun Locum_EditProfile_For_Goc(
        auth_token: String, token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String, about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String,
        insuranceNumber: String, opl_number: String, profileFile: MultipartBody.Part?,
        gocFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_For_Goc(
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
            profileFile,
            gocFile,
            is_goc_attachment,
            is_worked_uk,
            userId
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }
        })
    }

    /**
     * Carries the DBS certificate number and the OPL number, and sends all attachments as one list
     * of parts, which may be empty.
     */
    fun Locum_EditProfile_Aryan(
        gocSwitch: Boolean, isAdmin: Int,
        auth_token: String, token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String, about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String, opl_number: String, is_goc_attachment: Boolean,
        is_worked_uk: Boolean, userId: Int, profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_Aryan(
            gocSwitch,
            isAdmin,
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
            DBSCertificateNumber,
            opl_number,
            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // Unlike the first two requests, failures here keep the Throwable's class name and
                // message in the error text.
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }
        })
    }

    /**
     * Same as the request above but without the OPL number.
     */
    fun Locum_EditProfile_14(
        isGocSwitch: Boolean, isAdmin: Int,
        auth_token: String, token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String, country: String,
        city: String, postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String, about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String, is_goc_attachment: Boolean,
        is_worked_uk: Boolean, userId: Int, profileFile: ArrayList<MultipartBody.Part>
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_14(
            isGocSwitch,
            isAdmin,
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
            DBSCertificateNumber,
            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // The failure text comes from the Throwable, so it is not the fixed no-internet
                // message used by the first two requests.
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))


            }
        })
    }

    /**
     * Same as the request above but without the testing time and equipment ids.
     */
    fun Locum_EditProfile_15(
        isGocSwitch: Boolean,
        isAdmin: Int, auth_token: String,
        token: String, devie_type: String, uId: Int,
        userName: String, lastName: String, location: String,
        country: String, city: String, postCode: String,
        dob: String, experienceId: Int?,
        gender: String, about: String, skillId: String,
        gocNumber: String, companyName: String, insuranceNumber: String,
        DBSCertificateNumber: String, is_goc_attachment: Boolean, is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_15(
            isGocSwitch,
            isAdmin,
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
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            is_goc_attachment,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))


            }
        })
    }

    /**
     * Keeps only the DBS certificate number of the registration fields; the GOC number, company
     * name, insurance number and GOC attachment flag are not sent.
     */
    fun Locum_EditProfile_16(
        isGocSwitch: Boolean,
        isAdmin: Int, auth_token: String,
        token: String, devie_type: String, uId: Int,
        userName: String, lastName: String,
        location: String, country: String,
        city: String, postCode: String,
        dob: String, experienceId: Int?,
        gender: String, about: String,
        skillId: String, DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {

        liveData?.postValue(AsyncResponse.loading())
        val call = repository.Locum_EditProfile_16(
            isGocSwitch,
            isAdmin,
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
            DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        )
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    liveData?.postValue(
                        AsyncResponse.success(
                            response,
                            "Update_Seeker_Account"
                        )
                    )
                } else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }
        })
    }


}
