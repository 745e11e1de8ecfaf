/*
 * Feeds the outcome of an Industry Retrofit call into a LiveData as a single ApiResponse, setting
 * result.value directly on the callback thread.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Industry
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ItemCallback(val result: MutableLiveData<ApiResponse<Industry>>) :
    Callback<Industry> {
    /**
     * Every network or conversion failure shows the same fixed message, and the throwable is
     * dropped.
     */
    override fun onFailure(call: Call<Industry>, throwable: Throwable) {
        ApiResponse.error<Industry>("Something went wrong, please try again!").also { result.value = it }
    }

    override fun onResponse(call: Call<Industry>, response: Response<Industry>) {
        if (response.isSuccessful)
            // A successful response with no body still yields success, carrying null.
            ApiResponse.success(response.body()).also { result.value = it }
        else try {
            // A null error body becomes the string "null" via toString() before parsing. If
            // reading throws, result is never updated.
            val errorMessage = ErrorMessageParser.parse(response.errorBody()?.string().toString())
            ApiResponse.error<Industry>(errorMessage).also { result.value = it }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
