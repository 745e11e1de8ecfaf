/*
 * Publishes the outcome of a FolderResponse call on the live data it was built with: a fixed
 * message on transport failure, the body on 2xx, and otherwise the parsed error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FolderResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ItemsCallback(private val liveData: MutableLiveData<ApiResponse<FolderResponse>>) : Callback<FolderResponse> {
	
	override fun onFailure(call: Call<FolderResponse>, t: Throwable) {
		
		liveData.value = ApiResponse.error("Something went wrong, please try again!")
		
		
	}
	
	override fun onResponse(call: Call<FolderResponse>, response: Response<FolderResponse>) {
		
		if (response.isSuccessful) {
			liveData.value = ApiResponse.success(response.body())
		} else {
			try {
				// A null error body reaches the parser as the text "null".
				liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
				
			} catch (e: Exception) {
				// If reading fails, the live data keeps its previous value.
				e.printStackTrace()
			}
		}
		
		
	}
	
	
}
