/*
 * Reports a GroupUserResponse request to observers through the given LiveData, either as a success
 * with the body or as an error with a readable message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupUserResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ItemListResponseCallback(private val liveData: MutableLiveData<ApiResponse<GroupUserResponse>>) :
    Callback<GroupUserResponse> {

    override fun onFailure(call: Call<GroupUserResponse>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<GroupUserResponse>,
        response: Response<GroupUserResponse>
    ) {
        // isSuccessful means a 2xx status. The body may still be null, and that null is passed on
        // as the success payload.
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // A missing error body leaves null here, and toString turns it into the text
                // "null" before parsing.
                val jsonErrorVar = response.errorBody()?.string()
                val message = ErrorMessageParser.parse(jsonErrorVar.toString())
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }
}
