/*
 * Publishes the outcome of a GroupDbDetailsResponse call on the live data passed in: a fixed
 * message when no response arrives, the body for 2xx codes, and the parsed error body otherwise.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupDbDetailsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ArticleCallback(private val liveData: MutableLiveData<ApiResponse<GroupDbDetailsResponse>>) : Callback<GroupDbDetailsResponse> {

    override fun onFailure(call: Call<GroupDbDetailsResponse>, t: Throwable) {

        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<GroupDbDetailsResponse>, response: Response<GroupDbDetailsResponse>) {

        if (response.isSuccessful) {
            // A successful response may still have a null body, which is passed into the success
            // value as is.
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // If the error body is absent, the parser receives "null"; if reading throws, the
                // live data is left unchanged.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
