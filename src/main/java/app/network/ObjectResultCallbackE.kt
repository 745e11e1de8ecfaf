/*
 * Wraps the result of one untyped Retrofit call in an ApiResponse on liveData. Transport failures
 * get a fixed message; otherwise ViewUtils.checkResponse decides between ViewUtils.postResult and
 * an error built by ErrorMessageParser from the error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ObjectResultCallbackE : Callback<Any> {
    val liveData : MutableLiveData<ApiResponse<Any>>
    constructor(liveData: MutableLiveData<ApiResponse<Any>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Assigning value calls setValue, which LiveData allows only on the main thread, so this
        // needs callbacks delivered there.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                // Observers receive nothing when reading throws.
                e.printStackTrace()
            }
        }
    }

}
