/*
 * Delivers a DynamicFormHolder call's outcome to liveData as an ApiResponse. onFailure publishes a
 * fixed message regardless of the throwable, while onResponse lets ViewUtils.checkResponse choose
 * between ViewUtils.postResult and an error message parsed from the response's error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.DynamicFormHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ResultCallbackE : Callback<DynamicFormHolder> {
    val liveData : MutableLiveData<ApiResponse<DynamicFormHolder>>
    constructor(liveData: MutableLiveData<ApiResponse<DynamicFormHolder>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<DynamicFormHolder>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<DynamicFormHolder>, response: Response<DynamicFormHolder>) {
        if(ViewUtils.checkResponse(call,"call",response,"response"))
            ViewUtils.postResult(response,ApiResponse.Companion,liveData)
        else
        {
            try {
                // A null error body reaches the parser as the text "null"; otherwise string()
                // reads the whole body once and closes it.
                liveData.value= ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

}
