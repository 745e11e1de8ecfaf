/*
 * Delivers the outcome of a quick access Retrofit call to a LiveData as a single ApiResponse.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.QuickAccessResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Same pattern as ItemCallback, typed for QuickAccessResponse: each response or failure sets
 * result once, except when error body reading throws.
 */
class SecondItemCallback(val result: MutableLiveData<ApiResponse<QuickAccessResponse>>) :
    Callback<QuickAccessResponse> {
    /**
     * Any transport failure maps to one fixed message, and the throwable's details are not passed
     * on.
     */
    override fun onFailure(call: Call<QuickAccessResponse>, throwable: Throwable) {
        ApiResponse.error<QuickAccessResponse>("Something went wrong, please try again!").also { result.value = it }    }

    override fun onResponse(call: Call<QuickAccessResponse>, response: Response<QuickAccessResponse>) {
        if (response.isSuccessful)
            // Success wraps body() as it is, which may be null for an empty body.
            ApiResponse.success(response.body()).also { result.value = it }
        else try {
            // string() reads and closes the error body, so it can be consumed only once.
            val errorMessage = ErrorMessageParser.parse(response.errorBody()?.string().toString())
            ApiResponse.error<QuickAccessResponse>(errorMessage).also { result.value = it }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
