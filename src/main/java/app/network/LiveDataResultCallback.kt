/*
 * Delivers the outcome of a Retrofit call returning HomeResponse to the LiveData given at
 * construction, wrapped as an ApiResponse success or error. Retrofit invokes one of the two
 * methods per call, and observers of that LiveData see the new value.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.HomeResponse
import text.ErrorMessageParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataResultCallback(data: MutableLiveData<ApiResponse<HomeResponse>>) :
    Callback<HomeResponse> {
    val liveData = data
    override fun onFailure(call: Call<HomeResponse>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<HomeResponse>, response: Response<HomeResponse>) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            // If the error body cannot be read, the exception is printed and liveData is
            // left unchanged.
            try {
                // With a null errorBody() the safe call gives null, and toString() turns that into
                // the text "null", which the parser then receives.
                val message = ErrorMessageParser.parse(response.errorBody()?.string().toString())
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
