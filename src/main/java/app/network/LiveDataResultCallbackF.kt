/*
 * Publishes the outcome of a FeedItem2 request to the LiveData passed in, as an ApiResponse that
 * observers receive. A success wraps the body, and a failure carries a message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FeedItem2
import text.ErrorMessageParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataResultCallbackF(data: MutableLiveData<ApiResponse<FeedItem2>>) :
    Callback<FeedItem2> {
    val liveData = data
    override fun onFailure(call: Call<FeedItem2>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<FeedItem2>, response: Response<FeedItem2>) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // string() consumes the error body stream, so this response's error body cannot be
                // read a second time.
                val message = ErrorMessageParser.parse(response.errorBody()?.string().toString())
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
