/*
 * Maps a LogOutResponse call's outcome to ApiResponse values on one LiveData: fixed text on
 * transport failure, SUCCESS with the body on 2xx, and parsed error-body text for other codes.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.LogOutResponse
import api.model.ResultStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes LogOutResponse call results into the given LiveData; a failed error-body read leaves
 * the previous value unchanged.
 */
class SuccessLiveDataCallback(
    val liveData: MutableLiveData<ApiResponse<LogOutResponse>>
) : Callback<LogOutResponse> {

    override fun onFailure(call: Call<LogOutResponse>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<LogOutResponse>, response: Response<LogOutResponse>) {
        // 4xx and 5xx replies come here rather than to onFailure, so they take the else branch.
        if (response.isSuccessful) {
            liveData.value = ApiResponse(ResultStatus.SUCCESS, response.body(), response.message())
        } else {
            try {
                // string() reads and consumes the error stream, so a second read is not possible.
                val errorBody = response.errorBody()?.string()
                val message = ErrorMessageParser.parse(errorBody.toString())

                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
