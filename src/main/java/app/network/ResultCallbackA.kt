/*
 * Feeds the outcome of a Retrofit call returning ApiResponseA into liveData. Transport failures
 * publish a fixed message; responses that ViewUtils.checkResponse accepts go to
 * ViewUtils.postResult, and rejected ones publish the error body as parsed by ErrorMessageParser.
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

class ResultCallbackA : Callback<ApiResponseA> {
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
            // The body is read with string(), which consumes and closes it, and a missing body
            // becomes the text "null" before parsing.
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
