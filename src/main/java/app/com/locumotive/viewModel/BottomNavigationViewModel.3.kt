package app.com.locumotive.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.repository.Repository
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BottomNavigationViewModel : ViewModel() {
    var liveData: MutableLiveData<AsyncResponse>? = null
    private lateinit var repository: Repository
    private var customError: String? = null

    fun seekerJob_details(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        sendData: JsonObject
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.seekerJob_details(auth_token, devie_token, devie_type, sendData).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "seekerJob_details"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun seeker_favorite_job_list(
        auth_token: String,
        devie_token: String,
        devie_type: String
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.seeker_favorite_job_list(auth_token, devie_token, devie_type).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "favorite_job_list"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun jobSkillList(jobroleId: String?) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.getSkillList(jobroleId).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "SkillList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun jobEquipmentList() {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.equipmentList.enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "EquipmentList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun jobTestingTimeList() {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.testingTimeList.enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "TestingTimeList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun MyJob_Pending(
        auth_token: String, devie_token: String, devie_type: String,
        isPending: Boolean
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.MyJob_Pending(auth_token, devie_token, devie_type, isPending).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "MyJob_Pending"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun paidUnpaid(
        auth_token: String, devie_token: String, devie_type: String,
        id: String, jsonObject: JsonObject
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.paidUnpaid(auth_token, devie_token, devie_type, id, jsonObject).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "paid_unpaid"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun MyJob_BookedJobList(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        isPending: Boolean
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.MyJob_BookedJobList(auth_token, devie_token, devie_type, isPending).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "MyJob_BookedJobList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun MyJob_WorkHistoryList(
        auth_token: String,
        devie_token: String,
        devie_type: String,
        isPending: Boolean
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.MyJob_WorkHistoryList(auth_token, devie_token, devie_type, isPending).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "MyJob_WorkHistoryList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun jobExperienceList() {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.experienceList.enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "ExperienceList"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }

    fun Locum_EditProfile(
        auth_token: String, token: String, devie_type: String,
        uId: Int, userName: String, lastName: String,
        location: String, country: String, city: String,
        postCode: String, dob: String, experienceId: Int?,
        testingTimeId: Int?, gender: String,
        about: String, equipmentId: Int?,
        skillId: String, gocNumber: String, companyName: String,
        insuranceNumber: String, opl_number: String, profileFile: MultipartBody.Part?,
        gocFile: MultipartBody.Part?, oplFile: MultipartBody.Part?,
        insuranceFile: MultipartBody.Part?, is_goc_attachment: Boolean,
        is_worked_uk: Boolean, userId: Int
    ) {
        if (liveData != null) {
            liveData!!.postValue(AsyncResponse.loading())
        }
        repository.Locum_EditProfile(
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
            oplFile,
            insuranceFile,
            is_goc_attachment,
            is_worked_uk,
            userId
        ).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                if (response.isSuccessful) {
                    if (liveData != null)
                        liveData!!.postValue(AsyncResponse.success(response, "Update_Seeker_Account"))
                } else {
                    customError = "${response.code()}$${response.message()}"
                    if (liveData != null) {
                        liveData!!.postValue(AsyncResponse.error(Throwable(customError)))
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable?) {
                if (liveData != null) {
                    liveData!!.postValue(AsyncResponse.error(Throwable("No internet. Please check your connection.")))
                }
            }
        })
    }
}
