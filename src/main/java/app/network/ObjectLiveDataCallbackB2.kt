package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ResultStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Reports untyped call results into the given LiveData; an exception while reading the error body
 * is swallowed without a value.
 */
class ObjectLiveDataCallbackB2(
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
