/*
 * Converts a RequestAcceptReject call outcome into an ApiResponse on its live data, using a fixed
 * message for transport failures, the body for 2xx codes and the parsed error body for other
 * codes.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.RequestAcceptReject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes RequestAcceptReject results as ApiResponse; each read outcome overwrites the live
 * data's previous value.
 */
class UserDetailCallback(private val liveData: MutableLiveData<ApiResponse<RequestAcceptReject>>) : Callback<RequestAcceptReject> {

    override fun onFailure(call: Call<RequestAcceptReject>, t: Throwable) {

        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<RequestAcceptReject>, response: Response<RequestAcceptReject>) {

        if (response.isSuccessful) {
            // response.body() can be null on success, for example with a 204 or 205 code, and is
            // passed through unchanged.
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
