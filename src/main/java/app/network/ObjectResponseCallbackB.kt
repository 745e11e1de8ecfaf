/*
 * Gives an Any-typed call the same handling as the other object callbacks. Each callback writes
 * one ApiResponse into the LiveData, unless error parsing throws.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

//object response
class ObjectResponseCallbackB(private val liveData: MutableLiveData<ApiResponse<Any>>) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            // LiveData's value setter must run on the main thread. This relies on Retrofit on
            // Android delivering enqueue callbacks there by default.
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                val message = ErrorMessageParser.parse(
                    response.errorBody()?.string().toString()
                )
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
