/*
 * Writes the result of a TagListResponse call to the live data it holds: a fixed message when the
 * request fails without a response, the body for 2xx codes, and the parser's output for other
 * codes.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.TagListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ProfileDetailCallback(private val liveData: MutableLiveData<ApiResponse<TagListResponse>>) : Callback<TagListResponse> {

    override fun onFailure(call: Call<TagListResponse>, t: Throwable) {

        // The throwable is not inspected, so all failure causes show the same text.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<TagListResponse>, response: Response<TagListResponse>) {

        if (response.isSuccessful) {
            // The body may be null even on success.
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // A missing error body reaches the parser as "null"; if reading fails, the
                // previous value remains.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
