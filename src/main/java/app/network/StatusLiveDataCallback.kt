package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Event2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

/**
 * Turns an Event2 request's outcome into an ApiResponse on liveData. Checked responses go to
 * ViewUtils.postResult, others become an error from the parsed error body, and failed calls become
 * a fixed message.
 */
class StatusLiveDataCallback(private val liveData: MutableLiveData<ApiResponse<Event2>>) : Callback<Event2> {

    override fun onFailure(call: Call<Event2>, t: Throwable) {
        // Every failure gives this same text, because the Throwable is not read.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<Event2>,
        response: Response<Event2>
    ) {


            if (ViewUtils.checkResponse(call, "call", response, "response")) {
                ViewUtils.postResult(response, ApiResponse.Companion,liveData)
            } else {
                try {
                    val errorMessage = response.errorBody()?.string()
                    liveData.value = ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
                } catch (e: Exception) {
                    // On a read or parse exception, observers get no update and liveData keeps its
                    // previous value.
                    e.printStackTrace()
                }
            }


    }
}
