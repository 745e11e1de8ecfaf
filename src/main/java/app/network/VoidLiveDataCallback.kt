package app.network

import android.util.Log
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ResultStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Reports Void call results; a transport failure is logged and posted to LiveData as an error.
 */
class VoidLiveDataCallback(
    val liveData: MutableLiveData<ApiResponse<Void>>
) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        // Observers waiting on this LiveData get an error value when the request fails before a
        // response.
        Log.d("TAG","Error"+t)
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // body() is always null for Void, so success carries only the status and HTTP message.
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
