/*
 * Routes each Retrofit callback for a SponsorResponse call to one of three outcomes: a fixed
 * message on transport failure, ViewUtils.postResult when ViewUtils.checkResponse returns true, or
 * an error built from the parsed error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.SponsorResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

/**
 * Publishes a SponsorResponse result or an error message for one call to liveData.
 */
class ResultCallbackF : Callback<SponsorResponse> {
    val liveData : MutableLiveData<ApiResponse<SponsorResponse>>
    constructor(liveData: MutableLiveData<ApiResponse<SponsorResponse>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<SponsorResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    /**
     * Only the boolean from checkResponse picks the branch; the labels "call" and "response"
     * travel with the objects into that check.
     */
    override fun onResponse(call: Call<SponsorResponse>, response: Response<SponsorResponse>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                // Setting value uses setValue, allowed only on the main thread; a missing error
                // body becomes the text "null" before parsing.
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                // A read failure leaves liveData without a new value.
                e.printStackTrace()
            }
        }
    }

}
