/*
 * Writes a login call's result to the supplied MutableLiveData as ApiResponse values. A transport
 * failure gives a fixed error, responses that pass ViewUtils.checkResponse go to
 * ViewUtils.postResult, and other responses give an ErrorMessageParser message taken from the
 * error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.LoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class LiveDataLoginResultCallback(
        private val liveData: MutableLiveData<ApiResponse<LoginResponse>>
) : Callback<LoginResponse> {

    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion, liveData)
        } else {
            // An exception while reading or parsing the body leaves the LiveData without a new
            // value instead of escaping the callback.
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
