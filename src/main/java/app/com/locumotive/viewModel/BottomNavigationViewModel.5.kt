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

// Profile-edit calls post loading, success or error states to the live data.
class BottomNavigationViewModel : ViewModel() {

    /**
     * Must be assigned before any of the edit methods runs. Reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException, and that would happen after the
     * loading state has already been posted.
     */
    private lateinit var repository: Repository
    /**
     * While this is null, every postValue below is skipped, but the request is still sent and its
     * result is dropped. postValue can be called from any thread. If several values are posted
     * before the main thread dispatches, observers receive only the last one.
     */
    var liveData: MutableLiveData<AsyncResponse>? = null

    // Last failed response, as "<code>$<message>"
    private var customError: String? = null

    /**
     * Its arguments are forwarded to the repository by position. Several neighbouring parameters
     * are all Strings, so swapping two of them compiles and sends the values under the wrong
     * fields.
     */
    fun Locum_EditProfile_17(
        isGocSwitch: Boolean,
        isAdmin: Int,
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
        gender: String,
        about: String,
        skillId: String,
        DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        // Loading is posted before the request is queued, so observers see it even if the request
        // fails at once.
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_17(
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
        ).enqueue(object : Callback<JsonElement?> {


            // The Throwable's toString() keeps the exception class name, for example
            // "java.net.UnknownHostException: ...".
            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                // isSuccessful covers only HTTP codes 200 to 299. The body may still be null, and
                // the whole Response is passed on for observers to read.
                if (response.isSuccessful)
                    // All six edit methods post the same "Update_Seeker_Account" tag, so an
                    // observer cannot tell from the tag which variant succeeded.
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    // A non-2xx reply is reported through the same error state as a transport
                    // failure. The two are told apart only by the "<code>$<message>" text.
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * This differs from Locum_EditProfile_17 only by adding companyName and insuranceNumber before
     * DBSCertificateNumber.
     */
    fun Locum_EditProfile_18(
        isGocSwitch: Boolean,
        isAdmin: Int,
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
        gender: String,
        about: String,
        skillId: String,
        companyName: String,
        insuranceNumber: String,
        DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_18(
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
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * This has the same parameters and forwarding order as Locum_EditProfile_18 and calls the
     * repository's _19 request.
     */
    fun Locum_EditProfile_19(
        isGocSwitch: Boolean,
        isAdmin: Int,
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
        gender: String,
        about: String,
        skillId: String,
        companyName: String,
        insuranceNumber: String,
        DBSCertificateNumber: String,
        is_worked_uk: Boolean,
        userId: Int,
        profileFile: ArrayList<MultipartBody.Part>
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_19(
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
            companyName,
            insuranceNumber,
            DBSCertificateNumber,
            is_worked_uk,
            userId,
            profileFile
        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }


    /**
     * Profile and insurance files are single optional parts rather than a list, and either may be
     * null.
     */
    fun Locum_EditProfile_For_Insurance(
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
        profileFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_For_Insurance(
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
            insuranceFile,
            is_goc_attachment,
            is_worked_uk,
            userId


        ).enqueue(object : Callback<JsonElement?> {


            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable(t.toString())))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * No file part is sent. Use the WithProfileImg variant when a new image has to be uploaded.
     */
    fun Locum_EditProfile_WithoutProfileImg(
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
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {
        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_WithoutProfileImg(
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
            is_goc_attachment,
            is_worked_uk,
            userId


        ).enqueue(object : Callback<JsonElement?> {


            // Every failure is shown as a connectivity message, whatever its cause, including
            // timeouts and response conversion errors. The Throwable's detail is discarded.
            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

    /**
     * This matches the WithoutProfileImg variant apart from the optional profileFile part. It
     * carries no insurance file.
     */
    fun Locum_EditProfile_WithProfileImg(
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
        profileFile: MultipartBody.Part?,
        is_goc_attachment: Boolean,
        is_worked_uk: Boolean,
        userId: Int
    ) {

        liveData?.postValue(AsyncResponse.loading())
        repository.Locum_EditProfile_WithProfileImg(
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
            is_goc_attachment,
            is_worked_uk,
            userId


        ).enqueue(object : Callback<JsonElement?> {


            // As in the WithoutProfileImg variant, every failure is reported with the fixed
            // no-internet text.
            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

                liveData?.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                if (response.isSuccessful)
                    liveData?.postValue(AsyncResponse.success(
                        response,
                        "Update_Seeker_Account"
                    ))
                else {
                    customError = response.code().toString() + "$" + response.message()
                    liveData?.postValue(AsyncResponse.error(Throwable(customError)))
                }
            }
        })
    }

}
