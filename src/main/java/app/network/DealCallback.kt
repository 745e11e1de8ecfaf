package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Deal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes each Deal call's outcome to liveData. Observers see success with the body (possibly
 * null), or an error message; a read exception leaves the previous value unchanged.
 */
class DealCallback(private val liveData: MutableLiveData<ApiResponse<Deal>>) : Callback<Deal?> {
    override fun onResponse(call: Call<Deal?>, response: Response<Deal?>) {
        if (response.isSuccessful)
            liveData.value = ApiResponse.success(response.body())
        else try {
            // string() consumes the error body, so it can be read only once. If there is no body,
            // toString() passes the text "null" to the parser.
            val json = response.errorBody()?.string()
            val message = ErrorMessageParser.parse(json.toString())
            liveData.value = ApiResponse.error(message)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Throwable is ignored; every transport failure shows the same message.
     */
    override fun onFailure(call: Call<Deal?>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

}
