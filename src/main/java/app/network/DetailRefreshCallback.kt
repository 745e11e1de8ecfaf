/*
 * Delivers the result of a ProfileResponse request into liveData4 as an ApiResponse.
 * ViewUtils.postResult receives responses that ViewUtils.checkResponse accepts. Otherwise the
 * parsed error body becomes an error, and a failed call becomes a fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ProfileResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class DetailRefreshCallback(
    private  val liveData4: MutableLiveData<ApiResponse<ProfileResponse>>
) : Callback<ProfileResponse> {

    override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
        // Retrofit calls this for transport or processing failures, not for HTTP error codes,
        // which reach onResponse.
        liveData4.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<ProfileResponse>,
        response: Response<ProfileResponse>
    ) {



            if (ViewUtils.checkResponse(call, "call", response, "response")) {
                ViewUtils.postResult(response, ApiResponse.Companion,liveData4)
            } else {
                try {
                    val errorMessage = response.errorBody()?.string()
                    // A null error body is passed on as the text "null". An exception here leaves
                    // liveData4 unchanged.
                    liveData4.value = ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }



    }
}
