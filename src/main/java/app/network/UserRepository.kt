/*
 * Wraps GroupApi calls for group users and for the current profile, returning LiveData that is
 * filled asynchronously. fetchUsers gives each search its own LiveData. getVersion shares one
 * field across calls and starts a request only while that field is still empty.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.HomeResponse
import api.model.ProfileResponse
import app.api.GroupApi

class UserRepository(val client: GroupApi) {

    fun fetchUsers(
        pageNumber: Int,
        pageSize: Int,
        faculties: String? = "",
        statusList: Array<String>,
        roleList: Array<String>,
        search: String? = null,
        location: String? = null,
        industry: String? = null,
        dynamicForm: String? = null
    ): MutableLiveData<ApiResponse<HomeResponse>> {
        val call = client.searchGroupUsers(
            pageNumber,
            pageSize,
            faculties,
            statusList,
            roleList,
            search,
            location,
            industry,
            dynamicForm
        )

        // A new LiveData is created for every call, so results of separate searches land in
        // separate objects.
        val result = MutableLiveData<ApiResponse<HomeResponse>>()

        call.enqueue(ResponseLiveDataCallbackB(result))
        // Returned at once, before the request completes. The value arrives later through the
        // callback.
        return result
    }

    val versionLiveData = MutableLiveData<ProfileResponse>()

    /** The signed-in member's profile: the same shared LiveData as getVersion. */
    fun getUserProfile(): MutableLiveData<ProfileResponse> = getVersion()

    fun getVersion(): MutableLiveData<ProfileResponse> {
        // Once any value is in versionLiveData, later calls return it without a request. While it
        // is still null, each call enqueues another getCurrentUser.
        val cachedVersion = versionLiveData.value
        return if (cachedVersion != null) {
            versionLiveData
        } else {
            val version = "1.0.8"
            val call = client.getCurrentUser(version)
            call.enqueue(DelegatingCallback(this))
            return versionLiveData

        }
    }
}
