/*
 * Bridges an untyped Retrofit callback to liveData. onFailure publishes a fixed message, and
 * onResponse either forwards the response to ViewUtils.postResult or, when ViewUtils.checkResponse
 * rejects it, reads and parses the error body into an ApiResponse error.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ObjectResultCallbackC : Callback<Any> {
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
                // string() reads the whole error body and closes it, so the body can be read only
                // once.
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                // Nothing is published if reading throws here.
                e.printStackTrace()
            }
        }
    }

}
