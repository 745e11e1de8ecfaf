package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ForumFeedResponse
import app.api.GroupApi

/**
 * Holds a search query and a shared result LiveData for forum feeds.
 */
class ItemRepository(private val client: GroupApi) {

    var query: String = ""

    /**
     * var, so callers may replace the instance that observers hold.
     */
    var resultLiveData = MutableLiveData<ApiResponse<ForumFeedResponse>>()
}
