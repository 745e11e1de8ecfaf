package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ApiResponseG
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

/**
 * Publishes an ApiResponseG result or an error message for one call to liveData.
 */
class ResultCallbackF : Callback<ApiResponseG> {
    val liveData : MutableLiveData<ApiResponse<ApiResponseG>>
    constructor(liveData: MutableLiveData<ApiResponse<ApiResponseG>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<ApiResponseG>, t: Throwable) {
        // The Throwable is ignored, so all transport failures read the same.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<ApiResponseG>, response: Response<ApiResponseG>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                // With a null errorBody(), "null" is parsed. The body stream can be read once.
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                // A read or parse failure leaves liveData without a new value.
                e.printStackTrace()
            }
        }
    }

}
