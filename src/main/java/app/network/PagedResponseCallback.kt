/*
 * Handles a RequirementsResponse request and writes into the result LiveData of the
 * RepositoryHolder it was given. With mode 1 the reply replaces the held data. With any other
 * mode, its items are appended to the list already held, and page and total are updated.
 */
package app.network

import api.model.ApiResponse
import api.model.RequirementsResponse
import text.ErrorMessageParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PagedResponseCallback(
    val mode: Int,
    val store: RepositoryHolder
) : Callback<RequirementsResponse> {
    override fun onFailure(call: Call<RequirementsResponse>, t: Throwable) {
        store.result.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<RequirementsResponse>,
        response: Response<RequirementsResponse>
    ) {
        if (response.isSuccessful) {
            if (mode == 1) {
                store.result.value = ApiResponse.success(response.body())
            } else {
                // Append the next page to the data already held in the LiveData
                val result = ApiResponse.success(response.body())
                // If result.value is null because no earlier page is stored, every safe call here
                // does nothing and the reply's items are dropped.
                store.result.value?.data?.page = result.data?.page
                store.result.value?.data?.total = result.data?.total ?: 0
                // For example, 10 held items plus a page-2 reply of 5 leaves 15 items and page 2.
                // The held list must be mutable for add.
                result.data?.data?.forEach {
                    store.result.value?.data?.data?.add(it)
                }
                // The items were added in place, so the same object is posted again to notify
                // observers. postValue delivers it on the main thread later.
                store.result.postValue(store.result.value)
            }
        } else {
            // Any exception from reading the error body is only printed, and result
            // keeps its previous value.
            try {
                val message = ErrorMessageParser.parse(response.errorBody()?.string().toString())
                store.result.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
