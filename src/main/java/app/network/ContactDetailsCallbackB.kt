/*
 * Routes the outcome of a ContactDetails call into liveData, so observers get either the returned
 * details or a readable error.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ContactDetails
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ContactDetailsCallbackB (private val liveData: MutableLiveData<ApiResponse<ContactDetails>>) : Callback<ContactDetails?> {
    override fun onResponse(call: Call<ContactDetails?>, response: Response<ContactDetails?>) {
        if (response.isSuccessful)
            liveData.value = ApiResponse.success(response.body())
        else try {
            val json = response.errorBody()?.string()
            // ErrorMessageParser reduces the raw error text to the message placed in the error
            // state.
            val message = ErrorMessageParser.parse(json.toString())
            liveData.value = ApiResponse.error(message)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<ContactDetails?>, t: Throwable) {
        // Failures with no HTTP reply, such as an IO error or a cancelled call, get this fixed
        // message instead of a parsed one.
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }
}
