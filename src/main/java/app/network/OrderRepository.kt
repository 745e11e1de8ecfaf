package app.network

import androidx.lifecycle.MutableLiveData
import api.model.AdminFeedsResponse
import api.model.ApiResponse
import app.api.GroupApi

/**
 * Holds a search query and a shared result LiveData for admin feeds.
 */
class OrderRepository(private val client: GroupApi) {

    var query: String = ""

    /**
     * var, so callers may replace the instance that observers hold.
     */
    var resultLiveData = MutableLiveData<ApiResponse<AdminFeedsResponse>>()

    /** The shared result, as the paging callbacks read it. */
    fun getLiveData() = resultLiveData
}
