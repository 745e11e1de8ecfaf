/*
 * Reports an AllLikesResponse request through the given LiveData as an ApiResponse. The body is
 * passed on for a 2xx status, and otherwise a fixed or parsed error message is sent.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.AllLikesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class TokenResponseCallback(private val liveData: MutableLiveData<ApiResponse<AllLikesResponse>>) :
    Callback<AllLikesResponse> {

    override fun onFailure(call: Call<AllLikesResponse>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    /**
     * Runs for every HTTP reply, including 4xx and 5xx statuses. Only onFailure covers the cases
     * where no reply arrives at all.
     */
    override fun onResponse(
        call: Call<AllLikesResponse>,
        response: Response<AllLikesResponse>
    ) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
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
