/*
 * Publishes the result of a Retrofit call for AllLikesResponse to liveData as an ApiResponse.
 * onFailure sets a fixed message; onResponse sends accepted responses to ViewUtils.postResult and
 * otherwise turns the error body into an error message through ErrorMessageParser.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.AllLikesResponse
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ResultCallbackB : Callback<AllLikesResponse> {
    val liveData : MutableLiveData<ApiResponse<AllLikesResponse>>
    constructor(liveData: MutableLiveData<ApiResponse<AllLikesResponse>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<AllLikesResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<AllLikesResponse>, response: Response<AllLikesResponse>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                liveData.value=ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

}
