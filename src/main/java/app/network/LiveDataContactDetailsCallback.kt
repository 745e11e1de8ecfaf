/*
 * Adapts a Retrofit call for contact details to LiveData, writing each outcome as an ApiResponse.
 * A transport failure gives a fixed error, a response that passes ViewUtils.checkResponse gives
 * ViewUtils.postResult's result, and any other response gives an error parsed from the error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ContactDetails
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class LiveDataContactDetailsCallback(
        private val liveData: MutableLiveData<ApiResponse<ContactDetails>>
) : Callback<ContactDetails> {

    /**
     * The throwable is not part of the message, so every transport failure shows observers the
     * same text.
     */
    override fun onFailure(call: Call<ContactDetails>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<ContactDetails>, response: Response<ContactDetails>) {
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
