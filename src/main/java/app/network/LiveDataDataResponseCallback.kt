/*
 * Feeds a DataResponse call's result into a MutableLiveData of ApiResponse. It chooses between a
 * fixed failure message, ViewUtils.postResult for responses ViewUtils.checkResponse accepts, and a
 * parsed error-body message for the rest.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class LiveDataDataResponseCallback(
        private val liveData: MutableLiveData<ApiResponse<DataResponse>>
) : Callback<DataResponse> {

    override fun onFailure(call: Call<DataResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<DataResponse>, response: Response<DataResponse>) {
        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion, liveData)
        } else {
            try {
                // errorBody().string() consumes the body stream, so it is read once into a local
                // before parsing.
                val errorString = response.errorBody()?.string().toString()
                val msg = ErrorMessageParser.parse(errorString)
                liveData.value = ApiResponse.error(msg)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
