/*
 * Carries a committee-type request's outcome into the given MutableLiveData. onFailure sets a
 * fixed error. onResponse hands responses that pass ViewUtils.checkResponse to
 * ViewUtils.postResult, and turns the rest into an error whose text ErrorMessageParser reads from
 * the error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.CommitteeTypeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class LiveDataCommitteeTypeCallback(
        private val liveData: MutableLiveData<ApiResponse<CommitteeTypeResponse>>
) : Callback<CommitteeTypeResponse> {

    override fun onFailure(call: Call<CommitteeTypeResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<CommitteeTypeResponse>, response: Response<CommitteeTypeResponse>) {
        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion, liveData)
        } else {
            try {
                val errorString = response.errorBody()?.string().toString()
                val msg = ErrorMessageParser.parse(errorString)
                liveData.value = ApiResponse.error(msg)
            } catch (ex: Exception) {
                // If reading or parsing the error body throws, only the trace is printed, and the
                // LiveData keeps whatever value it already had.
                ex.printStackTrace()
            }
        }
    }
}
