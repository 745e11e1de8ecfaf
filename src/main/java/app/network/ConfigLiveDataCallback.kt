/*
 * Sends each outcome of a NotificationCount request to one MutableLiveData. ViewUtils.postResult
 * receives responses that ViewUtils.checkResponse accepts. Other responses become an ApiResponse
 * error built from the parsed error body, and transport failures become a fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.NotificationCount
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ConfigLiveDataCallback(private  val liveData11: MutableLiveData<ApiResponse<NotificationCount>>) : Callback<NotificationCount> {

    override fun onFailure(call: Call<NotificationCount>, t: Throwable) {
        // The Throwable is dropped, so every transport failure shows the same text in liveData11.
        liveData11.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<NotificationCount>,
        response: Response<NotificationCount>
    ) {

        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion,liveData11)
        } else {
            try {
                val errorMessage = response.errorBody()?.string()
                // A missing error body reaches the parser as the text "null", because toString is
                // called on the null string.
                liveData11.value = ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }
}
