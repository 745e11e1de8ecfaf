/*
 * Pairs a GroupApi client with a LiveData of unwrapped QuickAccessResponse values and query text
 * that starts empty.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.QuickAccessResponse
import app.api.GroupApi

class SearchHolder(
    val client: GroupApi
) {
    val liveData: MutableLiveData<QuickAccessResponse> = MutableLiveData()
    var query: String = ""
}
