/*
 * Maps a file-upload call's outcome onto a MutableLiveData of ApiResponse. Accepted responses are
 * passed to ViewUtils.postResult, and rejected error bodies are turned into message text by
 * ErrorMessageParser.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FileUploadResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

/**
 * Upload callback: a network failure, or a response that fails ViewUtils.checkResponse, ends as
 * ApiResponse.error on the LiveData.
 */
class LiveDataFileUploadCallback(
        private val liveData: MutableLiveData<ApiResponse<FileUploadResponse>>
) : Callback<FileUploadResponse> {

    override fun onFailure(call: Call<FileUploadResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    /**
     * liveData.value is set directly, which LiveData allows only on the main thread, so this
     * relies on Retrofit delivering callbacks there, as it does by default on Android.
     */
    override fun onResponse(call: Call<FileUploadResponse>, response: Response<FileUploadResponse>) {
        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion, liveData)
        } else {
            try {
                val errorString = response.errorBody()?.string().toString()
                val msg = ErrorMessageParser.parse(errorString)
                liveData.value = ApiResponse.error(msg)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
