/*
 * Publishes the result of a call typed as Any on a MutableLiveData of ApiResponse. Transport
 * failures, responses ViewUtils.checkResponse accepts and responses it rejects are each handled on
 * their own path.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class LiveDataObjectCallbackC(
        private val liveData: MutableLiveData<ApiResponse<Any>>
) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion, liveData)
        } else {
            try {
                val errorString = response.errorBody()?.string().toString()
                val msg = ErrorMessageParser.parse(errorString)
                liveData.value = ApiResponse.error(msg)
            } catch (ex: Exception) {
                // Exceptions while reading or parsing are caught and printed, and no error value
                // is set in that case.
                ex.printStackTrace()
            }
        }
    }
}
