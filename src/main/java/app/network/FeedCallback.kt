/*
 * Maps a SponsorData call onto ApiResponse values: 2xx responses carry the possibly null body,
 * other codes carry the message parsed from the error body, and transport failures carry a fixed
 * text.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.SponsorData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Publishes SponsorData results as ApiResponse; exactly one value is set per response unless error
 * body reading throws.
 */
class FeedCallback(private val liveData: MutableLiveData<ApiResponse<SponsorData>>) : Callback<SponsorData> {

    override fun onFailure(call: Call<SponsorData>, t: Throwable) {

        liveData.value = ApiResponse.error("Something went wrong, please try again!")


    }

    override fun onResponse(call: Call<SponsorData>, response: Response<SponsorData>) {

        if (response.isSuccessful) {
            liveData.value = ApiResponse.success(response.body())
        } else {
            try {
                // A null errorBody() reaches the parser as the text "null"; an exception while
                // reading is caught below.
                liveData.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string().toString()))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
