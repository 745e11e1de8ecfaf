/*
 * Turns the outcome of one Retrofit call with an untyped body into an ApiResponse on the supplied
 * liveData. Failures publish a fixed message, responses accepted by ViewUtils.checkResponse go to
 * ViewUtils.postResult, and the rest publish the parsed error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ObjectResultCallbackA : Callback<Any> {
    val liveData : MutableLiveData<ApiResponse<Any>>
    constructor(liveData: MutableLiveData<ApiResponse<Any>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                // With no error body, ?.string() yields null and toString() turns it into the text
                // "null", which is then what the parser receives.
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

}
