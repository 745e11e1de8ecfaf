/*
 * Retrofit callback that writes a GroupInfo request's result into liveData as an ApiResponse.
 * Checked responses go to ViewUtils.postResult, unchecked ones become an error from the parsed
 * error body, and failures become a fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ItemLiveDataCallback(private  val liveData: MutableLiveData<ApiResponse<GroupInfo>>) : Callback<GroupInfo> {

    override fun onFailure(call: Call<GroupInfo>, t: Throwable) {
        // Runs for transport or processing failures rather than HTTP error codes. The Throwable is
        // ignored and a fixed message is set.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<GroupInfo>,
        response: Response<GroupInfo>
    ) {


            if (ViewUtils.checkResponse(call, "call", response, "response")) {
                ViewUtils.postResult(response, ApiResponse.Companion,liveData)
            } else {
                try {
                    // A missing error body reaches the parser as the text "null", and any
                    // exception in reading only prints a stack trace.
                    val errorMessage = response.errorBody()?.string()
                    // Assigning value is a setValue, which LiveData accepts only on the main
                    // thread.
                    liveData.value = ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


    }
}
