/*
 * Publishes the outcome of a ProfileResponse call on its live data by setting value directly,
 * which LiveData permits only on the main thread.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ProfileResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class SearchCallback(private val liveData: MutableLiveData<ApiResponse<ProfileResponse>>) : Callback<ProfileResponse> {

    override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {

        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {

        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                // If reading or parsing the error body throws, only the stack trace is printed and
                // the held value stays as it was.
                e.printStackTrace()
            }
        }


    }


}
