package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ForumFeedResponse
import app.api.GroupApi

/**
 * Holds a search query and a shared result LiveData for forum feeds.
 */
class ItemRepository(val client: GroupApi) {

    var query: String = ""

    /** The same group id under the name the forum view model sets it by. */
    var faculties: String? get() = query; set(value) { query = value.toString() }

    /** The forum post just created or edited, and whether an open post details screen must reload. */
    var postId: String? = null
    var refreshPostDetails = false

    /**
     * var, so callers may replace the instance that observers hold.
     */
    var resultLiveData = MutableLiveData<ApiResponse<ForumFeedResponse>>()

    /** The shared result, as the paging callbacks read it. */
    fun getLiveData() = resultLiveData
}
