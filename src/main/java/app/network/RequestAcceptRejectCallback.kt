/*
 * Publishes each RequestAcceptReject call's result to liveData, so observers see the server's
 * reply on success or a message on failure.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.RequestAcceptReject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class RequestAcceptRejectCallback(private val liveData: MutableLiveData<ApiResponse<RequestAcceptReject>>) : Callback<RequestAcceptReject?> {
    override fun onResponse(call: Call<RequestAcceptReject?>, response: Response<RequestAcceptReject?>) {
        if (response.isSuccessful)
            liveData.value = ApiResponse.success(response.body())
        else try {
            val json = response.errorBody()?.string()
            // The error body's text is handed to ErrorMessageParser, and its result becomes the
            // error state's message.
            val message = ErrorMessageParser.parse(json.toString())
            liveData.value = ApiResponse.error(message)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailure(call: Call<RequestAcceptReject?>, t: Throwable) {
        // Reached only when no HTTP reply arrived, and t is ignored while a fixed message is
        // published.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }
}
