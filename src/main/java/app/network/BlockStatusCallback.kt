/*
 * Publishes each BlockStatus call's outcome to liveData as an ApiResponse: success with the body,
 * or an error carrying a message.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.BlockStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class BlockStatusCallback(private val liveData: MutableLiveData<ApiResponse<BlockStatus>>) : Callback<BlockStatus?> {
    override fun onResponse(call: Call<BlockStatus?>, response: Response<BlockStatus?>) {
        // Any 2xx status counts as success, and the body can be null, as for a 204 reply.
        if (response.isSuccessful)
            liveData.value = ApiResponse.success(response.body())
        else try {
            // If reading or parsing the error body throws, the exception is only printed and
            // observers keep the prior value.
            val json = response.errorBody()?.string()
            val message = ErrorMessageParser.parse(json.toString())
            liveData.value = ApiResponse.error(message)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<BlockStatus?>, t: Throwable) {
        liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

}
