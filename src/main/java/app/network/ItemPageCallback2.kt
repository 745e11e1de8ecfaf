/*
 * Feeds pages of GroupFeedsResponse into a SearchRepository's resultLiveData, replacing the value
 * in mode 1 and otherwise merging the new page into the value already held.
 */
package app.network

import api.model.ApiResponse
import api.model.GroupFeedsResponse
import api.model.Feed
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ItemPageCallback2(val mode: Int, private val viewModel: SearchRepository) : Callback<GroupFeedsResponse> {
	
	override fun onFailure(call: Call<GroupFeedsResponse>, t: Throwable) {
		
		viewModel.resultLiveData.value = ApiResponse.error("Something went wrong, please try again!")
	}
	
	override fun onResponse(call: Call<GroupFeedsResponse>, response: Response<GroupFeedsResponse>) {
		
		
		if (response.isSuccessful) {
			if (mode == 1) {
				
				viewModel.resultLiveData.value = ApiResponse.success(response.body())

			}else{

				// Later pages are appended to the data already held by the live data
				val result: ApiResponse<GroupFeedsResponse> = ApiResponse.success(response.body())

				// Token and count are replaced, not summed, and a missing count becomes 0; with no
				// held value these writes do nothing.
				viewModel.resultLiveData.value?.data?.pageToken = result.data?.pageToken
				viewModel.resultLiveData.value?.data?.count = result.data?.count ?: 0

				(result.data?.data ?: emptyList<Feed>()).forEach {
					// For example, 10 held feeds plus a 5-feed page leave 15 in the same list.
					viewModel.resultLiveData.value?.data?.data?.add(it)

				}

				// Re-posting the mutated object notifies observers; postValue delivers it
				// asynchronously on the main thread.
				viewModel.resultLiveData.postValue(viewModel.resultLiveData.value)
			}

		} else {
			try {
				viewModel.resultLiveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
	
}
