package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupInquiry
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes the answer to a new-group inquiry (the stored inquiry) as an ApiResponse on liveData:
 * the body on success, the server's message on an error reply, a fixed message when the call
 * fails.
 */
class RegisterGroupCallback(private val liveData: MutableLiveData<ApiResponse<GroupInquiry>>) : Callback<GroupInquiry> {
    /**
     * Every transport failure gets the same fixed message. t is not reported.
     */
    override fun onFailure(call: Call<GroupInquiry>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(call: Call<GroupInquiry>, response: Response<GroupInquiry>) {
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
