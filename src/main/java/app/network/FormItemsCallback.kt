package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.GroupFeedsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser
import util.ViewUtils

/**
 * Pages an GroupFeedsResponse list into viewModel.resultLiveData. A pageMode of 1 starts a fresh list; any
 * other value merges the page into the list already held.
 */
class FormItemsCallback(
    private val pageMode: Int,
    private val viewModel: SearchRepository,
) : Callback<GroupFeedsResponse> {
    override fun onFailure(
        call: Call<GroupFeedsResponse>, t: Throwable
    ) {
        viewModel.liveData.value = ApiResponse.error("Something went wrong, please try again!")
    }

    override fun onResponse(
        call: Call<GroupFeedsResponse>,
        response: Response<GroupFeedsResponse>
    ) {
        if (ViewUtils.isSuccessful(call, response)) {
            // The first page replaces the data; later pages are appended to it
            if(pageMode==1){
                ViewUtils.postResult(response, ApiResponse.Companion,viewModel.resultLiveData)
            }else {
                // A later page mutates the object already held in liveData rather than building a
                // new one.
                val page: ApiResponse<GroupFeedsResponse> = ApiResponse.success(response.body())
                viewModel.liveData.value?.data?.cursor = page.data?.cursor
                // A page with no data resets total to 0.
                viewModel.liveData.value?.data?.total = page.data?.total ?: 0
                // If nothing is held yet, the null-safe calls skip the merge, so the items of this
                // page are dropped.
                page.data?.items?.forEach { item ->
                    viewModel.liveData.value?.data?.items?.add(item)
                }
                // The same object is posted again so that observers see the mutated list.
                viewModel.liveData.postValue(viewModel.liveData.value)
            }
        } else {
            try {
                // A null error body reaches the parser as the text "null".
                val errorMessage = response.errorBody()?.string()
                viewModel.liveData.value =
                    ApiResponse.error(ErrorMessageParser.parse(errorMessage.toString()))


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
