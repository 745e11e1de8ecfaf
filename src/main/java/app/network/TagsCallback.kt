package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes GroupInfo results as ApiResponse on the given live data; every outcome that is read
 * replaces the held value.
 */
class TagsCallback(private val liveData: MutableLiveData<ApiResponse<GroupInfo>>) : Callback<GroupInfo> {
	
	override fun onFailure(call: Call<GroupInfo>, t: Throwable) {
		
		// The throwable is ignored, so callers cannot tell failure kinds apart.
		liveData.value = ApiResponse.error("Something went wrong, please try again!")
		
		
	}
	
	override fun onResponse(call: Call<GroupInfo>, response: Response<GroupInfo>) {
		
		if (response.isSuccessful) {
			liveData.value = ApiResponse.success(response.body())
		} else {
			try {
				// A null error body reaches the parser as "null"; any exception keeps the old
				// value.
				liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
				
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		
		
	}
	
	
}
