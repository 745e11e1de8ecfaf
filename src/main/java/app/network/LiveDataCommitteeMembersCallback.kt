/*
 * Reports a Retrofit call for committee members through a MutableLiveData of ApiResponse. A
 * transport failure sets a fixed error message, and a response accepted by ViewUtils.checkResponse
 * goes to ViewUtils.postResult. Any other response becomes an error carrying the text
 * ErrorMessageParser extracts from the error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.CoreCommitteeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class LiveDataCommitteeMembersCallback(
        private val liveData: MutableLiveData<ApiResponse<CoreCommitteeResponse>>
) : Callback<CoreCommitteeResponse> {

    override fun onFailure(call: Call<CoreCommitteeResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<CoreCommitteeResponse>, response: Response<CoreCommitteeResponse>) {
        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion, liveData)
        } else {
            try {
                // With no error body, the safe call gives null, and toString() turns it into the
                // text "null" before it is parsed.
                val errorString = response.errorBody()?.string().toString()
                val msg = ErrorMessageParser.parse(errorString)
                liveData.value = ApiResponse.error(msg)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
