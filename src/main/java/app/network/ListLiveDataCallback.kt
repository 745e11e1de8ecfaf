/*
 * Turns the outcome of a GroupMember2 request into an ApiResponse on liveData3. Accepted responses
 * pass to ViewUtils.postResult, others become an error from the parsed error body, and failures
 * become a fixed message.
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

class ListLiveDataCallback(private  val liveData3: MutableLiveData<ApiResponse<GroupMember2>>) : Callback<GroupMember2> {

    override fun onFailure(call: Call<GroupMember2>, t: Throwable) {
        // The Throwable is dropped, so every transport failure gives observers identical text.
        liveData3.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<GroupMember2>,
        response: Response<GroupMember2>
    ) {


        if (ViewUtils.checkResponse(call, "call", response, "response")) {
            ViewUtils.postResult(response, ApiResponse.Companion,liveData3)
        } else {
            try {
                val errorMessage = response.errorBody()?.string()
                liveData3.value = ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))
            } catch (e: Exception) {
                // If reading the body or parsing it throws, liveData3 receives nothing and keeps
                // its previous value.
                e.printStackTrace()
            }
        }


    }
}
