/*
 * Converts the result of a HomeResponse call into ApiResponse values on one LiveData, choosing
 * among transport failure, 2xx success and a non-2xx error whose text comes from the error body.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.HomeResponse
import api.model.ResultStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes HomeResponse call results into the given LiveData; a failed error-body read leaves
 * the previous value unchanged.
 */
class ResponseLiveDataCallbackB(
    val liveData: MutableLiveData<ApiResponse<HomeResponse>>
) : Callback<HomeResponse> {

    /**
     * The Throwable is ignored; every transport failure shows one fixed message.
     */
    override fun onFailure(call: Call<HomeResponse>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<HomeResponse>, response: Response<HomeResponse>) {
        // isSuccessful is true only for codes 200 to 299, so a 3xx that reaches here goes to the
        // error branch.
        if (response.isSuccessful) {
            liveData.value = ApiResponse(ResultStatus.SUCCESS, response.body(), response.message())
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                val message = ErrorMessageParser.parse(errorBody.toString())

                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
