/*
 * Sets the given LiveData from a ProductServicesResponse call: a 2xx body is wrapped as a success,
 * an error status becomes the message parsed from its error body, and a transport failure becomes
 * a fixed generic message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ProductServicesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ModelResponseCallback(private val liveData: MutableLiveData<ApiResponse<ProductServicesResponse>>) : Callback<ProductServicesResponse> {
    override fun onFailure(call: Call<ProductServicesResponse>, t: Throwable) {
        liveData.setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<ProductServicesResponse>, response: Response<ProductServicesResponse>) {
        if (!response.isSuccessful) {
            try {
                // With no error body the parser receives the text "null"; an exception while
                // reading or parsing is printed and the LiveData is left as it was.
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
