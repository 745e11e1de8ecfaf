/*
 * Shares one GroupApi client with a result LiveData, which PagedResponseCallback writes into, and
 * a query string.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.RequirementsResponse
import app.api.GroupApi

class RepositoryHolder(val client: GroupApi) {
    var result = MutableLiveData<ApiResponse<RequirementsResponse>>()
    var query = ""
}
