/*
 * Publishes the outcome of a Deal call on the supplied LiveData: a success carries the body, an
 * error status carries the parsed error-body message, and a transport failure carries a fixed
 * generic message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Deal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class RecordResultCallback(
    private val liveData: MutableLiveData<ApiResponse<Deal>>,
) : Callback<Deal> {

    override fun onFailure(call: Call<Deal>, t: Throwable) {
        liveData.setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<Deal>, response: Response<Deal>) {
        if (!response.isSuccessful) {
            try {
                // If the error body is absent the parser gets "null"; exceptions here are printed
                // and nothing is published.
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
