/*
 * Feeds the result of a FeedBookmark request into the caller's LiveData as an ApiResponse.
 * Transport failures get one fixed message, and non-2xx replies get a message taken from the
 * server's reply.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FeedBookmark
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ItemResponseCallback(private val liveData: MutableLiveData<ApiResponse<FeedBookmark>>) :
    Callback<FeedBookmark> {

    override fun onFailure(call: Call<FeedBookmark>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<FeedBookmark>, response: Response<FeedBookmark>) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                val message = ErrorMessageParser.parse(
                    response.errorBody()?.string().toString()
                )
                // This line runs only when parsing has returned. Any exception while reading or
                // parsing skips the update and just prints the trace.
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
