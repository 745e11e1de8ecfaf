/*
 * Turns each GroupDbLinkResponse call outcome into an ApiResponse on the live data it was given: a
 * fixed message on transport failure, the body on a 2xx code, the parsed error body on any other
 * code.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupDbLinkResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class SettingsCallback(private val liveData: MutableLiveData<ApiResponse<GroupDbLinkResponse>>) : Callback<GroupDbLinkResponse> {

    override fun onFailure(call: Call<GroupDbLinkResponse>, t: Throwable) {

        // The same text is set whatever the throwable is, and it replaces any earlier value.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<GroupDbLinkResponse>, response: Response<GroupDbLinkResponse>) {

        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // A null error body becomes the text "null"; if reading throws, nothing is
                // published.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
