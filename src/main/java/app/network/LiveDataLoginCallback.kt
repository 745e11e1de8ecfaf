/*
 * Routes a login call's result into a MutableLiveData of ApiResponse<LoginResponse>. A transport
 * failure gives a fixed error, and an accepted response is posted by ViewUtils.postResult. A
 * rejected response yields the message ErrorMessageParser takes from its error body.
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

class LiveDataLoginCallback(
        private val liveData: MutableLiveData<ApiResponse<LoginResponse>>
) : Callback<LoginResponse> {

    /**
     * Any Throwable here, whether it comes from the network or from converting the body, produces
     * the same fixed text.
     */
    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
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
