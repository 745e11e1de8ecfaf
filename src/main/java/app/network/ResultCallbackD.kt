/*
 * Turns a Retrofit ApiResponseD call's outcome into an ApiResponse on liveData: a fixed message on
 * failure, ViewUtils.postResult for responses ViewUtils.checkResponse accepts, and an error built
 * from the parsed error body otherwise.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ApiResponseD
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ResultCallbackD : Callback<ApiResponseD> {
    val liveData : MutableLiveData<ApiResponse<ApiResponseD>>
    constructor(liveData: MutableLiveData<ApiResponse<ApiResponseD>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<ApiResponseD>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<ApiResponseD>, response: Response<ApiResponseD>) {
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
