/*
 * Turns a CheckIntro reply into an ApiResponse stored in the LiveData given at construction.
 * onFailure covers requests that got no usable HTTP reply, and onResponse covers every HTTP
 * status.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.CheckIntro
import text.ErrorMessageParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataResultCallbackI(data: MutableLiveData<ApiResponse<CheckIntro>>) :
    Callback<CheckIntro> {
    val liveData = data
    override fun onFailure(call: Call<CheckIntro>, t: Throwable) {
        // The Throwable is dropped, so every transport failure shows observers this one message.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<CheckIntro>, response: Response<CheckIntro>) {
        if (response.isSuccessful) {
            // Only status codes 200 to 299 reach here, and a null body is wrapped unchanged.
            liveData.value = ApiResponse.success(response.body())
        } else {
            // If the error body cannot be read, the exception is printed and liveData
            // keeps its old value.
            try {
                val message = ErrorMessageParser.parse(response.errorBody()?.string().toString())
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
