/*
 * Publishes the outcome of an Any-typed Retrofit call to the LiveData passed in, as an ApiResponse
 * success or error. Every transport failure gets one fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import text.ErrorMessageParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObjectLiveDataCallbackD(data: MutableLiveData<ApiResponse<Any>>) : Callback<Any> {
    val liveData = data
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            // value is set synchronously, which LiveData permits only on the main thread, and
            // observers are notified at once.
            liveData.value = ApiResponse.success(response.body())
        } else {
            // A failing read only prints the stack trace; observers get no new value.
            try {
                val message = ErrorMessageParser.parse(response.errorBody()?.string().toString())
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
