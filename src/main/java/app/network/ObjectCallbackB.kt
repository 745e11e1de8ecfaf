/*
 * Wraps the result of an untyped (Any) Retrofit call as an ApiResponse on liveData, giving
 * observers the raw body or an error string.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ObjectCallbackB(private val liveData: MutableLiveData<ApiResponse<Any>>) : Callback<Any?> {
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful)
            // Success is set even for a null body, because isSuccessful checks only the status
            // code.
            liveData.value = ApiResponse.success(response.body())
        else try {
            val json = response.errorBody()?.string()
            val message = ErrorMessageParser.parse(json.toString())
            liveData.value = ApiResponse.error(message)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }
}
