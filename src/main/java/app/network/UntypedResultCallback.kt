/*
 * Sets the given LiveData from a Call<Any>: a success wraps the converted body, an HTTP error
 * status gives a parsed error-body message, and a transport failure gives a fixed message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class UntypedResultCallback(private val liveData: MutableLiveData<ApiResponse<Any>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (!response.isSuccessful) {
            try {
                val errorBody = response.errorBody()?.string().toString();
                // If reading or parsing throws, the trace is printed and no error reaches
                // observers.
                liveData.setValue(ApiResponse.error(ErrorMessageParser.parse(errorBody)))
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
        } else {
            liveData.setValue(ApiResponse.success(response.body()));
        }
    }

}
