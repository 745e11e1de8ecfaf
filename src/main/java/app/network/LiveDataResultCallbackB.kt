/*
 * Wraps the reply to a Retrofit call returning Folder as an ApiResponse and stores it in the
 * supplied LiveData for its observers.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Folder
import text.ErrorMessageParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataResultCallbackB(data: MutableLiveData<ApiResponse<Folder>>) : Callback<Folder> {
    val liveData = data
    override fun onFailure(call: Call<Folder>, t: Throwable) {
        // Network and conversion failures all produce this same fixed message, whatever the
        // Throwable was.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Folder>, response: Response<Folder>) {
        if (response.isSuccessful) {
            // LiveData allows its value to be assigned directly only on the main thread.
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                val message = ErrorMessageParser.parse(response.errorBody()?.string().toString())
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
