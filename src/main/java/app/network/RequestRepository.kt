/*
 * Starts a markNotificationRead call on GroupApi and returns a fresh LiveData that the enqueued
 * callback fills later.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.NotificationCount
import app.api.GroupApi

class RequestRepository(
    val client: GroupApi
) {
    var query: String = ""
    val result = MutableLiveData<NotificationCount>()

    fun fetch(id: String): MutableLiveData<ApiResponse<Any>> {
        val resource = MutableLiveData<ApiResponse<Any>>()
        client
            .markNotificationRead(id)
            .enqueue(LiveDataObjectCallbackC(resource))
        // Returned before the request finishes; observers see no value until the callback sets
        // one.
        return resource
    }
}
