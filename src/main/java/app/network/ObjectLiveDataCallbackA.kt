package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ResultStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Reports each Retrofit result for one call into the given LiveData; every outcome except a failed
 * error-body read sets a value.
 */
class ObjectLiveDataCallbackA(
    val liveData: MutableLiveData<ApiResponse<Any>>
) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse(ResultStatus.SUCCESS, response.body(), response.message())
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                // A null body turns into the text "null" here, not an exception; a read exception
                // is swallowed and LiveData keeps its old value.
                val message = ErrorMessageParser.parse(errorBody.toString())

                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
