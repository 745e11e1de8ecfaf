/*
 * Retrofit callback for a SponsorData request that fills liveData. ViewUtils.checkResponse decides
 * whether ViewUtils.postResult gets the response. Otherwise an error is parsed from the error
 * body, and failed calls become a fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.SponsorData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class PageLiveDataCallback(private val liveData: MutableLiveData<ApiResponse<SponsorData>>) :
    Callback<SponsorData> {
    override fun onFailure(
        call: Call<SponsorData>, t: Throwable
    ) {
        // HTTP error codes do not arrive here; they take the else branch of onResponse.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<SponsorData>,
        response: Response<SponsorData>
    ) {
        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion, liveData)
        } else {
            try {
                val errorMessage = response.errorBody()?.string()
                // A null error body becomes the text "null" before it reaches
                // ErrorMessageParser.parse.
                liveData.value =
                    ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
