/*
 * Retrofit callback that maps a PendingRequest request onto liveData1. Responses accepted by
 * ViewUtils.checkResponse go to ViewUtils.postResult. Others become an ApiResponse error from the
 * parsed error body, and failures become a fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.PendingRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ProfileLiveDataCallback(private  val liveData1: MutableLiveData<ApiResponse<PendingRequest>>) : Callback<PendingRequest> {

    override fun onFailure(call: Call<PendingRequest>, t: Throwable) {
        // Retrofit calls this for transport failures, not HTTP errors, and the Throwable is
        // ignored here.
        liveData1.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<PendingRequest>,
        response: Response<PendingRequest>
    ) {


            if (ViewUtils.checkResponse(call, "call", response, "response")) {
                ViewUtils.postResult(response, ApiResponse.Companion,liveData1)
            } else {
                try {
                    val errorMessage = response.errorBody()?.string()
                    // A missing error body arrives at the parser as "null". If this throws,
                    // liveData1 keeps its old value.
                    liveData1.value = ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


    }
}
