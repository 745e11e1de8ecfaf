/*
 * Starts a tag search and returns a fresh live data that the enqueued call fills in later through
 * ProfileCallback, sending the stored pageToken with each request.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.TagListResponse
import app.api.GroupApi

class ItemRepository2(private val apiClient: GroupApi) {

	var pageToken = ""

	fun fetchItems(searchTerm: String): MutableLiveData<ApiResponse<TagListResponse>> {
		val resultLiveData: MutableLiveData<ApiResponse<TagListResponse>> = MutableLiveData()

		apiClient.getMasterTags("DESC", "ACTIVE", searchTerm, pageToken).enqueue(ProfileCallback(resultLiveData))

		return resultLiveData

	}

}
