/*
 * Applies one page of an AdminFeedsResponse to the repository's shared LiveData: page 1 replaces
 * the stored value and any other page merges into it. An error status becomes a parsed message and
 * a transport failure becomes a fixed message.
 */
package app.network

import api.model.AdminFeedsResponse
import api.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class ItemPageCallback(
    private val pageNumber: Int,
    private val viewModel: OrderRepository
) : Callback<AdminFeedsResponse> {

    override fun onFailure(call: Call<AdminFeedsResponse>, t: Throwable) {
        viewModel.getLiveData().setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<AdminFeedsResponse>, response: Response<AdminFeedsResponse>) {
        if (!response.isSuccessful) {
            try {
                val errorBody = response.errorBody()?.string().toString();
                viewModel.getLiveData().setValue(ApiResponse.error(ErrorMessageParser.parse(errorBody)))
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
        } else {
            when (pageNumber) {
                1 -> viewModel.getLiveData().setValue(ApiResponse.success(response.body()))

                else -> {
                    // Later pages: copy the paging info into the current value and append the new items
                    val result = ApiResponse.success(response.body())

                    // Merges in place into the stored value, and skips every step if no value is
                    // held yet. Example: 10 stored items plus a page-2 reply of 5 leave 15 items,
                    // with page taken from the reply and total set to 0 if the reply has none.
                    viewModel.getLiveData().value?.data?.page =
                        result.data?.page

                    viewModel.getLiveData().value?.data?.total =
                        result.data?.total ?: 0

                    for (item in result.data?.data ?: emptyList()) {
                        viewModel.getLiveData().value?.data?.data?.add(item);
                    }
                    // postValue re-sends the same mutated object asynchronously, so observers
                    // learn of the merged list.
                    viewModel.getLiveData().postValue(viewModel.getLiveData().value)
                }
            }
        }
    }
}
