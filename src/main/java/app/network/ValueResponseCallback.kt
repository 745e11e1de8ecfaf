/*
 * Reflects a RequestAcceptReject call on the given LiveData: a success wraps the body, an error
 * status wraps the message parsed from the error body, and a transport failure wraps a fixed text.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.RequestAcceptReject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ValueResponseCallback(private val liveData: MutableLiveData<ApiResponse<RequestAcceptReject>>) : Callback<RequestAcceptReject> {
    override fun onFailure(call: Call<RequestAcceptReject>, t: Throwable) {
        liveData.setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<RequestAcceptReject>, response: Response<RequestAcceptReject>) {
        if (!response.isSuccessful) {
            try {
                // An absent error body is turned into the text "null" before parsing, and any
                // exception is printed with the LiveData left unchanged.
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
