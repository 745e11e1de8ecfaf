/*
 * Publishes a GroupMember2 call's outcome to liveData as an ApiResponse. Failures set a fixed
 * message; accepted responses go to ViewUtils.postResult with the ApiResponse companion, and
 * rejected ones publish the error body parsed by ErrorMessageParser.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupMember2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

class ResultCallbackG : Callback<GroupMember2> {
    val liveData : MutableLiveData<ApiResponse<GroupMember2>>
    constructor(liveData: MutableLiveData<ApiResponse<GroupMember2>>){
        this.liveData=liveData
    }
    override fun onFailure(call: Call<GroupMember2>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<GroupMember2>, response: Response<GroupMember2>) {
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
