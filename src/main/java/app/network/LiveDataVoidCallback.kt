/*
 * Connects a body-less Retrofit call to a MutableLiveData of ApiResponse<Void>. Responses
 * ViewUtils.checkResponse accepts go to ViewUtils.postResult, and the others become an error with
 * the message ErrorMessageParser reads from the error body.
 */
package app.network

import android.util.Log
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

/**
 * Callback for calls with no response body. On a network failure it logs and posts an error value to
 * observers.
 */
class LiveDataVoidCallback(
        private val liveData: MutableLiveData<ApiResponse<Void>>
) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        // The throwable is written through its toString(), so the log holds its class name and
        // message under the tag "TAG".
        Log.d("TAG", "Error${t}")
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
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
