/*
 * Publishes the outcome of a FeedItem2 call as an ApiResponse on the live data it was built with,
 * replacing the held value for a transport failure, a 2xx response or a readable error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FeedItem2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class CommentsCallback(private val liveData: MutableLiveData<ApiResponse<FeedItem2>>) : Callback<FeedItem2> {

    override fun onFailure(call: Call<FeedItem2>, t: Throwable) {

        // The throwable is ignored, so every failure cause yields the same text.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<FeedItem2>, response: Response<FeedItem2>) {

        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // Reading failures are caught below, leaving the live data unchanged.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
