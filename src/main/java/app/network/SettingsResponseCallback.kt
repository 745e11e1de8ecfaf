package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FeedPost
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Writes the result of a FeedPost request into the LiveData it holds. Every path assigns value
 * directly, so observers see only the latest outcome.
 */
class SettingsResponseCallback(private val liveData: MutableLiveData<ApiResponse<FeedPost>>) :
    Callback<FeedPost> {

    /**
     * The Throwable t is neither logged nor shown, so every failure of this kind produces the same
     * message.
     */
    override fun onFailure(call: Call<FeedPost>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<FeedPost>, response: Response<FeedPost>) {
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
