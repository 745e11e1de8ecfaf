package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.QuickAccessCount
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes a group's quick-access counts (contacts, links, addresses) as an ApiResponse on
 * liveData: the body on success, the server's message on an error reply, a fixed message when the
 * call fails.
 */
class LiveDataCallback9(private val liveData: MutableLiveData<ApiResponse<QuickAccessCount>>) : Callback<QuickAccessCount> {
    /**
     * Every transport failure gets the same fixed message. t is not reported.
     */
    override fun onFailure(call: Call<QuickAccessCount>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<QuickAccessCount>, response: Response<QuickAccessCount>) {
        if (response.isSuccessful) {
            // A successful reply with no body is still published as success, with a null body.
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // A null error body reaches the parser as the text "null"; a body that cannot be read
                // leaves liveData as it was.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))
            } catch (e: Exception) {
                // Setting value needs the main thread, where Retrofit delivers enqueue callbacks
                // on Android.
                e.printStackTrace()
            }
        }
    }
}
