package com.fendeno.app.viewmodel

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Posts a call's outcome into liveData in the same way as the typed callbacks in app.network, for
 * the result types that have none: the body on success, the server's message on an error.
 */
class LiveDataCallback<T>(private val liveData: MutableLiveData<ApiResponse<T>>) : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Network errors end here; the text is the same one ErrorMessageParser falls back to, so
        // both failure kinds look alike.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            // A 2xx reply with an empty body still posts success, with null data.
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // A failure reading or parsing the error body drops to the general message below
                // instead of leaving liveData unset.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string()))
            } catch (e: Exception) {
                e.printStackTrace()
                liveData.value = ApiResponse.error("Something went wrong, please try again!")
            }
        }
    }
}
