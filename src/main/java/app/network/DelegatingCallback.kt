/*
 * Retrofit callback for a ProfileResponse call that, on a 2xx response, wraps the body with
 * ApiResponse.success and stores its data in the repository's versionLiveData.
 */
package app.network

import api.model.ApiResponse
import api.model.ProfileResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DelegatingCallback(private val viewModel: UserRepository) : Callback<ProfileResponse> {
    override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
        // An error status skips this branch and onFailure has no body, so in both cases
        // versionLiveData keeps the value it held before.
        if (response.isSuccessful) {
            viewModel.versionLiveData.value =
                ApiResponse.success(response.body()).data
        }
    }

    override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {


    }
}
