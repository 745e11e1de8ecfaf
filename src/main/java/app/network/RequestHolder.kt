/*
 * Holds a GroupApi client together with mutable state: a LiveData of wrapped RequirementsResponse
 * results and query text that starts empty.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.RequirementsResponse
import app.api.GroupApi

class RequestHolder(
    val client: GroupApi
) {
    var liveData: MutableLiveData<ApiResponse<RequirementsResponse>> = MutableLiveData()
    var query: String = ""
}
