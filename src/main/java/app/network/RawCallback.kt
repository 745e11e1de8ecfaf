/*
 * Publishes an untyped (Any) call's outcome as an ApiResponse on the given live data, replacing
 * the held value unless reading the error body throws.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class RawCallback(private val liveData: MutableLiveData<ApiResponse<Any>>) : Callback<Any> {
	
	override fun onFailure(call: Call<Any>, t: Throwable) {
		
		liveData.value = ApiResponse.error("Something went wrong, please try again!")
		
		
	}
	
	override fun onResponse(call: Call<Any>, response: Response<Any>) {
		
		if (response.isSuccessful) {
			liveData.value = ApiResponse.success(response.body())
		} else {
			try {
				// errorBody() is read once with string(); if it is null, the parser gets the text
				// "null".
				liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
				
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		
		
	}
	
	
}
