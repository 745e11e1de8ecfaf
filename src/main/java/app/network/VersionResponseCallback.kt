/*
 * Publishes a ProfileResponse request's outcome as an ApiResponse in the supplied LiveData. A
 * transport failure yields fixed text, a 2xx reply yields the body, and other statuses yield the
 * parsed server message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ProfileResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class VersionResponseCallback(private val liveData: MutableLiveData<ApiResponse<ProfileResponse>>) :
    Callback<ProfileResponse> {

    override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<ProfileResponse>,
        response: Response<ProfileResponse>
    ) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            // A null error body reaches the parser as the text "null". An exception here is only
            // printed, and no value is posted.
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
