/*
 * Maps each Retrofit callback for a SponsorData call onto liveData. A failure publishes a fixed
 * message, a response accepted by ViewUtils.checkResponse goes to ViewUtils.postResult, and any
 * other response publishes the error body after ErrorMessageParser has parsed it.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.SponsorData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ResultCallbackC : Callback<SponsorData> {
    val liveData : MutableLiveData<ApiResponse<SponsorData>>
    constructor(liveData: MutableLiveData<ApiResponse<SponsorData>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<SponsorData>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<SponsorData>, response: Response<SponsorData>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                // ?.string() gives null when there is no error body, and toString() then hands the
                // parser the literal text "null"; string() also closes the body after reading.
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                // A read failure leaves liveData unchanged.
                e.printStackTrace()
            }
        }
    }

}
