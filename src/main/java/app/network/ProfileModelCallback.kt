/*
 * Posts the result of an Activity2 call to the given LiveData as an ApiResponse: the body on
 * success, the parsed error-body message on an error status, and a fixed message on transport
 * failure.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Activity2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ProfileModelCallback(private val liveData: MutableLiveData<ApiResponse<Activity2>>) : Callback<Activity2> {
    override fun onFailure(call: Call<Activity2>, t: Throwable) {
        liveData.setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<Activity2>, response: Response<Activity2>) {
        // A failure inside this branch is only printed, so observers get no update for that error.
        if (!response.isSuccessful) {
            try {
                val errorBody = response.errorBody()?.string().toString();
                liveData.setValue(ApiResponse.error(ErrorMessageParser.parse(errorBody)))
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
        } else {
            liveData.setValue(ApiResponse.success(response.body()));
        }
    }
}
