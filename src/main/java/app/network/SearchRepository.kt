/*
 * Holds a GroupApi client, a MutableLiveData for GroupFeedsResponse results, and the last query
 * string, which starts empty.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupFeedsResponse
import app.api.GroupApi

class SearchRepository {
    val apiClient: GroupApi
    /**
     * Because this is a var, reassigning it also changes what liveData returns.
     */
    var resultLiveData: MutableLiveData<ApiResponse<GroupFeedsResponse>> = MutableLiveData()
    /** The same result, as the form callbacks read it. */
    val liveData get() = resultLiveData
    var lastQuery: String = ""
    constructor(apiClient: GroupApi)
    {
        this.apiClient = apiClient
    }
}
