package app.network

import api.model.ApiResponse
import api.model.ForumFeedResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

/**
 * Retrofit callback that either replaces the feed (page 1) or merges a later page into the value
 * already held by the view model's LiveData.
 */
class PageAppendCallback(
    private val pageNumber: Int,
    private val viewModel: ItemRepository
) : Callback<ForumFeedResponse> {

    override fun onFailure(call: Call<ForumFeedResponse>, t: Throwable) {
        viewModel.getLiveData().setValue(ApiResponse.error("Something went wrong, please try again!"));
    }

    override fun onResponse(call: Call<ForumFeedResponse>, response: Response<ForumFeedResponse>) {
        if (!response.isSuccessful) {
            try {
                val errorBody = response.errorBody()?.string().toString();
                viewModel.getLiveData().setValue(ApiResponse.error(ErrorMessageParser.parse(errorBody)))
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
        } else {
            // Any page number other than 1, including 0 or negatives, takes the merge path.
            when (pageNumber) {
                1 -> viewModel.getLiveData()
                    .setValue(ApiResponse.success(response.body()))

                else -> {
                    // Later pages: copy the paging info into the current value and append the new items
                    val result = ApiResponse.success(response.body())

                    // The merge mutates the current value in place; if nothing is loaded yet,
                    // every step is skipped by the safe calls and no items are kept.
                    viewModel.getLiveData().value?.data?.page =
                        result.data?.page

                    // A missing total is stored as 0.
                    viewModel.getLiveData().value?.data?.total =
                        result.data?.total ?: 0

                    for (item in result.data?.data ?: emptyList()) {
                        viewModel.getLiveData().value?.data?.data?.add(item);
                    }
                    // postValue re-emits the same mutated object so observers are notified of the
                    // appended items.
                    viewModel.getLiveData().postValue(viewModel.getLiveData().value)
                }
            }
        }
    }
}
