/*
 * Feeds a Retrofit call returning ApiResponseA into liveData with the same three outcomes as
 * ResultCallbackA: a fixed failure message, ViewUtils.postResult for accepted responses, and the
 * parsed error body for rejected ones.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ApiResponseA
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ResultCallbackI : Callback<ApiResponseA> {
    val liveData : MutableLiveData<ApiResponse<ApiResponseA>>
    constructor(liveData: MutableLiveData<ApiResponse<ApiResponseA>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<ApiResponseA>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<ApiResponseA>, response: Response<ApiResponseA>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

}
