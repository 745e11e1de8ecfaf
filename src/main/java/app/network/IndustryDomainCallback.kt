/*
 * Reports each IndustryDomainResponse call to liveData as an ApiResponse, with the decoded body on
 * a 2xx status and a message otherwise.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.IndustryDomainResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class IndustryDomainCallback(private val liveData: MutableLiveData<ApiResponse<IndustryDomainResponse>>) : Callback<IndustryDomainResponse?> {
    override fun onResponse(call: Call<IndustryDomainResponse?>, response: Response<IndustryDomainResponse?>) {
        if (response.isSuccessful)
            liveData.value = ApiResponse.success(response.body())
        else try {
            // string() drains the error stream, so the error text is available only once.
            val json = response.errorBody()?.string()
            val message = ErrorMessageParser.parse(json.toString())
            liveData.value = ApiResponse.error(message)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called when no HTTP reply arrived, such as on an IO error or cancellation, and the cause t
     * is not used in the message.
     */
    override fun onFailure(call: Call<IndustryDomainResponse?>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

}
