/*
 * Publishes the outcome of an untyped (Any) call as an ApiResponse on the given live data,
 * choosing a fixed message, the body, or the parsed error body by outcome.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ObjectCallback2(private val liveData: MutableLiveData<ApiResponse<Any>>) : Callback<Any> {
	
	override fun onFailure(call: Call<Any>, t: Throwable) {
		
		liveData.value = ApiResponse.error("Something went wrong, please try again!")
		
		
	}
	
	override fun onResponse(call: Call<Any>, response: Response<Any>) {
		
		if (response.isSuccessful) {
			// The body is untyped, so observers must cast it themselves.
			liveData.value = ApiResponse.success(response.body())
		} else {
			try {
				liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
				
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		
		
	}
	
	
}
