/*
 * Bridges a FeedItem Retrofit call to LiveData observers, wrapping the body in ApiResponse.success
 * or a message in ApiResponse.error.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FeedItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class SummaryResponseCallback(private val liveData: MutableLiveData<ApiResponse<FeedItem>>) :
    Callback<FeedItem> {

    override fun onFailure(call: Call<FeedItem>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<FeedItem>, response: Response<FeedItem>) {
        if (response.isSuccessful) {
            // A 2xx reply with an empty body still counts as a success, with a null payload.
            liveData.value = ApiResponse.success(response.body())
        } else {
            // A null error body becomes the text "null" through toString before parsing. A parser
            // exception is only printed.
            try {
                val message = ErrorMessageParser.parse(
                    response.errorBody()?.string().toString()
                )
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
