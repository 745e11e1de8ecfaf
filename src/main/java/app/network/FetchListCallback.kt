/*
 * Retrofit callback for a GroupMember2 request that fills one MutableLiveData. Accepted responses
 * go through ViewUtils.postResult, rejected ones become an ApiResponse error from the parsed error
 * body, and failures become a fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupMember2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class FetchListCallback(private  val liveData: MutableLiveData<ApiResponse<GroupMember2>>
) : Callback<GroupMember2> {

    override fun onFailure(call: Call<GroupMember2>, t: Throwable) {
        // The Throwable is ignored, so observers cannot tell one kind of failure from another.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<GroupMember2>,
        response: Response<GroupMember2>
    ) {


            if (ViewUtils.checkResponse(call, "call", response, "response")) {
                ViewUtils.postResult(response, ApiResponse.Companion,liveData)
            } else {
                try {
                    val errorMessage = response.errorBody()?.string()
                    liveData.value = ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
                } catch (e: Exception) {
                    // On a read or parse exception, only a stack trace is printed, and liveData is
                    // left as it was.
                    e.printStackTrace()
                }
            }


    }
}
