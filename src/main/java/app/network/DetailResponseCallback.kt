/*
 * Maps each outcome of a ContactDetails call onto the given LiveData: a 2xx body becomes a
 * success, an error status becomes a message parsed from the error body, and a transport failure
 * becomes a fixed generic message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ContactDetails
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class DetailResponseCallback(private val liveData: MutableLiveData<ApiResponse<ContactDetails>>) : Callback<ContactDetails> {
    override fun onFailure(call: Call<ContactDetails>, t: Throwable) {
        liveData.setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<ContactDetails>, response: Response<ContactDetails>) {
        if (!response.isSuccessful) {
            try {
                // A missing error body becomes the text "null" here; any exception while reading
                // or parsing is only printed, so the LiveData keeps its previous value.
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
