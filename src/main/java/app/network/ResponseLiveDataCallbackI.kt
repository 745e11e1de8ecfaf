/*
 * Sends a Group call's outcome to one LiveData as ApiResponse: fixed text when the request fails
 * outright, SUCCESS with the body on 2xx, parsed error text on other codes.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Group
import api.model.ResultStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes Group call results into the given LiveData; a failed error-body read leaves the
 * previous value unchanged.
 */
class ResponseLiveDataCallbackI(
    val liveData: MutableLiveData<ApiResponse<Group>>
) : Callback<Group> {

    override fun onFailure(call: Call<Group>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Group>, response: Response<Group>) {
        if (response.isSuccessful) {
            // Setting value rather than posting requires the main thread, Retrofit's default
            // callback thread on Android.
            liveData.value = ApiResponse(ResultStatus.SUCCESS, response.body(), response.message())
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                val message = ErrorMessageParser.parse(errorBody.toString())

                // The HTTP status code is dropped; only the parsed text reaches observers.
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
