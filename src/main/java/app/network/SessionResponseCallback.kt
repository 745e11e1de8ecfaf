/*
 * Maps a Folder request onto ApiResponse values in the given LiveData. A transport failure gives a
 * fixed message, a 2xx reply gives the body, and any other status gives the parsed error text.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.Folder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class SessionResponseCallback(private val liveData: MutableLiveData<ApiResponse<Folder>>) :
    Callback<Folder> {

    override fun onFailure(call: Call<Folder>, t: Throwable) {
        liveData.value =
            ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<Folder>,
        response: Response<Folder>
    ) {
        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                val message = ErrorMessageParser.parse(
                    response.errorBody()?.string().toString()
                )
                // Example: a 404 reply ends here with whatever text ErrorMessageParser returns for
                // its error body.
                liveData.value = ApiResponse.error(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
