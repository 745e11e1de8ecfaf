/*
 * Carries the outcome of a Retrofit call for FeedHighLightResponse into liveData. onFailure
 * publishes a fixed message, and onResponse either passes an accepted response to
 * ViewUtils.postResult or sets an ApiResponse error from the parsed error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FeedHighLightResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ResultCallbackH2 : Callback<FeedHighLightResponse> {
    val liveData : MutableLiveData<ApiResponse<FeedHighLightResponse>>
    constructor(liveData: MutableLiveData<ApiResponse<FeedHighLightResponse>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<FeedHighLightResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<FeedHighLightResponse>, response: Response<FeedHighLightResponse>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                // string() reads and closes the error body in one step; if there is no body, the
                // parser receives the text "null".
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

}
