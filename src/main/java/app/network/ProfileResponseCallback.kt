/*
 * Delivers a CommentResponse request's outcome to observers of the supplied LiveData. Transport
 * failures and error statuses both arrive as ApiResponse.error and differ only in their message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.CommentResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ProfileResponseCallback(
    private val liveData: MutableLiveData<ApiResponse<CommentResponse>>
) :
    Callback<CommentResponse> {

    override fun onFailure(call: Call<CommentResponse>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<CommentResponse>, response: Response<CommentResponse>) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            // The try covers both reading and parsing. On an exception nothing is posted, so
            // observers keep whatever value they last saw.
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
