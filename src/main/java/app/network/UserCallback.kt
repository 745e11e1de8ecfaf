/*
 * Maps each outcome of a RequestAcceptReject call to an ApiResponse: a fixed message when no
 * response arrives, the possibly null body for 2xx codes, and the parsed error body otherwise.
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
 * Publishes RequestAcceptReject results as ApiResponse on the given live data, replacing its value
 * on every outcome that is read.
 */
class UserCallback(private val liveData: MutableLiveData<ApiResponse<RequestAcceptReject>>) : Callback<RequestAcceptReject> {

    override fun onFailure(call: Call<RequestAcceptReject>, t: Throwable) {

        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<RequestAcceptReject>, response: Response<RequestAcceptReject>) {

        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // A null error body is passed to the parser as the text "null"; an exception while
                // reading leaves the previous value in place.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
