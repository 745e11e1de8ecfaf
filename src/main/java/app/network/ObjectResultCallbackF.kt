/*
 * Converts an untyped Retrofit callback into ApiResponse values on liveData: onFailure sets a
 * fixed message, and onResponse either passes an accepted response to ViewUtils.postResult or
 * publishes the parsed error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ObjectResultCallbackF : Callback<Any> {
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
                // If errorBody() is null the parser gets the four-letter text "null" rather than
                // an empty string.
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

}
