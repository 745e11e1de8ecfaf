/*
 * Turns the outcome of a Retrofit call for a FeedPost into an ApiResponse in the LiveData it was
 * given. A network failure becomes a fixed error text, an HTTP success carries the body, and any
 * other status carries the message parsed from the server's reply.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FeedPost
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class DetailResponseCallback2(private val liveData: MutableLiveData<ApiResponse<FeedPost>>) :
    Callback<FeedPost> {

    override fun onFailure(call: Call<FeedPost>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<FeedPost>, response: Response<FeedPost>) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            // If reading or parsing the error body throws, the stack trace is printed and the
            // LiveData keeps its previous value.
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
